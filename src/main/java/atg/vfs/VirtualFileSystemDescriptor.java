/*
 * Holds a name, an optional display name that falls back to the name, and a map of attributes
 * guarded by the descriptor's own lock. setAttribute with a null value removes the key, so an
 * unset attribute and a removed one both read back as null.
 */
package atg.vfs;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Names a VirtualFileSystem and carries named attributes about it (for instance the module a
 * configuration layer comes from). Serializable, since descriptors travel over RMI and inside
 * ConfigurationSources.
 */
public class VirtualFileSystemDescriptor
  implements Serializable
{
  /**
   * Fixed so that serialized descriptors still read back while the fields stay compatible.
   */
  static final long serialVersionUID = 1L;

  String mName;
  String mDisplayName;
  /**
   * A raw map keyed by attribute name; every value must be Serializable for the descriptor to
   * serialize.
   */
  Map mAttributes = new HashMap();

  //------------------------------------
  /**
   * @param pName the file system's name
   * @param pDisplayName the name shown to people; null means the name
   */
  public VirtualFileSystemDescriptor(String pName, String pDisplayName)
  {
    mName = pName;
    mDisplayName = pDisplayName;
  }

  //------------------------------------
  public String getName()
  {
    return mName;
  }

  //------------------------------------
  public String getDisplayName()
  {
    // Example: new VirtualFileSystemDescriptor("config", null).getDisplayName() gives config.
    return (mDisplayName != null) ? mDisplayName : mName;
  }

  //------------------------------------
  /**
   * @return the attribute's value, or null if it is not set
   */
  public synchronized Object getAttribute(String pName)
  {
    return mAttributes.get(pName);
  }

  //------------------------------------
  /**
   * Sets an attribute; a null value removes it.
   */
  public synchronized void setAttribute(String pName, Object pValue)
  {
    if (pValue == null)
      mAttributes.remove(pName);
    else
      mAttributes.put(pName, pValue);
  }

  //------------------------------------
  @Override
  public String toString()
  {
    // Prints the display name, which is the plain name when no display name was given.
    return getDisplayName();
  }
}
