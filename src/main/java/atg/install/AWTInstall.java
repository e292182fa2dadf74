/*
 * Runs a wizard over an array of dialogs and shows one page at a time, with mIndex marking the
 * visible page. The constructor registers this object as action, key and focus listener on every
 * dialog's Cancel, Back and Next buttons. Button commands reach actionPerformed, which moves back
 * or forward or finishes by calling install. Enter is handled through the label of the button that
 * last gained focus, which focusGained records in mLabel.
 */
package atg.install;

import java.awt.Button;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

public class AWTInstall implements Install, ActionListener, KeyListener, FocusListener {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/install/AWTInstall.java#2 $$Change: 768621 $";

  /**
   * Pages in display order; every entry needs a non-null mButtons panel because listenForEvents
   * reads it.
   */
  InstallDialog[] mDialog;
  
  /**
   * Index of the visible dialog; back and next keep it between 0 and mDialog.length-1.
   */
  int mIndex = 0;

  String mLabel;

  public AWTInstall(InstallDialog[] pDialog) {
    mDialog = pDialog;
    listenForEvents();
  }

  public void actionPerformed(ActionEvent e) {

    String command = e.getActionCommand();

    if (command.equals("cancel")) {

      String exitMsg = "Are you sure you want to exit the installation?";
      ExitDialog exitDialog = new ExitDialog("Exit Installation", exitMsg);
      exitDialog.setVisible(true);
      
    } 

    else if (command.equals("back")) {

      // Post-decrement hides the current page before showing the previous one: at index 2, page 2
      // is hidden and page 1 is shown.
      if (mIndex > 0) {
        mDialog[mIndex--].setVisible(false);
        mDialog[mIndex].setVisible(true);
      }

    } 

    else if (command.equals("next")) {

      // On the last page (index 2 of 3) the page is hidden and install runs, while mIndex stays 2.
      if (mIndex == mDialog.length-1) {
        mDialog[mIndex].setVisible(false);
        install();
      } else {
        mDialog[mIndex++].setVisible(false);
        mDialog[mIndex].setVisible(true);
      }
    }
  }

  void listenForEvents() {

    for (int i=0; i<mDialog.length; i++) {
      mDialog[i].mButtons.mCancelButton.addActionListener(this);
      mDialog[i].mButtons.mBackButton.addActionListener(this);
      mDialog[i].mButtons.mNextButton.addActionListener(this);
      
      mDialog[i].mButtons.mCancelButton.addKeyListener(this);
      mDialog[i].mButtons.mBackButton.addKeyListener(this);
      mDialog[i].mButtons.mNextButton.addKeyListener(this);
      
      mDialog[i].mButtons.mCancelButton.addFocusListener(this);
      mDialog[i].mButtons.mBackButton.addFocusListener(this);
      mDialog[i].mButtons.mNextButton.addFocusListener(this);
    }
  }

  /**
   * Called by the next command on the last page; the body here is empty.
   */
  public void install() {
  }

  // KeyListener... 

  public void keyTyped(KeyEvent e) {}
  public void keyPressed(KeyEvent e) {}
  
  public void keyReleased(KeyEvent e) {
    // Labels are compared with ==, by reference. The " Agree " and "Install" labels also trigger
    // next.
    if (e.getKeyCode() == KeyEvent.VK_ENTER) {

      // Enter triggers the action of the button that currently has focus
      if (mLabel == ButtonPanel.kCancel) {
        actionPerformed(new ActionEvent(mDialog[mIndex].mButtons.mCancelButton, ActionEvent.ACTION_PERFORMED, "cancel"));
      } else if (mLabel == ButtonPanel.kNext || mLabel == " Agree " || mLabel == "Install") {
        actionPerformed(new ActionEvent(mDialog[mIndex].mButtons.mNextButton, ActionEvent.ACTION_PERFORMED, "next"));
      } else if (mLabel == ButtonPanel.kBack) {
        actionPerformed(new ActionEvent(mDialog[mIndex].mButtons.mBackButton, ActionEvent.ACTION_PERFORMED, "back"));
      }

    }
  }
  
  // FocusListener...

  public void focusGained(FocusEvent e) {
    // The cast holds because listenForEvents adds this focus listener only to Buttons.
    Button button = (Button) e.getComponent();
    mLabel = button.getLabel();
  }

  public void focusLost(FocusEvent e) {
  }

  public static void main(String pArgs[]) {
  }
}
