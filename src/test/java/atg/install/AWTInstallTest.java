/*
 * Runs its own main on a virtual display through Xvfb.run and checks the single line it prints.
 * main shows the BackGround frame and reports its title, its size and whether it fills the screen.
 * It then uses a Robot to click through three InstallDialogs joined by an AWTInstall, recording
 * which dialog shows after each click. click waits for its button to show and retries clicks that
 * get lost, while otherExitShowing holds clicks back as long as another window's exit dialog is
 * open. A separate test reads a conf file through ConfFileReadFilter.
 */
package atg.install;

import static org.junit.Assert.*;

import atg.RunMain;
import atg.Xvfb;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

/**
 * The AWT installer on a virtual display: the full-screen background that
 * `java atg.install.BackGround` shows, and the Back/Next/Cancel steps
 * through three dialogs clicked with the mouse.
 */
public class AWTInstallTest {

  @Test(timeout = 90000)
  public void backgroundAndStepsUnderXvfb() throws Exception {
    RunMain run = Xvfb.run(AWTInstallTest.class.getName());
    assertEquals(run.output, 0, run.exitCode);
    // Expected steps: Next moves from 0 to 1, Next from 1 to 2 and Back from 2 to 1. Cancel then
    // opens the exit dialog, and its No leaves dialog 1 showing. Next moves to 2, and Next on the
    // last dialog closes them all and runs install, so "-" and "installed" follow.
    assertEquals("background Setup 1024x768 true\nsteps 1 2 1 exit 1 2 - installed", run.output.trim());
  }

  @Test
  public void confFilterDropsTheMarkedLines() throws Exception {
    File conf = File.createTempFile("install", ".conf");
    conf.deleteOnExit();
    Files.write(conf.toPath(), List.of("home=/opt", "# DYNMAO only", "port=80"));
    ConfFileReadFilter filter = new ConfFileReadFilter();
    // init is called before the filter sees any line.
    filter.init();
    assertEquals(List.of("home=/opt", "port=80"),
                 Files.lines(conf.toPath()).filter(filter::accept).collect(Collectors.toList()));
    // Reading the whole file does not mark the filter as done.
    assertFalse(filter.isDone());
  }

  /**
   * Set once in main before the first click; every click goes through it.
   */
  static Robot sRobot;

  /**
   * Clicks the button with the mouse, again (up to three times) if its window neither closed nor
   * opened an exit dialog: on a loaded machine a click can be lost.
   */
  static void click(Component pButton) throws Exception {
    Component own = pButton;
    // Walks up the parents to the window that holds the button; the button must sit inside a
    // window, or getParent eventually returns null.
    while (!(own instanceof Window))
      own = own.getParent();
    // Waits up to 200 times 50 ms, ten seconds, for the button to show and for any other exit
    // dialog to close.
    for (int i = 0; i < 200 && (!pButton.isShowing() || otherExitShowing(own)); i++)
      Thread.sleep(50);
    // Clicks again only while the button's window still shows and no exit dialog has opened, since
    // either change means the last click took.
    for (int attempt = 0; attempt < 3 && own.isShowing() && !otherExitShowing(own); attempt++) {
      sRobot.waitForIdle();
      Thread.sleep(300);
      // The location is read fresh on each attempt, and the mouse goes to the button's centre.
      Point at = pButton.getLocationOnScreen();
      sRobot.mouseMove(at.x + pButton.getWidth() / 2, at.y + pButton.getHeight() / 2);
      sRobot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
      sRobot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
      sRobot.waitForIdle();
      // Gives each click up to 60 times 50 ms, three seconds, to close the window or open an exit
      // dialog before trying again.
      for (int i = 0; i < 60 && own.isShowing() && !otherExitShowing(own); i++)
        Thread.sleep(50);
    }
    // A short pause lets the next dialog settle before the caller reads which one shows.
    Thread.sleep(200);
  }

  /** True if an exit dialog other than pOwn is showing */
  static boolean otherExitShowing(Component pOwn) {
    // The window being clicked is excluded, so a click on a button inside an exit dialog is not
    // held back by that same dialog.
    for (Window w : Window.getWindows())
      if (w instanceof ExitDialog && w != pOwn && w.isShowing())
        return true;
    return false;
  }

  /** The index of the one showing dialog, or "-" */
  static String showing(InstallDialog[] pDialogs) {
    // Returns the index of the first showing dialog; the steps expect at most one to show.
    for (int i = 0; i < pDialogs.length; i++)
      if (pDialogs[i].isShowing())
        return String.valueOf(i);
    return "-";
  }

  /** Runs on the virtual display */
  public static void main(String[] pArgs) throws Exception {
    // Any uncaught exception, including one on the event thread, ends the VM with code 2, so the
    // outer test sees a failure instead of a hang.
    Thread.setDefaultUncaughtExceptionHandler((pThread, pExc) -> { pExc.printStackTrace(); System.exit(2); });
    Xvfb.whenShown("no such dialog", pDialog -> { });  // ends the VM after 30 seconds
    BackGround.main(new String[0]);
    sRobot = new Robot();
    sRobot.waitForIdle();
    for (Frame f : Frame.getFrames())
      if (f instanceof BackGround)
        System.out.println("background " + f.getTitle() + " " + f.getWidth() + "x" + f.getHeight()
                           + " " + f.getSize().equals(Toolkit.getDefaultToolkit().getScreenSize()));

    InstallDialog[] dialogs = { new InstallDialog("One"), new InstallDialog("Two"), new InstallDialog("Three") };
    // A one-element array lets the anonymous subclass record that install ran.
    boolean[] installed = new boolean[1];
    // The test keeps no reference to the installer; only the dialogs' buttons drive it.
    new AWTInstall(dialogs) {
      public void install() { installed[0] = true; }
    };
    dialogs[0].setVisible(true);
    StringBuilder steps = new StringBuilder("steps");
    click(dialogs[0].mButtons.mNextButton);
    steps.append(' ').append(showing(dialogs));
    click(dialogs[1].mButtons.mNextButton);
    steps.append(' ').append(showing(dialogs));
    click(dialogs[2].mButtons.mBackButton);
    steps.append(' ').append(showing(dialogs));
    click(dialogs[1].mButtons.mCancelButton);
    // Cancel is expected to open an ExitDialog, and "exit" is recorded only if one is showing.
    for (Window w : Window.getWindows())
      if (w instanceof ExitDialog && w.isShowing()) {
        steps.append(" exit");
        click(((ExitDialog) w).mNoButton);
        for (int i = 0; i < 100 && w.isShowing(); i++)  // the next click must not land on it
          Thread.sleep(50);
      }
    steps.append(' ').append(showing(dialogs));
    click(dialogs[1].mButtons.mNextButton);
    steps.append(' ').append(showing(dialogs));
    click(dialogs[2].mButtons.mNextButton);
    // " installed" is added only if install() was called.
    steps.append(' ').append(showing(dialogs)).append(installed[0] ? " installed" : "");
    System.out.println(steps);
    // An explicit exit is needed because the open AWT windows would keep the VM running.
    System.exit(0);
  }
}
