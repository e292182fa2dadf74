/*
 * Makes a Swing tree node whose user object is a RegistryTreeObject, so registry directories and
 * items can sit in a standard tree model. Type and child checks, descriptor access, security
 * checks, ordering and the string form are all forwarded to that object. This means a node built
 * without one needs setRegistryTreeObject before those calls. Only the populated flag lives on the
 * node itself; callers set and read it.
 */
package atg.service.registry;

import atg.security.AccessRight;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A RegistryTreeNode represents a node within a RegistryTree.
 */

public class RegistryTreeNode
  extends DefaultMutableTreeNode
  implements Comparable
{
  static final long serialVersionUID = -6555752025066059045L;

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/RegistryTreeNode.java#2 $$Change: 768621 $";

  //-------------------------------------
  public RegistryTreeNode ()
  {
    // Passes a null user object, so every forwarding accessor below will dereference null until an
    // object is set.
    this(null);
  }

  //-------------------------------------
  public RegistryTreeNode (RegistryTreeObject pRegistryTreeObject)
  {
    super(pRegistryTreeObject);
  }

  //-------------------------------------
  /**
   * Get this node's RegistryTreeObject.
   * 
   *
   */

  public RegistryTreeObject getRegistryTreeObject()
  {
    // The cast assumes the inherited setUserObject was only ever given a RegistryTreeObject.
    return (RegistryTreeObject) getUserObject();
  } // getRegistryTreeObject

  //-------------------------------------
  /**
   * Set this node's RegistryTreeObject.
   * 
   *
   */

  public void setRegistryTreeObject(RegistryTreeObject pObject)
  {
    setUserObject(pObject);
  } // setRegistryTreeObject

  //-------------------------------------
  /**
   * Get the descriptor for this RegistryTreeNode.
   * 
   *
   */

  public Descriptor getDescriptor()
  {
    RegistryTreeObject treeobject = (RegistryTreeObject) getUserObject();
    // Requires a non-null tree object; there is no null check before the call.
    return treeobject.getDescriptor();
  }

  //-------------------------------------
  // Property: Populated
  //-------------------------------------

  boolean mPopulated = false;

  public boolean isPopulated ()
  {
    return mPopulated;
  } // isPopulated

  public void setPopulated (boolean pPopulated)
  {
    mPopulated = pPopulated;
  } // setPopulated

  //-------------------------------------
  // Security properties, forwarded to the RegistryTreeObject
  //-------------------------------------

  public boolean isSecured ()
  {
    return getRegistryTreeObject().isSecured();
  } // isSecured
    
  //-------------------------------------
  public boolean isOwnerSupported ()
  {
    return getRegistryTreeObject().isOwnerSupported();
  } // isOwnerSupported
    
  //-------------------------------------
  public boolean isACLSupported ()
  {
    return getRegistryTreeObject().isACLSupported();
  } // isACLSupported

  //-------------------------------------
  public boolean doesAccessRightApply (AccessRight pRight)
  {
    return getRegistryTreeObject().doesAccessRightApply(pRight);
  } // doesAccessRightApply

  //-------------------------------------
  public boolean doesAccessRightApply (String pName)
  {
    return getRegistryTreeObject().doesAccessRightApply(pName);
  } // doesAccessRightApply

  //-------------------------------------
  public boolean hasAccess (AccessRight pRight)
  {
    // When the object has no ClientSecuredObject, hasAccess answers true while
    // doesAccessRightApply answers false.
    return getRegistryTreeObject().hasAccess(pRight);
  } // hasAccess

  //-------------------------------------
  public boolean hasAccess (String pName)
  {
    return getRegistryTreeObject().hasAccess(pName);
  } // hasAccess

  //-------------------------------------
  /**
   * Compare one tree node with another.
   * 
   */

  public int compareTo (Object pTreeNode)
  {
    RegistryTreeObject node = (RegistryTreeObject) getUserObject();
    // Ordering comes from the wrapped objects: directories sort before items, then names compare
    // case-insensitively. The argument must be a RegistryTreeNode.
    return node.compareTo(((RegistryTreeNode) pTreeNode).getUserObject());
  } // compareTo

  //-------------------------------------
  public boolean getAllowsChildren ()
  {
    RegistryTreeObject node = (RegistryTreeObject) getUserObject();
    // Replaces the Swing default, so only directory-typed objects allow children.
    return node.getAllowsChildren();
  } // getAllowsChildren

  //-------------------------------------
  public String toString ()
  {
    // Shows the object's name, the last segment of its path.
    return getRegistryTreeObject().toString();
  } // toString

} // RegistryTreeNode
