/*
 * Root node of the editor's tree for one parsed definition file. It owns the Swing tree model and
 * the modified flag. Child nodes edit the shared DefinitionFile in place. They call
 * notifyModelChanged so the editor knows there are unsaved changes. They use getTreeModel to tell
 * the tree to refresh.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.DefinitionFile;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;

/**
 * The root of the editor's tree for one definition file: its patch bay and
 * message registry. The elements below change the definition file in place
 * and tell this model, which then counts as modified.
 */
public class EditorModel extends TreeNodeImpl
{
  DefinitionFile mDefinitionFile;
  DefaultTreeModel mTreeModel;
  TreeNode[] mChildNodes;
  /**
   * Set by notifyModelChanged. Nothing in this class clears it.
   */
  boolean mModified;

  public EditorModel(DefinitionFile pDefinitionFile)
  {
    super(null, true);
    mDefinitionFile = pDefinitionFile;
    // This node is the tree model's root.
    mTreeModel = new DefaultTreeModel(this);
    // The two children are fixed, patch bay first. They are built after mDefinitionFile is set, so
    // they can read it through this model.
    mChildNodes = new TreeNode[] { new PatchBayModel(this), new MessageRegistryModel(this) };
  }

  /** The definition file edited */
  public DefinitionFile getDefinitionFile() { return mDefinitionFile; }

  /** The tree model the editor's tree shows */
  public DefaultTreeModel getTreeModel() { return mTreeModel; }

  /** True once an element changed the definition file */
  public boolean isModified() { return mModified; }

  /** Called by the elements after they changed the definition file */
  public void notifyModelChanged() { mModified = true; }

  protected TreeNode[] getChildNodes() { return mChildNodes; }

  public String toString() { return Constants.DYNAMO_MESSAGE_SYSTEM; }
}
