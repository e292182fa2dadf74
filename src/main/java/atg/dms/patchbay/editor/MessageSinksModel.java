package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.InputDestinationElem;
import atg.dms.patchbay.definitionfile.InputPortElem;
import atg.dms.patchbay.definitionfile.MessageSinkElem;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * This class defines the model element that encapsulates the 
 * MessageSinksElem in the definition file.
 */
public class MessageSinksModel
  extends TreeNodeImpl
  implements ModelElement
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/dms/patchbay/editor/MessageSinksModel.java#2 $$Change: 768621 $";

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

  /** The PatchBay (parent). */
  PatchBayModel mPatchBayModel;


  // ---------------------------------------

  /** MessageSinks. */
  MessageSinkModel[] mChildNodes;

  // ---------------------------------------

  /** The buttons for this element */
  String[] mButtonNames = { Constants.ADD_MESSAGE_SINK };

  // ---------------------------------------

  /**
   * Constructs a MessageSinksModel that is not initalized.
   */
  public MessageSinksModel()
  {
  }
  
  /**
   * Constructor
   * @param pPatchBayModel The PatchBay model
   */
  public MessageSinksModel (PatchBayModel pPatchBayModel,
                            EditorModel pEditorModel)
  {
    // The PatchBay node is the tree parent of this node.
    super (pPatchBayModel, true);
    mPatchBayModel = pPatchBayModel;
    mEditorModel = pEditorModel;

    // Create all the MessageSinkModels

    MessageSinkElem[] elems = 
      mEditorModel.getDefinitionFile().getPatchBay().getMessageSinks();

    // One child per sink in the definition file, in the same order, so tree index i is also the
    // index in the PatchBay's sink array.
    mChildNodes = new MessageSinkModel[elems.length];

    for ( int i = 0; i < elems.length; i++ ) {
      mChildNodes[i] = new MessageSinkModel (this, mEditorModel, elems[i]);
    }

  } // method

  //-------------------------------------
  /**
   * Find the index of a message sink. If it's not there, return -1.
   * @param pSink The sink to look for.
   */
  int findMessageSink (MessageSinkModel pSink)
  {
    for ( int i = 0; i < mChildNodes.length; i++ ) {
      // Compares by identity, so only this exact node is found, even if another wraps an equal
      // element.
      if ( mChildNodes[i] == pSink ) {
        return i;
      }
    }

    // A -1 result makes removeMessageSink do nothing for a node that is not a child here.
    return -1;

  } // method


  //-------------------------------------
  /**
   * Remove a MessageSinkModel, then update the DefinitionFile and
   * signal the tree model.
   * @param pSink The sink to remove.
   */
  public void removeMessageSink (MessageSinkModel pSink)
  {
    int ix = findMessageSink (pSink);
    // A node that is not found is ignored, and no event fires.
    if ( ix >= 0 ) {

      // Remove it from the array
      MessageSinkModel[] newa = new MessageSinkModel[mChildNodes.length - 1];
      System.arraycopy (mChildNodes, 0, newa, 0, ix);

      // Shifts the tail left over the gap. Example: length 3 and ix 0 copies indexes 1 and 2 into
      // 0 and 1, a count of 3 - 0 - 1 = 2.
      System.arraycopy (mChildNodes, ix + 1, newa, ix, mChildNodes.length - ix - 1);
      mChildNodes = newa;

      // No separate removal event is needed here, because notifyChildrenChanged reports a
      // structure change for this whole node.
      notifyChildrenChanged();
    }
  } // method

  //-------------------------------------
  /**
   * Add a message sink.
   * @param pSink The sink to add.
   */

  public void addMessageSink (MessageSinkElem pSink)
  {
    MessageSinkModel[] newa = new MessageSinkModel[mChildNodes.length + 1];
    System.arraycopy (mChildNodes, 0, newa, 0, mChildNodes.length);
    // New sinks are always appended at the end.
    newa[newa.length - 1] = new MessageSinkModel (this, mEditorModel, pSink);

    // Change the array
    mChildNodes = newa;

    // Rewrites the definition file and refreshes the tree in a single step.
    notifyChildrenChanged();

  } // method

  //--------------------------------------
  /**
   * Notifies the element that the chlildren have changed.
   * This defines how the model element affects the definition file
   * element it represents.
   */
  public void notifyChildrenChanged()
  {
    // Get the new MessageSinkElems
    MessageSinkElem[] elems = new MessageSinkElem[mChildNodes.length];
    // The PatchBay's sink list is replaced wholesale with this array, so its order always follows
    // the tree's child order.
    for ( int i = 0; i < mChildNodes.length; i++ ) {
      elems[i] = mChildNodes[i].getMessageSinkElem();
    }
    mEditorModel.getDefinitionFile().getPatchBay().setMessageSinks (elems);
    
    // A structure-changed event for this node covers an edit, add or remove of any child, with no
    // need for indexes.
    mEditorModel.getTreeModel()
                .nodeStructureChanged (this);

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
    return Constants.MESSAGE_SINKS_TITLE;
  }

  //-------------------------------------
  /**
   * Get an explanation of what this model element represents.
   * @return Returns an explanation.
   */
  public String getDisplayExplanation()
  {
    return Constants.MESSAGE_SINKS_EXPLANATION;
  }

  /**
   * @return The names of the properties that are displayed in the right panel.
   */
  public String[] getPropertyNames()
  {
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
    // Any button name other than Add Message Sink is ignored.
    if ( Constants.ADD_MESSAGE_SINK.equals (pButtonName) ) {
      handleAddMessageSink (pComponent);
    }
  } // method

  /**
   * Called when the Add MessageSink button is pressed. Displays a dialog to add a new
   * MessageSink.
   * @param pComponent The button's parent component.
   */
  public void handleAddMessageSink (Component pComponent)
  {
    // ---------------------------------------
    //  Build an empty MessageSinkElem
    // ---------------------------------------
    MessageSinkElem elem = new MessageSinkElem();
    // A new sink starts with one input port named by Constants.DEFAULT, which has no destinations.
    elem.setInputPorts (new InputPortElem[] { 
      new InputPortElem (Constants.DEFAULT, new InputDestinationElem[0])
    });

    // ---------------------------------------
    //  Edit It
    // ---------------------------------------
    MessageSinkDialog dialog = new MessageSinkDialog ((JComponent) pComponent, elem);
    dialog.initialize();
    dialog.runDialog (pComponent);

    // ---------------------------------------
    //  If success, add the new MessageSink
    // ---------------------------------------
    if ( dialog.getSuccess() ) {
      // The dialog hands back elem, now filled in; a cancelled dialog adds nothing.
      addMessageSink (dialog.getMessageSinkElem());
    }
  } // method

  /**
   * @return The label when displaying in the tree.
   */
  public String toString()
  {
    return Constants.MESSAGE_SINKS;
  }

} // class
