package atg.nucleus;

import atg.core.util.ResourceUtils;

import java.awt.Button;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

//----------------------------------------
// LicenseDisplay
// Dispay a license agreement to the user. Returns
//	true or false according to whether the user accepted or rejected
//  the agreement.
/****************************************************************************
 * LicenseDisplay brings up a window to solicit confirmation of a license.
 * <P>
 * The window contains the license text, along with two buttons:
 * "Accept" and "Reject". When the user makes his selection,
 * {@link #waitForInput()} returns true or false according to that selection.
 * <P>
 * The given agreement string is displayed in a TextArea that will scroll.
 *
 * <P>
 * Example of use:
 * <PRE>
 *        boolean answer = new LicenseDisplay(agreementText).waitForInput();
 * </PRE>
 * answer is false if the user did not accept the agreement,
 * and true otherwise.
 */

@SuppressWarnings("serial")
public class LicenseDisplay extends Frame implements ActionListener {
  //---------------------------------------------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/nucleus/LicenseDisplay.java#2 $$Change: 768621 $";
  static final String sResourceBundleName = "atg.nucleus.LicenseDisplayResources";
  /**
   * The window title and both button labels are read from this bundle in the constructor. A
   * missing key makes getString throw MissingResourceException, so the window is never built.
   */
  static final ResourceBundle sResourceBundle = ResourceUtils.getBundle(sResourceBundleName);

  //---------------------------------------------------------------------------

  //---------------------------------------
  // Members

  Button mAcceptButton;
  Button mRejectButton;
  TextArea mTextArea;
  /**
   * Stays false until the Accept button fires. actionPerformed and waitForInput both write or read
   * it while holding this object's lock.
   */
  boolean mAccepted;

  //---------------------------------------------------------------------------

  public LicenseDisplay (String pAgreement)
  {
    super(sResourceBundle.getString("licenseDisplayTitle"));

    // Create buttons and panel to go at the botton.

    Panel lowerPanel = new Panel();
    lowerPanel.setLayout (new GridLayout(1,2,5,0));

    mAcceptButton = new Button(sResourceBundle.getString("acceptButtonLabel"));
    lowerPanel.add(mAcceptButton);
    // actionPerformed matches on these command strings, not on the localized labels, so
    // translating a label does not break the match.
    mAcceptButton.setActionCommand("accept");
    mAcceptButton.addActionListener(this);
    mRejectButton = new Button(sResourceBundle.getString("rejectButtonLabel"));
    lowerPanel.add(mRejectButton);
    mRejectButton.setActionCommand("reject");
    mRejectButton.addActionListener(this);

    // Create the text area and add it to the frame

    setLayout (new GridBagLayout());

    mTextArea = new TextArea(pAgreement, 25, 80);
    mTextArea.setEditable(false);

    GridBagConstraints con;
    
    con = new GridBagConstraints();
    con.gridx = 0;
    con.gridy = 0;
    con.gridwidth = 1;
    con.gridheight = 1;
    add (mTextArea, con);

    // Now add the panel with the buttons on it

    con = new GridBagConstraints();
    con.gridx = 0;
    // A gridy of -1 is GridBagConstraints.RELATIVE. It puts the button panel in the row below the
    // text area, which sits at row 0.
    con.gridy = -1;
    con.gridwidth = 1;
    con.gridheight = 1;
    con.insets = new Insets(5,5,5,5);
    add(lowerPanel, con);

    // Display the licensing window.

    pack();
    // Once the frame is visible, button clicks arrive on the AWT event thread, which calls
    // actionPerformed.
    show();

  } // LicenseDisplay.new
  
  
  @Override
  public synchronized void actionPerformed(ActionEvent pEvent)
  {
    String cmd = pEvent.getActionCommand();

    if ("accept".equals(cmd)) {
      mAccepted = true;
      // mAccepted is set before the notify. The thread woken in waitForInput only resumes after
      // this synchronized method returns, so it sees the choice.
      notifyAll();
      dispose();
    } else if ("reject".equals(cmd)) {
      mAccepted = false;
      notifyAll();
      dispose();
    }

  } // LicenseDisplay.actionPerformed
  
  
  public boolean isAccepted () {return mAccepted;}
  
  
  public synchronized boolean waitForInput()
  {
    try {
      // Blocks until actionPerformed calls notifyAll. wait() releases this object's lock while it
      // waits, so the event thread can enter actionPerformed.
      wait();
    }
    catch (InterruptedException ee) {
      // Probably can assume failure
      return false;
    }
    
    return isAccepted();
  } // waitForInput()
  
  
  // The following is for testing

  public static void main (String[] pArgs)
  {
    // Needs the agreement text as the first argument. With no arguments this throws
    // ArrayIndexOutOfBoundsException.
    new LicenseDisplay (pArgs[0]);
  } // LicenseDisplay.main

} // LicenseDisplay
