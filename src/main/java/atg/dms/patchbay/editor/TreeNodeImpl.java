/*
 * Implements Swing's TreeNode over a child array that each subclass supplies through
 * getChildNodes. The array is read afresh on every call, so a replaced array is seen at once. Leaf
 * is the childless node that shows only a label.
 */
package atg.dms.patchbay.editor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

/**
 * A node of the editor's tree: subclasses give their children.
 */
public abstract class TreeNodeImpl implements TreeNode
{
  TreeNode mParent;
  boolean mAllowsChildren;

  public TreeNodeImpl()
  {
  }

  public TreeNodeImpl(TreeNode pParent, boolean pAllowsChildren)
  {
    mParent = pParent;
    mAllowsChildren = pAllowsChildren;
  }

  /** The child nodes; null for none */
  protected abstract TreeNode[] getChildNodes();

  TreeNode[] nodes()
  {
    TreeNode[] nodes = getChildNodes();
    // A null array counts as empty: zero children, getIndex -1 and isLeaf true.
    return (nodes == null) ? new TreeNode[0] : nodes;
  }

  public TreeNode getChildAt(int pIndex) { return nodes()[pIndex]; }

  public int getChildCount() { return nodes().length; }

  public TreeNode getParent() { return mParent; }

  public int getIndex(TreeNode pNode)
  {
    TreeNode[] nodes = nodes();
    // The search uses identity, not equals, so only that very node object is found.
    for (int i = 0; i < nodes.length; i++)
      if (nodes[i] == pNode)
        return i;
    return -1;
  }

  public boolean getAllowsChildren() { return mAllowsChildren; }

  /**
   * Decided by the child count, not by mAllowsChildren, so a container with no children shows as a
   * leaf.
   */
  public boolean isLeaf() { return getChildCount() == 0; }

  public Enumeration<? extends TreeNode> children()
  {
    return Collections.enumeration(Arrays.asList(nodes()));
  }

  //-------------------------------------
  /** A leaf that shows a label */
  static class Leaf extends TreeNodeImpl
  {
    String mLabel;

    Leaf(TreeNode pParent, String pLabel)
    {
      super(pParent, false);
      mLabel = pLabel;
    }

    protected TreeNode[] getChildNodes() { return null; }

    public String toString() { return mLabel; }
  }
}
