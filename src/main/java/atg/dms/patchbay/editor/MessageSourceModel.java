package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.MessageSourceElem;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * This class defines the model element that encapsulates the 
 * MessageSourceElem in the definition file.
 */
public class MessageSourceModel
  extends TreeNodeImpl
  implements ModelElement
{
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/dms/patchbay/editor/MessageSourceModel.java#2 $$Change: 768621 $";
  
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


  /** The message source element. */
  MessageSourceElem mMessageSourceElem;

  /** Return mMessageSourceElem.
   * @return mMessageSourceElem
   */
  public MessageSourceElem getMessageSourceElem() { return mMessageSourceElem; }
  
  /** Set mMessageSourceElem.
   * @param pMessageSourceElem the new value
   */
  public void setMessageSourceElem(MessageSourceElem pMessageSourceElem)
  {
    mMessageSourceElem = pMessageSourceElem;
  }


  // ---------------------------------------

  /** The MessageSources (parent). */
  MessageSourcesModel mMessageSourcesModel;

  /** The output ports. */
  OutputPortsModel mOutputPortsModel;

  /** Tree nodes */
  TreeNode[] mChildNodes;

  // ---------------------------------------

  /** The property names for the property table. */
  String[] mPropertyNames = { Constants.PROPERTY_NAME_NUCLEUS_NAME };

  /** The property values for the property table. */
  String[] mPropertyValues;

  /** The buttons for this element */
  String[] mButtonNames = { Constants.REMOVE, Constants.EDIT };

  // ---------------------------------------

  /**
   * Constructs a MessageSourceModel that is not initalized.
   */
  public MessageSourceModel()
  {
  }
  
  /**
   * Constructor
   * @param pMessageSourcesModel The MessageSources parent.
   * @param pEditorModel The editor model.
   * @param pMessageSourceElem The message source element.
   */
  public MessageSourceModel (MessageSourcesModel pMessageSourcesModel,
                             EditorModel pEditorModel,
                             MessageSourceElem pMessageSourceElem)
  {
    // The MessageSources node is both the tree parent and the owner asked to remove or refresh
    // this source.
    super (pMessageSourcesModel, true);
    mMessageSourcesModel = pMessageSourcesModel;
    mEditorModel = pEditorModel;
    mMessageSourceElem = pMessageSourceElem;

    // Create the output ports
    mOutputPortsModel = new OutputPortsModel (this, null, mEditorModel);

    // The only child node is the output ports node.
    mChildNodes = new TreeNode[] { mOutputPortsModel };

    // Calculate the property values
    calculatePropertyValues();

  } // constructor

  //-------------------------------------
  void calculatePropertyValues()
  {
    // A snapshot of the element's values, in the same order as mPropertyNames. It goes stale if
    // the element changes, until this runs again.
    mPropertyValues = new String[] { 
      mMessageSourceElem.getNucleusName()
    };
  } // method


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
    return Constants.MESSAGE_SOURCE_TITLE;
  }

  //-------------------------------------
  /**
   * Get an explanation of what this model element represents.
   * @return Returns an explanation.
   */
  public String getDisplayExplanation()
  {
    return Constants.MESSAGE_SOURCE_EXPLANATION;
  }

  /**
   * @return The names of the properties that are displayed in the right panel.
   */
  public String[] getPropertyNames()
  {
    return mPropertyNames;
  }

  /**
   * @return The values of the properties that are displayed in the right panel.
   */
  public String[] getPropertyValues()
  {
    return mPropertyValues;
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
    if ( Constants.REMOVE.equals (pButtonName) ) {
      handleRemove (pComponent);
    } else if ( Constants.EDIT.equals (pButtonName) ) {
      handleEdit (pComponent);
    }
  } // method

  /**
   * Called when the Remove button is pressed. Removes the MessageSourceElem from the
   * MessageSourcesElem
   * @param pComponent The button's parent component.
   */
  public void handleRemove (Component pComponent)
  {
    // The source's nucleus name fills the first argument of the confirmation pattern.
    JOptionPane optionPane = new JOptionPane (MessageFormat.format (Constants.CONFIRM_REMOVE_MESSAGE_SOURCE, 
                                                                    mMessageSourceElem.getNucleusName()),
                                              JOptionPane.QUESTION_MESSAGE,
                                              JOptionPane.YES_NO_OPTION);
    JDialog dialog = optionPane.createDialog (pComponent, Constants.CONFIRM_REMOVE_MESSAGE_SOURCE_TITLE);
    // The dialog from createDialog is modal, so this blocks until the user answers or closes it.
    dialog.show();

    Object optionValue = optionPane.getValue();
    // getValue is not an Integer when the window is closed without choosing, so that case is
    // treated as No.
    if ( (optionValue instanceof Integer) &&
         ((Integer) optionValue).intValue()
           == JOptionPane.YES_OPTION ) {

      // The parent finds this node by identity; a node no longer among its children is left alone.
      mMessageSourcesModel.removeMessageSource (this);
    }
  } // method

  /**
   * Called when the Edit MessageSource button is pressed. Displays a dialog to edit the 
   * MessageSource.
   * @param pComponent The button's parent component.
   */
  public void handleEdit (Component pComponent)
  {
    // ---------------------------------------
    //  Edit It
    // ---------------------------------------
    MessageSourceDialog dialog = new MessageSourceDialog ((JComponent) pComponent, 
                                                          mMessageSourceElem);
    dialog.initialize();
    dialog.runDialog (pComponent);

    // ---------------------------------------
    //  If success, modify the MessageSourceElem
    // ---------------------------------------
    if ( dialog.getSuccess() ) {

      // The dialog normally returns the same element it was given, already updated by storeInputs.
      mMessageSourceElem = dialog.getMessageSourceElem();
      // Values are recomputed before the parent is notified, so the refreshed panel shows the new
      // name.
      calculatePropertyValues();

      // notify parent
      mMessageSourcesModel.notifyChildrenChanged();
    }
  } // method

  /**
   * @return The label when displaying in the tree.
   */
  public String toString()
  {
    // The tree label is the nucleus name, so an edit changes the label once the parent refreshes
    // the tree.
    return mMessageSourceElem.getNucleusName();
  }

} // class
