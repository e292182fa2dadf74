/*
 * Makes a 500 by 350 frame with the button panel along its bottom edge, placed in the middle of
 * the screen.
 */
package atg.install;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;

/**
 * A step of the AWT installer: a window whose content is added in its
 * center, with the Cancel, Back and Next buttons below.
 */
public class InstallDialog extends Frame
{
  /** The step's buttons */
  ButtonPanel mButtons = new ButtonPanel();

  public InstallDialog(String pTitle)
  {
    super(pTitle);
    setLayout(new BorderLayout());
    add(mButtons, BorderLayout.SOUTH);
    setSize(500, 350);
    Dimension screen = getToolkit().getScreenSize();
    // On a 1920 by 1080 screen this puts the top-left corner at 710, 365.
    setLocation((screen.width - 500) / 2, (screen.height - 350) / 2);
  }
}
