/*
 * A light-gray panel holding Cancel, Back and Next buttons whose action commands AWTInstall
 * dispatches on.
 */
package atg.install;

import java.awt.Button;
import java.awt.Color;
import java.awt.Panel;

public class ButtonPanel extends Panel {
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/install/ButtonPanel.java#2 $$Change: 768621 $";

  /**
   * The labels keep their padding spaces; AWTInstall compares the focused button's label against
   * these constants by reference.
   */
  static final String kCancel = " Cancel ";
  static final String kBack = " <Back  ";
  static final String kNext = "  Next> ";
  
  Button mCancelButton = new Button(kCancel);
  Button mBackButton = new Button(kBack);
  Button mNextButton = new Button(kNext);
  
  public ButtonPanel() {

    setBackground(Color.lightGray);

    mCancelButton.setActionCommand("cancel");
    mBackButton.setActionCommand("back");
    mNextButton.setActionCommand("next");
    
    add(mCancelButton);
    add(mBackButton);
    add(mNextButton);
  }
}
