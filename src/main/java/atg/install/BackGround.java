/*
 * Opens an undecorated-looking full-screen, non-resizable frame in one colour, blue by default,
 * that shows itself on construction.
 */
package atg.install;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.WindowEvent;

public class BackGround extends Frame {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/install/BackGround.java#2 $$Change: 768621 $";

  Color mBackColor;
  String mTitle;

  public BackGround(String pTitle, Color pBackColor) {
    
    super(pTitle);

    mTitle = pTitle;
    mBackColor = pBackColor;
    
    setBackground(mBackColor);
    // Sizes the frame to the full screen at the origin.
    setSize(getToolkit().getScreenSize().width, getToolkit().getScreenSize().height);
    setLocation(0, 0);
    setResizable(false);
    enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    setVisible(true);
  }

  public BackGround(String pTitle) {
    this(pTitle, new Color(0, 0, 200));
  }

  /**
   * Window events are enabled but swallowed, so window listeners are not notified of them, closing
   * included.
   */
  @Override
  protected void processWindowEvent(WindowEvent e) {
    // ignore
  }

  /*
    Getters & Setters...
  */

  public void setBackColor(Color pColor) {
    mBackColor = pColor;
  }
  
  public Color getBackColor() {
    return mBackColor;
  }
  
  /**
   * Stores the title in mTitle only; the title passed to the Frame constructor stays on the frame.
   */
  @Override
  public void setTitle(String pTitle) {
    mTitle = pTitle;
  }
  
  @Override
  public String getTitle() {
    return mTitle;
  }

  public static void main(String pArgs[]) {
    new BackGround("Setup");
  }
}
