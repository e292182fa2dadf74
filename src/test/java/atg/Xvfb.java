/*
 * Starts an Xvfb server, reads its display number and runs a main class in a child JVM through
 * RunMain with DISPLAY pointing at that server, stopping the server afterwards. Inside the child,
 * whenShown polls from a daemon thread for a dialog with a given title and hands it to an action
 * on the event thread. button searches a component tree for the button the action should press.
 */
package atg;

import static org.junit.Assert.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Map;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import org.junit.Assume;

/**
 * Runs a class's main in a new JVM on a virtual X display (Xvfb), as
 * LicenseDisplayTest does, and helps that main answer its dialogs.
 */
public class Xvfb {

  /** Runs pClassName's main on a fresh Xvfb display; skips the test without Xvfb */
  public static RunMain run(String pClassName, String... pArgs) throws Exception {
    File xvfb = null;
    // No break, so the last PATH entry holding an executable Xvfb is used.
    for (String dir : System.getenv("PATH").split(File.pathSeparator))
      if (new File(dir, "Xvfb").canExecute())
        xvfb = new File(dir, "Xvfb");
    Assume.assumeTrue("Xvfb is not installed", xvfb != null);
    // -displayfd 1 makes Xvfb pick a free display and write its number to standard output, read
    // below as the first line; TCP listening is turned off.
    Process x = new ProcessBuilder(xvfb.getPath(), "-displayfd", "1", "-nolisten", "tcp",
                                   "-screen", "0", "1024x768x24")
      .redirectError(ProcessBuilder.Redirect.DISCARD).start();
    try {
      String display = new BufferedReader(new InputStreamReader(x.getInputStream())).readLine();
      assertNotNull("Xvfb didn't start", display);
      return RunMain.run(null, Map.of("DISPLAY", ":" + display.trim()), null, pClassName, pArgs);
    }
    finally {
      x.destroy();
      x.waitFor();
    }
  }

  /**
   * Once a dialog titled pTitle shows, runs pAction on it in the event
   * thread; exits the VM after 30 seconds without one.
   */
  public static void whenShown(String pTitle, Consumer<JDialog> pAction) {
    Thread t = new Thread(() -> {
      try {
        // 600 checks, 50 ms apart, give the 30 second limit.
        for (int i = 0; i < 600; i++) {
          for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && pTitle.equals(((JDialog) w).getTitle())) {
              SwingUtilities.invokeAndWait(() -> pAction.accept((JDialog) w));
              return;
            }
          Thread.sleep(50);
        }
        System.out.println("no dialog " + pTitle);
      }
      catch (Exception exc) {
        exc.printStackTrace();
      }
      // Reached only after a timeout or an exception, since a found dialog returns first; exit
      // code 3 ends the child JVM so the run cannot hang.
      System.exit(3);
    });
    // A daemon thread does not keep the JVM alive once main and the dialog are done.
    t.setDaemon(true);
    t.start();
  }

  /** The button labelled pText in pContainer, or null */
  public static AbstractButton button(Container pContainer, String pText) {
    for (Component c : pContainer.getComponents()) {
      if (c instanceof AbstractButton && pText.equals(((AbstractButton) c).getText()))
        return (AbstractButton) c;
      if (c instanceof Container) {
        AbstractButton b = button((Container) c, pText);
        if (b != null)
          return b;
      }
    }
    return null;
  }
}
