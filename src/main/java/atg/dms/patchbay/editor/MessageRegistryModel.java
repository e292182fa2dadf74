package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.MessageFamilyElem;
import atg.dms.patchbay.definitionfile.MessageTypeElem;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * This class defines the model element that encapsulates the 
 * MessageRegistryElem in the definition file.
 */
public class MessageRegistryModel
  extends TreeNodeImpl
  implements ModelElement
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/dms/patchbay/editor/MessageRegistryModel.java#2 $$Change: 768621 $";

  //-----------------------------------

  /** editorModel */
  EditorModel mEditorModel;

  /** Return editorModel.
   * @return editorModel
   */
  public EditorModel getEditorModel() { return mEditorModel; }
  
  /** Set editorModel.
   * @param pEditorModel the new value
   */
  public void setEditorModel(EditorModel pEditorModel)
  {
    mEditorModel = pEditorModel;
  }


  // ---------------------------------------

  /** MessageFamilies. */
  MessageFamilyModel[] mChildNodes;

  // ---------------------------------------

  /** The buttons for this element */
  String[] mButtonNames = { Constants.ADD_MESSAGE_FAMILY };

  // ---------------------------------------

  /**
   * Constructs a MessageRegistryModel that is not initalized.
   */
  public MessageRegistryModel()
  {
  }
  
  /**
   * Constructs a MessageRegistryModel and initializes it.
   */
  public MessageRegistryModel (EditorModel pEditorModel)
  {
    // The editor model is passed as the tree parent, making this the top node; the field is also
    // set here because the code below reads it.
    super (pEditorModel, true);
    mEditorModel = pEditorModel; 

    // Create all the MessageFamilyModels

    MessageFamilyElem[] elems = mEditorModel.getDefinitionFile()
                                            .getMessageRegistry()
                                            .getMessageFamilies();

    // One child per message family in the definition file, in the same order, so tree index i is
    // also the index in the registry's family array.
    mChildNodes = new MessageFamilyModel[elems.length];

    for ( int i = 0; i < elems.length; i++ ) {
      mChildNodes[i] = new MessageFamilyModel (null, this, mEditorModel, elems[i]);
    }

  } // method

  //-------------------------------------
  /**
   * Find the index of a message family. If it's not there, return -1.
   * @param pMessageFamily The message family to look for.
   */
  int findMessageFamily (MessageFamilyModel pMessageFamily)
  {
    for ( int i = 0; i < mChildNodes.length; i++ ) {
      // Compares by identity, not equals, so only this exact node matches, even if another wraps
      // an equal element.
      if ( mChildNodes[i] == pMessageFamily ) {
        return i;
      }
    }

    // A -1 result makes removeMessageFamily do nothing for a node that is not a child here.
    return -1;

  } // method

  //-------------------------------------
  /**
   * Remove a MessageFamily.
   * @param pMessageFamily The message family to remove.
   */
  public void removeMessageFamily (MessageFamilyModel pMessageFamily)
  {    
    int ix = findMessageFamily (pMessageFamily);
    if ( ix >= 0 ) {

      // The removed node is kept before the array is replaced, because nodesWereRemoved needs the
      // removed object as well as its old index.
      Object oldVal = mChildNodes[ix];

      // Remove it from the array
      MessageFamilyModel[] newa = new MessageFamilyModel[mChildNodes.length - 1];
      System.arraycopy (mChildNodes, 0, newa, 0, ix);

      // Shifts the tail left over the gap. Example: length 4 and ix 1 copies indexes 2 and 3 into
      // 1 and 2, a count of 4 - 1 - 1 = 2.
      System.arraycopy (mChildNodes, ix + 1, newa, ix, mChildNodes.length - ix - 1);
      mChildNodes = newa;

      // The definition file is rewritten before the tree event fires, so listeners reacting to the
      // tree see the updated registry.
      notifyChildrenChanged();

      // Notify the tree model
      mEditorModel.getTreeModel()
                  .nodesWereRemoved (this, new int[] { ix }, new Object[] { oldVal });
    }
  } // method

  //-------------------------------------
  /**
   * Add a MessageFamily.
   * @param pElem The MessageFamily to add.
   */
  public void addMessageFamily (MessageFamilyElem pElem)
  {
    // ----------------------------
    // Add new MessageFamilyModel
    // ----------------------------
    MessageFamilyModel mfm = new MessageFamilyModel (null, this, mEditorModel, pElem);

    MessageFamilyModel[] newa = new MessageFamilyModel[mChildNodes.length + 1];
    System.arraycopy (mChildNodes, 0, newa, 0, mChildNodes.length);
    // New families are always appended, so the tree is told the inserted index is the last one.
    newa[newa.length - 1] = mfm;

    // Change the array
    mChildNodes = newa;

    // As in removal, the definition file is updated before the tree hears of the insertion.
    notifyChildrenChanged();

    // Notify the tree model
    mEditorModel.getTreeModel()
                .nodesWereInserted (this, new int[] { mChildNodes.length - 1 });

  } // method

  //--------------------------------------
  /**
   * Notifies the element that the list of model elements it contains has changed. This defines how
   * the model element affects the definition file element it represents.
   */
  public void notifyChildrenChanged()
  {
    // Get all the MessageFamilyElems
    MessageFamilyElem[] elems = new MessageFamilyElem[mChildNodes.length];
    // The registry's family list is replaced wholesale with this array, so its order always
    // follows the tree's child order.
    for ( int i = 0; i < mChildNodes.length; i++ ) {
      elems[i] = mChildNodes[i].getMessageFamilyElem();
    }
    mEditorModel.getDefinitionFile().getMessageRegistry().setMessageFamilies (elems);

    // Notify the editor that the model changed.
    mEditorModel.notifyModelChanged();
  }

  //-------------------------------------
  /**
   * Return the child nodes. (Specified by tree model).
   * @return Returns the child nodes.
   */
  protected TreeNode[] getChildNodes()
  {
    return mChildNodes;
  }

  //==========================================
  // Implement ModelElement interface
  //==========================================

  //-------------------------------------
  /**
   * Get the description title of this element.
   * @return Returns the short description title.
   */
  public String getDisplayTitle()
  {
    return Constants.MESSAGE_REGISTRY_TITLE;
  }

  //-------------------------------------
  /**
   * Get an explanation of what this model element represents.
   * @return Returns an explanation.
   */
  public String getDisplayExplanation()
  {
    return Constants.MESSAGE_REGISTRY_EXPLANATION;
  }

  /**
   * @return The names of the properties that are displayed in the right panel.
   */
  public String[] getPropertyNames()
  {
    // The registry shows no properties, only its Add button.
    return null;
  }

  /**
   * @return The values of the properties that are displayed in the right panel.
   */
  public String[] getPropertyValues()
  {
    return null;
  }

  /**
   * @return The list of button names that are displayed in the bottom panel.
   */
  public String[] getButtonNames()
  {
    return mButtonNames;
  }

  /**
   * Called when a button needs to be executed.
   * @param pComponent The button's parent component.
   * @param pButtonName The button's action name.
   */
  public void executeButtonAction (Component pComponent, String pButtonName)
  {
    // Any button name other than Add Message Family is ignored.
    if ( Constants.ADD_MESSAGE_FAMILY.equals (pButtonName) ) {
      handleAddMessageFamily (pComponent);
    }
  } // method

  /**
   * Called when the Add MessageFamily button is pressed. Displays a dialog to add a new
   * MessageFamily.
   * @param pComponent The button's parent component.
   */
  public void handleAddMessageFamily (Component pComponent)
  {
    // ---------------------------------------
    //  Build an empty MessageFamilyElem
    // ---------------------------------------
    MessageFamilyElem elem = new MessageFamilyElem();
    // The new family starts with empty, non-null lists of nested families and message types.
    elem.setMessageFamilies (new MessageFamilyElem[0]);
    elem.setMessageTypes (new MessageTypeElem[0]);

    // ---------------------------------------
    //  Edit It
    // ---------------------------------------
    MessageFamilyDialog dialog = new MessageFamilyDialog ((JComponent) pComponent, elem);
    dialog.initialize();
    dialog.runDialog (pComponent);

    // ---------------------------------------
    //  If success, add the new MessageFamilyElem
    // ---------------------------------------
    if ( dialog.getSuccess() ) {
      // The dialog edits elem in place; it is added only on success, so a cancelled dialog leaves
      // the registry unchanged.
      addMessageFamily (elem);
    }
  } // method

  /**
   * @return The label when displaying in the tree.
   */
  public String toString()
  {
    // The tree label is a fixed constant, not taken from the definition file.
    return Constants.MESSAGE_REGISTRY;
  }
} // class
