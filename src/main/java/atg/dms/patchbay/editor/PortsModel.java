/*
 * Base of the port list nodes: a subclass calls setPort once per port, which fills a leaf, a
 * property name and a property value at the same index.
 */
package atg.dms.patchbay.editor;

import atg.dms.patchbay.definitionfile.DestinationElem;

import java.awt.Component;

import javax.swing.tree.TreeNode;

/**
 * The ports of a source or sink: a leaf per port, shown as its name and
 * destinations, and a property per port in the panel.
 */
abstract class PortsModel extends TreeNodeImpl implements ModelElement
{
  String[] mPortNames;
  String[] mPortValues;
  TreeNode[] mChildNodes;

  PortsModel(TreeNode pParent)
  {
    super(pParent, true);
  }

  /** Sets the port pIndex of pCount from its name and destinations */
  void setPort(int pIndex, int pCount, String pName, DestinationElem[] pDestinations)
  {
    // The arrays are sized on the first call from pCount, so every call must pass the same count
    // and an index below it.
    if (mPortNames == null) {
      mPortNames = new String[pCount];
      mPortValues = new String[pCount];
      mChildNodes = new TreeNode[pCount];
    }
    StringBuilder value = new StringBuilder();
    // Destinations are joined by their toString with a comma and space. Destinations a and b give
    // the value "a, b" and the leaf "name: a, b"; no destinations give an empty value.
    for (DestinationElem dest : pDestinations)
      value.append(value.length() == 0 ? "" : ", ").append(dest);
    mPortNames[pIndex] = pName;
    mPortValues[pIndex] = value.toString();
    mChildNodes[pIndex] = new Leaf(this, pName + ": " + value);
  }

  protected TreeNode[] getChildNodes() { return mChildNodes; }
  public String[] getPropertyNames() { return mPortNames; }
  public String[] getPropertyValues() { return mPortValues; }
  public String[] getButtonNames() { return null; }
  public void executeButtonAction(Component pComponent, String pButtonName) { }
}
