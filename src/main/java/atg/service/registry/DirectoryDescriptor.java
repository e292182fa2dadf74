package atg.service.registry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A DirectoryDescriptor is a Descriptor that points to a branch in
 * a Registry.
 * <P>
 * See the Descriptor interface for details
 */

public class DirectoryDescriptor implements Descriptor, Serializable {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/DirectoryDescriptor.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Property: PathID.
  //-------------------------------------
  // the path ID for this descriptor

  String mPathID = null;
  /**
   * Get the pathname that identifies this Descriptor
   * @return the ID of this Descriptor
   */
  public String getID ()
  {
    // RegistryTreeObject uses this path as its pathname and takes the text after the last slash as
    // its name.
    return mPathID;
  }
  
  //-------------------------------------
  // Property: DisplayName.
  //-------------------------------------
  // the name to display for this directory

  String mDisplayName = null;

  //-------------------------------------
  // Property: ValueHashMap.  A hashmap containing the non-path values.
  //-------------------------------------

  Map mValueHashMap = null;

  //-------------------------------------
  // Constructor.
  //-------------------------------------

  /**
   * Construct a DirectoryDescriptor.
   * @param pPath path to the corresponding Registry branch
   * @param pDisplayName the display name for this branch.
   */
  public DirectoryDescriptor (String pPath, String pDisplayName)
  {
    mPathID = pPath;
    mDisplayName = pDisplayName;
    // Capacity 3 rounds up to 4 with a threshold of 3, so the two entries here plus one more from
    // setValue fit; a fourth key resizes the map.
    mValueHashMap = new HashMap(3);

    // the type property is always 'directory' for a directory descriptor

    mValueHashMap.put(TYPE_KEY, DIRECTORY_TYPE);
    // A null display name is stored as a null value. getKeys still lists the key, and getValue
    // returns null for it.
    mValueHashMap.put(DISPLAYNAME_KEY, mDisplayName);

  } // DirectoryDescriptor()


  //-------------------------------------
  // Methods.
  //-------------------------------------

  //-------------------------------------
  // getKeys
  //-------------------------------------
  /**
   * Get an Iterator of the String keys contained within this Descriptor.
   * @return an Iterator of String objects that identify the keys of this Descriptor
   */

  public Iterator getKeys ()
  {
    Iterator iterator = null;
    // The field is package-visible, so it may have been cleared. In that case getKeys returns
    // null, as Descriptor allows.
    if (mValueHashMap != null) {
      Set theKeysSet = mValueHashMap.keySet();
      iterator = theKeysSet.iterator();
    } // if
    return iterator;
  } // getKeys

  //-------------------------------------
  // getValue
  //-------------------------------------

  /**
   * Get the value corresponding to a String key.
   *
   * @param pKey the key identifying the value to return
   * @return the value corresponding to the key, or null if no such value is present
   */

  public String getValue (String pKey)
  {
    String propvalue = null;

    // see if this is a key in the hash map, and if so
    // return the string value.

    if (mValueHashMap != null) {
      // Values only enter through the constructor and setValue, both of which store Strings.
      propvalue = (String) mValueHashMap.get(pKey);
    } // if

    return propvalue;

  } // getValue


  //-------------------------------------
  // setValue
  //-------------------------------------

  /**
   * Set a value for a given key in a hash map.
   */
  public void setValue(String pKey, String pValue)
  {
    if (mValueHashMap == null) {
      mValueHashMap = new HashMap();
    }
    // Setting TYPE_KEY here replaces "directory", and RegistryTreeObject.isDirectory then reports
    // false.
    mValueHashMap.put(pKey, pValue);
  }
  
  //-------------------------------------
  // toString.
  //-------------------------------------

  /**
   * Return a string that represents this descriptor.
   * <P>
   * @return a String identifying the descriptor.
   */

   public String toString ()
  {
    return "DirectoryDescriptor: " + getID();
  } // toString

} // DirectoryDescriptor
