package atg.service.registry;

import atg.security.AccessRight;
import atg.security.ClientSecuredObject;

import java.io.Serializable;

/**
 * An object that is corresponds to a directory or an object in a
 * Registry tree.
 */

public class RegistryTreeObject
  implements ClientSecuredObject, Comparable, Serializable
{
  /**
   * Fixed so that serialized objects stay readable after the class changes.
   */
  static final long serialVersionUID = -5976055408083280698L;

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/RegistryTreeObject.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Construct a RegistryTreeObject.
   */

  public RegistryTreeObject ()
  {
  } // RegistryTreeObject()

  //-------------------------------------
  /**
   * Construct with supplied values
   * 
   */

  public RegistryTreeObject (Descriptor pDescriptor)
  {
    // The descriptor and its ID must be non-null.
    setDescriptor(pDescriptor);
  }

  //-------------------------------------
  /**
   * Set the descriptor
   * 
   */

  public void setDescriptor (Descriptor pDescriptor)
  {
    mDescriptor = pDescriptor;
    // The pathname is captured now; later changes to the descriptor's ID are not seen.
    mPathname = getDescriptor().getID();

    String path = getPathname();
    // Examples: "/a/b/c.xml" gives "c.xml", "/" stays "/", "foo" stays "foo", and "/a/" gives an
    // empty name.
    int index = path.lastIndexOf("/");
    if ((index >= 0) && (!path.equals("/")))
      mName = path.substring(index + 1);
    else
      mName = path;
  }

  //-------------------------------------
  /**
   * Get the descriptor for this object.
   * 
   *
   */

  public Descriptor getDescriptor()
  {
    return mDescriptor;
  }

  private Descriptor mDescriptor;

  //-------------------------------------
  public int compareTo (Object pObject)
  {
    RegistryTreeObject obj = (RegistryTreeObject) pObject;
    // XOR is true when exactly one side is a directory, and the directory then sorts first.
    if (isDirectory() ^ obj.isDirectory()) {
      return isDirectory() ? -1 : 1;
    }
    else {
      // Objects with the same name in different directories compare as 0, while equals tells them
      // apart by pathname.
      return getName().compareToIgnoreCase(obj.getName());
    }
  } // compareTo

  //-------------------------------------
  public boolean equals (Object pObject)
  {
    RegistryTreeObject obj = (RegistryTreeObject) pObject;
    // Expects another RegistryTreeObject or null; the cast is unchecked.
    return (obj != null) && getPathname().equals(obj.getPathname());
  } // equals

  //-------------------------------------
  public int hashCode ()
  {
    return (getPathname() == null) ? 0 : getPathname().hashCode();
  } // hashCode

  //-------------------------------------
  public boolean getAllowsChildren ()
  {
    return isDirectory();
  } // getAllowsChildren

  // -------------------------------------
  // Property: Pathname
  // -------------------------------------

  private String mPathname;

  public String getPathname ()
  {
    return mPathname;
  }

  public String getParentPathname ()
  {
    // Examples: "/a/b" gives "/a", while "/a" and "a" both give "/".
    int index = mPathname.lastIndexOf('/');
    if (index <= 0)
      return "/";
    return mPathname.substring(0, index);
  } // getParentPathname

  //-----------------------------------------
  /**
   * Get the parent path of a given path.
   */
  public static String getParentPathname (String pPath)
  {
    int index = pPath.lastIndexOf('/');
    if (index <= 0)
      return "/";
    return pPath.substring(0, index);
  } // getParentPathname

  //-------------------------------------
  public String getChildPathname (String pName)
  {
    // leave the following as mPathname ... it's not a file path.
    if (mPathname.endsWith("/")) {
      // Avoids a doubled slash: "/" plus "x" gives "/x", and "/a" plus "x" gives "/a/x".
      return mPathname + pName;
    }
    else {
      return mPathname + "/" + pName;
    }
  } // getChildPathname

  //-------------------------------------
  public static String getChildPathname (String pParent, String pName)
  {
    // leave the following as pParent ... it's not a file path.
    if (pParent.endsWith("/")) {
      return pParent + pName;
    }
    else {
      return pParent + "/" + pName;
    }
  } // getChildPathname

  //-------------------------------------
  // Property: isDirectory
  //-------------------------------------
  /*
   * Returns true if the item represented by this descriptor is a
   * directory.
   */

  public boolean isDirectory ()
  {
    // A missing type counts as not a directory.
    return Descriptor.DIRECTORY_TYPE.equals(getType());
  }

  //-------------------------------------
  // Property: Type
  //-------------------------------------
  /**
   * Get the type of this object (null if not known).
   *
   */

  public String getType()
  {
    return getDescriptor().getValue(Descriptor.TYPE_KEY);
  } // getType

  //-------------------------------------
  // Property: Description
  //-------------------------------------
  /**
   * Get the description for this object.
   *
   */

  public String getDescription ()
  {
    return getDescriptor().getValue(Descriptor.DESCRIPTION_KEY);
  } // getDescription


  //-------------------------------------
  // Property: Title
  //-------------------------------------
  /**
   * Get the title for this object.
   * 
   *
   */

  public String getTitle ()
  {
    return getDescriptor().getValue(Descriptor.TITLE_KEY);
  } // getTitle

  //-------------------------------------
  // Property: Name
  //-------------------------------------
  /**
   * Get the file name (just the name within the directory).
   * 
   *
   */
  
  private String mName;
    
  public String getName ()
  {
    return mName;
  } //getName


  //-------------------------------------
  // Property: DisplayName
  //-------------------------------------
  // The title is used as the display name; if there is no title, the
  // name without any suffix is used.
  
  protected String mDisplayName;


  //-------------------------------------
  // Lazily compute the display name

  /**
   * Get the name to display for this object.
   * 
   */
  public String getDisplayName ()
  {
    // Computed once and cached. The title is preferred; otherwise the last extension is cut, so
    // "report.v2.xml" gives "report.v2" and ".hidden" gives an empty string.
    if(mDisplayName == null) {
      String pdname = getTitle();
      if (pdname == null) {
        pdname = getName();
        int idx = pdname.lastIndexOf('.');
        if (idx >= 0)
          pdname = pdname.substring(0,idx);
      }
      mDisplayName = pdname;
    }
    return mDisplayName;
    
  } // getDisplayName

  //-------------------------------------
  // Property: DisplayPath
  //-------------------------------------
  protected String mDisplayPath;


  //-------------------------------------
  // Property: HasSubdirectories
  //-------------------------------------

  /**
   * The subdir is true if this RegistryTreeObject represents a directory,
   * and the directory has subdirectories.
   */
  private boolean mHasSubdirectories;

  public boolean getHasSubdirectories ()
  {
    return mHasSubdirectories;
  }

  public void setHasSubdirectories (boolean pHasSubdirectories)
  {
    mHasSubdirectories = pHasSubdirectories;
  }

  //-------------------------------------
  // Property: CheckedOut
  //-------------------------------------

  /**
   * The checkedOut value is true if the item is checked out by the user
   */
  private boolean mCheckedOut;

  public boolean isCheckedOut ()
  {
    return mCheckedOut;
  }

  public void setCheckedOut (boolean pCheckedOut)
  {
    mCheckedOut = pCheckedOut;
  }

  //-------------------------------------
  // Property: Added
  //-------------------------------------
  /**
   * The method returns an indication that the item was put in a
   * workspace but not in a master.
   * 
   *
   */

  private boolean mAdded;
  
  public boolean isAdded ()
  {
    return mAdded;
  }

  public void setAdded (boolean pAdded)
  {
    mAdded = pAdded;
  }

  //-------------------------------------
  // Property: Foreign
  //-------------------------------------
  /**
   * The method returns an indication that the item is a "foreign" workspace file -
   * that is, it was added by another user.
   * 
   *
   */

  private boolean mForeign;

  public boolean isForeign ()
  {
    return mForeign;
  }

  public void setForeign (boolean pForeign)
  {
    mForeign = pForeign;
  }

  // Property: ClientSecuredObject
  //
  // The security getters are forwarded to this object.

  ClientSecuredObject mSecuredObjectImpl;
  public void setClientSecuredObject(ClientSecuredObject pObj)
  {
    mSecuredObjectImpl = pObj;
  }

  //-------------------------------------
  // Methods.
  //-------------------------------------

  public boolean isSecured ()
  {
    // With no secured object attached, the item counts as unsecured.
    if (mSecuredObjectImpl == null)
      return false;
    return mSecuredObjectImpl.isSecured();
  }
    
  //-------------------------------------
  public boolean isOwnerSupported ()
  {
    if (mSecuredObjectImpl == null)
      return false;
    return mSecuredObjectImpl.isOwnerSupported();
  }
    
  //-------------------------------------
  public boolean isACLSupported ()
  {
    if (mSecuredObjectImpl == null)
      return false;
    return mSecuredObjectImpl.isACLSupported();
  }

  //-------------------------------------
  public boolean doesAccessRightApply (AccessRight pRight)
  {
    // Rights are matched by name only.
    return doesAccessRightApply(pRight.getName());
  }

  //-------------------------------------
  public boolean doesAccessRightApply (String pRightName)
  {
    if (mSecuredObjectImpl == null)
      return false;
    else
      return mSecuredObjectImpl.doesAccessRightApply(pRightName);
  }

  //-------------------------------------
  public boolean hasAccess (AccessRight pRight)
  {
    return hasAccess(pRight.getName());
  }

  //-------------------------------------
  public boolean hasAccess (String pRightName)
  {
    // With no secured object attached, every right is granted, while doesAccessRightApply reports
    // false.
    if (mSecuredObjectImpl == null)
      return true;
    else
      return mSecuredObjectImpl.hasAccess(pRightName);
  }

  //-------------------------------------
  // toString.
  //-------------------------------------

  /*
   * Return a string that represents this descriptor.
   */

  public String toString ()
  {
    // RegistryTreeNode.toString forwards here, so tree displays show this name.
    return getName();
  } // toString

}
