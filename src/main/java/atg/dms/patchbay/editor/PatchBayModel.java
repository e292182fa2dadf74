/*
 * Root of the patch bay part of the editor's tree. It holds a fixed pair of children: the message
 * sources node first, then the message sinks node, each built from the same editor model with this
 * node as parent.
 */
package atg.dms.patchbay.editor;

import java.awt.Component;

import javax.swing.tree.TreeNode;

/**
 * The patch bay of the definition file: its message sources and sinks.
 */
public class PatchBayModel extends TreeNodeImpl implements ModelElement
{
  TreeNode[] mChildNodes;

  public PatchBayModel(EditorModel pEditorModel)
  {
    super(pEditorModel, true);
    mChildNodes = new TreeNode[] { new MessageSourcesModel(this, pEditorModel),
                                   new MessageSinksModel(this, pEditorModel) };
  }

  protected TreeNode[] getChildNodes() { return mChildNodes; }
  public String getDisplayTitle() { return Constants.PATCH_BAY_TITLE; }
  public String getDisplayExplanation() { return Constants.PATCH_BAY_EXPLANATION; }
  public String[] getPropertyNames() { return null; }
  public String[] getPropertyValues() { return null; }
  /**
   * The node has no buttons and no properties, so executeButtonAction has nothing to run.
   */
  public String[] getButtonNames() { return null; }
  public void executeButtonAction(Component pComponent, String pButtonName) { }
  public String toString() { return Constants.PATCH_BAY; }
}
