/*
 * Starts Xvfb on a free display when it is on PATH, runs this class's main there through RunMain
 * with DISPLAY set, and checks the line main prints. main opens a LicenseDisplay. A second thread
 * waits until the main thread is blocked on the window's monitor inside waitForInput, and only
 * then clicks Accept with a Robot, so the click cannot come before the wait starts. A daemon
 * watchdog exits with code 2 if no choice arrives within 30 seconds.
 */
package atg.nucleus;

import static org.junit.Assert.*;

import atg.RunMain;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.management.LockInfo;
import java.lang.management.ManagementFactory;
import java.util.Map;
import org.junit.Assume;
import org.junit.Test;

/**
 * LicenseDisplay's Accept/Reject window on a virtual X display (Xvfb): the
 * Accept button is clicked with the mouse and waitForInput returns true.
 */
public class LicenseDisplayTest
{
  @Test(timeout = 60000)
  public void acceptEndsTheWaitWithTrue() throws Exception
  {
    File xvfb = null;
    // Xvfb is looked up in the PATH directories; without it the test is skipped rather than
    // failed.
    for (String dir : System.getenv("PATH").split(File.pathSeparator))
      if (new File(dir, "Xvfb").canExecute())
        xvfb = new File(dir, "Xvfb");
    Assume.assumeTrue("Xvfb is not installed", xvfb != null);

    // Xvfb picks a free display and writes its number to standard output
    Process x = new ProcessBuilder(xvfb.getPath(), "-displayfd", "1", "-nolisten", "tcp",
                                   "-screen", "0", "1024x768x24")
      .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    try {
      // Reads the display number Xvfb writes to standard output; null means Xvfb ended before
      // writing one.
      String display = new BufferedReader(new InputStreamReader(x.getInputStream())).readLine();
      assertNotNull("Xvfb didn't start", display);
      RunMain run = RunMain.run(null, Map.of("DISPLAY", ":" + display.trim()), null,
                                "atg.nucleus.LicenseDisplayTest", "The terms of use.");
      assertEquals(run.output, 0, run.exitCode);
      // The line shows waitForInput's result and then isAccepted.
      assertEquals("accepted true true", run.output.trim());
    }
    finally {
      // Xvfb is stopped and awaited even when an assertion fails, so no server outlives the test.
      x.destroy();
      x.waitFor();
    }
  }

  /**
   * Runs on the virtual display: opens the window with the agreement
   * pArgs[0], clicks Accept once the main thread waits for the choice, and
   * prints what waitForInput and isAccepted return.
   */
  public static void main(String[] pArgs) throws Exception
  {
    Thread watchdog = new Thread(() -> {
      try { Thread.sleep(30000); } catch (InterruptedException exc) { }
      System.out.println("no choice came");
      System.exit(2);
    });
    // As a daemon, the watchdog does not keep the VM alive. Exit codes: 2 for a timeout, 3 for a
    // failed click, 0 for success.
    watchdog.setDaemon(true);
    watchdog.start();

    LicenseDisplay window = new LicenseDisplay(pArgs[0]);
    long mainId = Thread.currentThread().getId();
    Thread user = new Thread(() -> {
      try {
        // click only once the main thread waits on the window
        for (;;) {
          // getLockInfo names the object the main thread is blocked or waiting on; matching its
          // identity hash code against the window's shows the wait has begun.
          LockInfo lock = ManagementFactory.getThreadMXBean().getThreadInfo(mainId).getLockInfo();
          if (lock != null && lock.getIdentityHashCode() == System.identityHashCode(window))
            break;
          Thread.sleep(20);
        }
        Robot robot = new Robot();
        robot.waitForIdle();
        Point at = window.mAcceptButton.getLocationOnScreen();
        // The mouse goes to the centre of the Accept button.
        robot.mouseMove(at.x + window.mAcceptButton.getWidth() / 2,
                        at.y + window.mAcceptButton.getHeight() / 2);
        robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
        robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      }
      catch (Exception exc) {
        exc.printStackTrace();
        System.exit(3);
      }
    });
    user.setDaemon(true);
    user.start();
    // Blocks until the click arrives.
    boolean answer = window.waitForInput();
    System.out.println("accepted " + answer + " " + window.isAccepted());
    // An explicit exit is needed because the open AWT window would keep the VM running.
    System.exit(0);
  }
}
