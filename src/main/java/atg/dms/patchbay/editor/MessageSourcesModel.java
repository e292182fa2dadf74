/*
 * Keeps the patch bay's message sources as tree children and keeps the definition file in step
 * with them. The constructor builds one MessageSourceModel per MessageSourceElem. Every add or
 * remove replaces the child array and then calls notifyChildrenChanged. That call writes the
 * children's elements back to the definition file, reloads this node in the tree model and tells
 * the editor model. The add button runs a dialog and appends its result only when the dialog
 * succeeds.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.MessageSourceElem;
import atg.dms.patchbay.definitionfile.OutputDestinationElem;
import atg.dms.patchbay.definitionfile.OutputPortElem;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.tree.TreeNode;

/**
 * The message sources of the patch bay: a MessageSourceModel per source of
 * the definition file, in its order.
 */
public class MessageSourcesModel extends TreeNodeImpl implements ModelElement
{
  EditorModel mEditorModel;
  MessageSourceModel[] mChildNodes;
  /**
   * The single button this node offers; executeButtonAction matches button names against it.
   */
  String[] mButtonNames = { Constants.ADD_MESSAGE_SOURCE };

  public MessageSourcesModel(PatchBayModel pPatchBayModel, EditorModel pEditorModel)
  {
    super(pPatchBayModel, true);
    mEditorModel = pEditorModel;
    MessageSourceElem[] elems = mEditorModel.getDefinitionFile().getPatchBay().getMessageSources();
    mChildNodes = new MessageSourceModel[elems.length];
    for (int i = 0; i < elems.length; i++)
      mChildNodes[i] = new MessageSourceModel(this, mEditorModel, elems[i]);
  }

  /** Removes pSource, if it is a child of this node, from the tree and the definition file */
  public void removeMessageSource(MessageSourceModel pSource)
  {
    // getIndex compares by identity, so only the same child object is removed; -1 means it is not
    // a child and nothing changes. With three children and ix 1, the first copy takes child 0 and
    // the second moves child 2 into slot 1.
    int ix = getIndex(pSource);
    if (ix >= 0) {
      MessageSourceModel[] newa = new MessageSourceModel[mChildNodes.length - 1];
      System.arraycopy(mChildNodes, 0, newa, 0, ix);
      System.arraycopy(mChildNodes, ix + 1, newa, ix, mChildNodes.length - ix - 1);
      mChildNodes = newa;
      notifyChildrenChanged();
    }
  }

  /** Appends a source for pSource */
  public void addMessageSource(MessageSourceElem pSource)
  {
    MessageSourceModel[] newa = new MessageSourceModel[mChildNodes.length + 1];
    System.arraycopy(mChildNodes, 0, newa, 0, mChildNodes.length);
    newa[newa.length - 1] = new MessageSourceModel(this, mEditorModel, pSource);
    mChildNodes = newa;
    notifyChildrenChanged();
  }

  /** Writes the children's elements to the definition file and refreshes the tree */
  public void notifyChildrenChanged()
  {
    // The file's list is rebuilt from the children in order, so the source order in the file
    // always follows the tree's.
    MessageSourceElem[] elems = new MessageSourceElem[mChildNodes.length];
    for (int i = 0; i < mChildNodes.length; i++)
      elems[i] = mChildNodes[i].getMessageSourceElem();
    // The file is written before the tree and editor notices, so a listener that reads the
    // definition file sees the new list.
    mEditorModel.getDefinitionFile().getPatchBay().setMessageSources(elems);
    // nodeStructureChanged makes the tree reload this node's children from the new array.
    mEditorModel.getTreeModel().nodeStructureChanged(this);
    mEditorModel.notifyModelChanged();
  }

  protected TreeNode[] getChildNodes() { return mChildNodes; }
  public String getDisplayTitle() { return Constants.MESSAGE_SOURCES_TITLE; }
  public String getDisplayExplanation() { return Constants.MESSAGE_SOURCES_EXPLANATION; }
  public String[] getPropertyNames() { return null; }
  public String[] getPropertyValues() { return null; }
  public String[] getButtonNames() { return mButtonNames; }

  public void executeButtonAction(Component pComponent, String pButtonName)
  {
    if (Constants.ADD_MESSAGE_SOURCE.equals(pButtonName))
      handleAddMessageSource(pComponent);
  }

  /** Asks for a new source, with one default output port, and adds it unless cancelled */
  public void handleAddMessageSource(Component pComponent)
  {
    MessageSourceElem elem = new MessageSourceElem();
    elem.setOutputPorts(new OutputPortElem[] {
      new OutputPortElem(Constants.DEFAULT, new OutputDestinationElem[0]) });
    // pComponent must be a JComponent or the cast throws. The dialog edits a source that already
    // has one port named DEFAULT with no destinations.
    MessageSourceDialog dialog = new MessageSourceDialog((JComponent) pComponent, elem);
    dialog.initialize();
    dialog.runDialog(pComponent);
    // On cancel nothing is added and the definition file is not touched.
    if (dialog.getSuccess())
      addMessageSource(dialog.getMessageSourceElem());
  }

  public String toString() { return Constants.MESSAGE_SOURCES; }
}
