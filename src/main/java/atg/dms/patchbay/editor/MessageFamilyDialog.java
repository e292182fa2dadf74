/*
 * Modal dialog with one text field that renames a message family. The name is written to the
 * MessageFamilyElem only when OK is pressed and the trimmed text is non-empty. Cancel leaves the
 * element unchanged.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.MessageFamilyElem;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The dialog that edits the name of a MessageFamilyElem.
 */
public class MessageFamilyDialog extends EditDialog
{
  MessageFamilyElem mMessageFamilyElem;
  JTextField mNameTextField;

  public MessageFamilyDialog(JComponent pComponent, MessageFamilyElem pMessageFamilyElem)
  {
    super(pComponent, Constants.EDIT_MESSAGE_FAMILY_TITLE);
    mMessageFamilyElem = pMessageFamilyElem;
  }

  public MessageFamilyElem getMessageFamilyElem() { return mMessageFamilyElem; }

  public String getInstructions() { return Constants.EDIT_MESSAGE_FAMILY_INSTRUCTIONS; }

  public void initializeInputComponents(Container pContainer)
  {
    // The field is prefilled with the current name. A null name gives an empty field, so OK starts
    // disabled.
    mNameTextField = new JTextField(mMessageFamilyElem.getMessageFamilyName(), 40);
    // Registers the inherited caret listener, so each edit re-enables or disables OK.
    mNameTextField.addCaretListener(this);
    addEditorComponents(new String[] { Constants.PROPERTY_NAME_FAMILY_NAME },
                        new Component[] { mNameTextField }, pContainer);
  }

  /**
   * Whitespace-only text counts as empty and keeps OK disabled.
   */
  public boolean isInputValid() { return !isTextFieldEmpty(mNameTextField); }

  /**
   * The name is stored trimmed. For example, "  Orders " becomes "Orders".
   */
  public void storeInputs() { mMessageFamilyElem.setMessageFamilyName(getTextFieldValue(mNameTextField)); }
}
