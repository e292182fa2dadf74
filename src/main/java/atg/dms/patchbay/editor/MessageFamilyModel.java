/*
 * Tree node for one registry family, mirroring the MessageFamilyElem tree. The constructor builds
 * a child node for every nested family recursively, followed by a leaf per message type. Edit
 * renames the family through MessageFamilyDialog. Remove asks for confirmation, then calls the
 * parent family or the registry to drop this node. Every change updates the element and the tree
 * model, then marks the EditorModel modified.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.MessageFamilyElem;
import atg.dms.patchbay.definitionfile.MessageTypeElem;

import java.awt.Component;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.tree.TreeNode;

/**
 * A message family of the registry: its nested families, then a leaf per
 * message type. It can be renamed and, after confirmation, removed.
 */
public class MessageFamilyModel extends TreeNodeImpl implements ModelElement
{
  /**
   * Null for a top-level family. This decides whether removal goes to the parent family or to the
   * registry.
   */
  MessageFamilyModel mParentFamily;
  MessageRegistryModel mRegistryModel;
  EditorModel mEditorModel;
  MessageFamilyElem mMessageFamilyElem;
  MessageFamilyModel[] mFamilies;
  TreeNode[] mChildNodes;
  /**
   * These names are also the keys that executeButtonAction compares against.
   */
  String[] mButtonNames = { Constants.REMOVE, Constants.EDIT };

  /**
   * @param pParentFamily the family this one is nested in, or null for a
   * family of the registry
   * @param pRegistryModel the registry
   * @param pEditorModel the editor model
   * @param pMessageFamilyElem the family
   */
  public MessageFamilyModel(MessageFamilyModel pParentFamily, MessageRegistryModel pRegistryModel,
                            EditorModel pEditorModel, MessageFamilyElem pMessageFamilyElem)
  {
    // The tree parent is the enclosing family, or the registry for a top-level family.
    super((pParentFamily != null) ? pParentFamily : pRegistryModel, true);
    mParentFamily = pParentFamily;
    mRegistryModel = pRegistryModel;
    mEditorModel = pEditorModel;
    mMessageFamilyElem = pMessageFamilyElem;
    // Nested models are built recursively, one per nested element and in the same order, so
    // mFamilies[i] always matches families[i].
    MessageFamilyElem[] families = pMessageFamilyElem.getMessageFamilies();
    mFamilies = new MessageFamilyModel[families.length];
    for (int i = 0; i < families.length; i++)
      mFamilies[i] = new MessageFamilyModel(this, pRegistryModel, pEditorModel, families[i]);
    buildChildNodes();
  }

  /**
   * Families come first and type leaves after. With 2 families and 3 types, indexes 0 and 1 are
   * families and 2 to 4 are leaves. This is why a family's child index equals its index in
   * mFamilies.
   */
  void buildChildNodes()
  {
    MessageTypeElem[] types = mMessageFamilyElem.getMessageTypes();
    mChildNodes = new TreeNode[mFamilies.length + types.length];
    System.arraycopy(mFamilies, 0, mChildNodes, 0, mFamilies.length);
    for (int i = 0; i < types.length; i++)
      mChildNodes[mFamilies.length + i] = new Leaf(this, types[i].toString());
  }

  public MessageFamilyElem getMessageFamilyElem() { return mMessageFamilyElem; }

  /** Removes the nested family pFamily from this family */
  public void removeMessageFamily(MessageFamilyModel pFamily)
  {
    // getIndex returns -1 for a non-child. Leaf indexes are at least mFamilies.length, so the
    // bounds check lets only nested families through.
    int ix = getIndex(pFamily);
    if (ix < 0 || ix >= mFamilies.length)
      return;
    // Copies around the removed slot. Removing B from [A, B, C] at index 1 copies A, then C,
    // giving [A, C].
    MessageFamilyModel[] newa = new MessageFamilyModel[mFamilies.length - 1];
    System.arraycopy(mFamilies, 0, newa, 0, ix);
    System.arraycopy(mFamilies, ix + 1, newa, ix, mFamilies.length - ix - 1);
    mFamilies = newa;
    MessageFamilyElem[] elems = new MessageFamilyElem[newa.length];
    for (int i = 0; i < newa.length; i++)
      elems[i] = newa[i].getMessageFamilyElem();
    // Writes the shortened list back to the element, so the definition file matches the tree.
    mMessageFamilyElem.setMessageFamilies(elems);
    // mChildNodes still holds the old array, so it is rebuilt before the tree is notified.
    buildChildNodes();
    // Makes the tree reload this node's subtree.
    mEditorModel.getTreeModel().nodeStructureChanged(this);
    mEditorModel.notifyModelChanged();
  }

  protected TreeNode[] getChildNodes() { return mChildNodes; }
  public String getDisplayTitle() { return Constants.MESSAGE_FAMILY_TITLE; }
  public String getDisplayExplanation() { return Constants.MESSAGE_FAMILY_EXPLANATION; }
  public String[] getPropertyNames() { return new String[] { Constants.PROPERTY_NAME_FAMILY_NAME }; }
  public String[] getPropertyValues() { return new String[] { mMessageFamilyElem.getMessageFamilyName() }; }
  public String[] getButtonNames() { return mButtonNames; }

  public void executeButtonAction(Component pComponent, String pButtonName)
  {
    if (Constants.REMOVE.equals(pButtonName)) {
      // The family name fills the pattern's {0}.
      int answer = JOptionPane.showConfirmDialog(pComponent,
        MessageFormat.format(Constants.CONFIRM_REMOVE_MESSAGE_FAMILY, mMessageFamilyElem.getMessageFamilyName()),
        Constants.CONFIRM_REMOVE_MESSAGE_FAMILY_TITLE, JOptionPane.YES_NO_OPTION);
      if (answer == JOptionPane.YES_OPTION) {
        // Removal is done by whichever node holds this family in its children array.
        if (mParentFamily != null)
          mParentFamily.removeMessageFamily(this);
        else
          mRegistryModel.removeMessageFamily(this);
      }
    }
    else if (Constants.EDIT.equals(pButtonName)) {
      // pComponent must be a JComponent here, or the cast throws.
      MessageFamilyDialog dialog = new MessageFamilyDialog((JComponent) pComponent, mMessageFamilyElem);
      dialog.initialize();
      dialog.runDialog(pComponent);
      // The label and the modified flag change only when OK stored a new name.
      if (dialog.getSuccess()) {
        mEditorModel.getTreeModel().nodeChanged(this);
        mEditorModel.notifyModelChanged();
      }
    }
  }

  /**
   * The tree label is the family name, or "null" text for a missing name.
   */
  public String toString() { return mMessageFamilyElem.getMessageFamilyName(); }
}
