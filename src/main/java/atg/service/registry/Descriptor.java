package atg.service.registry;

import java.util.Iterator;

/**
 * Represents a descriptor for a single item in the Registry.
 * A Descriptor contains information about a single item in
 * the Registry.  An item's Descriptor does not contain the
 * item itself, but contains the item's item path.
 * <p>
 * An item's Descriptor is used by the Registry to associate and
 * locate the actual item.  A Descriptor always contains a specific
 * item in the Registry, but may be for a nonexistent item.
 * An nonexistent item (i.e., not present in the Registry) may have
 * a Descriptor, although not all implementations may provide access
 * to Descriptors for non-existent items.
 * <p>
 * Be careful not to confuse a <code>Descriptor</code> with a <code>RegistryTreeObject</code>,
 * although in some cases they contain similar information.  The <code>Descriptor</code>
 * is always associated with one and only one <code>RegistryNode</code> maintained
 * by the Registry.  In contrast, a <code>RegistryTreeObject</code> can be
 * associated with several <code>RegistryTreeNode</code>s.
 * 
 * A descriptor has a unique ID.
 * <p>
 * A Registry will return Descriptor objects when assigned or queried for
 * a specific item.
 * A Descriptor never points to an actual item in the Registry, but can be used to 
 * retrieve the corresponding Registry item.  This allows applications to directly
 * maintain information about Registry items without impacting response time.
 * A descriptor will be given a unique ID by the Registry.
 * Implementations are not required to modify a descriptor.
 * Refer to the MutableDescriptor interface for details on modifying a Descriptor.
 */

public interface Descriptor {
  //-------------------------------------
  /** Class version string */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/Descriptor.java#2 $$Change: 768621 $";

  //-------------------------------------
  /*
   * Descriptor keys.
   * Descriptors can contain zero or more keys which specify name-value
   * pairs.
   */

  /**
   * the string "type" -- type of item the descriptor represents
   */
  public static final String TYPE_KEY = "type";
  /** item type for a directory */
  public static final String DIRECTORY_TYPE = "directory";

  /**
   * "title" -- title of the item
   */
  public static final String TITLE_KEY = "title";

  /**
   * "description" -- description if the item
   */
  public static final String DESCRIPTION_KEY = "description";

  /**
   * "display-name" -- the name displayed or some other presentation of
   * the item
   */
  public static final String DISPLAYNAME_KEY = "display-name";

  //-------------------------------------
  /**
   * Get an iteration of the keys of this Descriptor.
   * @return an Iterator of Strings that represent the actual
   * keys of the Descriptor.  If the Descriptor does not
   * support the notion of keys, null will be returned.
   */

  public Iterator getKeys();

  //-------------------------------------
  /**
   * Get the String value corresponding to the given String key.
   * <P>
   * NOTE: some implementations of a Descriptor may choose to
   * return cached values for speedy read access.  This will
   * preclude these implementations from offering a setProperty method.
   *
   * @param pKey a String representing a key in the Descriptor.
   * @return a String containing the value of the property with
   * the given name, or null if such a property is not defined.
   */

  public String getValue(String pKey);

  //-------------------------------------
  /**
   * Get the ID of this Descriptor.
   * The ID is a String representing a unique ID for the item that
   * this Descriptor represents.
   * <P>
   */

  public String getID ();
}
