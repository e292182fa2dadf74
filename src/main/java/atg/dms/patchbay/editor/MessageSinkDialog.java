package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.MessageSinkElem;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This class defines the dialog that edits the 
 * MessageSinkElem in the definition file.
 */
public class MessageSinkDialog
  extends EditDialog
{
  /** Class version string */

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/dms/patchbay/editor/MessageSinkDialog.java#2 $$Change: 768621 $";

  //-----------------------------------

  /** The message sink element. */
  MessageSinkElem mMessageSinkElem;
  /**
   * Returns the element given to the constructor unless the setter replaced it; storeInputs writes
   * into that same object.
   */
  public MessageSinkElem getMessageSinkElem()
    { return mMessageSinkElem; }

  
  /** Set mMessageSinkElem.
   * @param pMessageSinkElem the new value
   */
  public void setMessageSinkElem(MessageSinkElem pMessageSinkElem)
  {
    mMessageSinkElem = pMessageSinkElem;
  }



  // --- Editors ---

  /** The text field for the Name editor. */
  JTextField mNucleusNameTextField;

  //-------------------------------------
  /**
   * Constructor
   * @param pMessageSinkElem The message sink element being edited.
   */
  public MessageSinkDialog (JComponent pComponent,
                            MessageSinkElem pMessageSinkElem)
  {
    super (pComponent, Constants.EDIT_MESSAGE_SINK_TITLE);
    mMessageSinkElem = pMessageSinkElem;

  } // constructor

  //-------------------------------------
  /**
   * Return instructions for dialog.
   * @return Returns instructions.
   */
  public String getInstructions()
  {
    return Constants.EDIT_MESSAGE_SINK_INSTRUCTIONS;
  }

  //-------------------------------------
  /**
   * This method initializes the input components. Subclasses must create their components and add
   * them to their own input panel subcomponent.
   */
  public void initializeInputComponents (Container pContainer)
  {
    // The field starts with the current nucleus name and is 40 columns wide.
    mNucleusNameTextField = new JTextField (mMessageSinkElem.getNucleusName(), 40);
    // The dialog listens to caret moves, so it hears of every edit to the field.
    mNucleusNameTextField.addCaretListener (this);

    // Names and editors are parallel arrays; the entry at each index labels the editor at the same
    // index.
    String[] propertyNames = new String[] { Constants.PROPERTY_NAME_NUCLEUS_NAME };
    Component[] propertyEditors = new Component[] { mNucleusNameTextField };

    // ----------------------------------
    //  Add the components to the pane
    // ----------------------------------
    addEditorComponents (propertyNames, propertyEditors, pContainer);

  } // method

  //-------------------------------------
  /**
   * This method validates the user inputs. Returns true if the inputs are ok, false otherwise.
   */
  public boolean isInputValid()
  {
    // An empty nucleus name makes the input invalid.
    return !isTextFieldEmpty (mNucleusNameTextField);
  } // method

  //-------------------------------------
  /**
   * This method updates the values of the object from the input components.
   */
  public void storeInputs()
  {
    // Writes into the element the caller passed in, so the caller sees the new name through its
    // own reference.
    mMessageSinkElem.setNucleusName (getTextFieldValue (mNucleusNameTextField));

  } // method

} // class
