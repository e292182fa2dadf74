package atg.service.registry;

/**
 * A Registry is a logical repository for information.
 * <P>
 * The item paths maintained by the Registry are similar to a Posix
 * filesystem path.  The Registry path is different than a filesystem
 * in several respects.
 * <P>
 * The key difference between a Registry and a filesystem is that the
 * notion of an item path in this interface is not tied to any particular 
 * implementation; that is, item paths may or may not correspond to
 * Paths within a filesystem.
 * An implementation of the registry can choose not to maintain the hierarchical
 * nature of files, but instead use other means to maintain this hierarchy.  For
 * example, entries in a database, XML, or other hierarchical structures.
 * <P>
 * A Registry has no concept of a root item, although individual implementations
 * may choose to do so.
 * <P>
 *
 */

public interface Registry {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/registry/Registry.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Methods dealing with Descriptors
  /**
   * Get a descriptor by pathname in the Registry tree.
   * <p>
   *
   * @param pPath the item path for which to return the Descriptor.
   * @return a Descriptor for the item at the given position in the Registry.  If no such
   * descriptor exists but it contains a registry item at this location, null is returned.
   * @exception RegistryException if the Registry could not return a Descriptor and this is not a condition that should be interpreted as an indication of non-existance.
   */

  public Descriptor getDescriptor(String pPath) throws RegistryException;

  //-------------------------------------
  /**
   * Get a list of descriptors from a directory in the Registry tree.
   * <p>
   *
   * @param pPath the item path for the directory from which to return descriptors.
   * @return an array of Descriptors for the items in the given directory in the Registry.  If no such
   * descriptors exist but it contains items, null is returned.
   * @exception RegistryException if the Registry could not return any Descriptors and this is not a condition that should be interpreted as an indication of non-existance.
   */
  
  public Descriptor[] getDescriptors(String pPath) throws RegistryException;

  //-------------------------------------
  /**
   * Get a list of directories and items (registry tree objects) from a directory in the Registry tree.
   * <p>
   *
   * @param pPath the item path for the directory from which to return descriptors.
   * @return an array of Descriptors for the items in the given directory in the Registry.  If no such
   * descriptors exist but it contains items, null is returned.
   * @exception RegistryException if the Registry could not return any Descriptors and this is not a condition that should be interpreted as an indication of non-existance.
   */
  
  public Descriptor[] getDirectoriesAndDescriptors(String pPath) throws RegistryException;

  //-------------------------------------
  /**
   * Get a list of the subdirectories of the directory corresponding
   * to the given pathname in the Registry tree.
   * <p>
   * Clients should generally avoid calling this method since a Registry
   * item may be a branch in conceptual Registry tree
   * if there is any item present as a leaf of that branch.
   * Hence, this method may not return expected directories which have items.
   * Clients should call {@link #listDirectories} instead.
   *
   * @param pPath the item path for which to return the subdirectories.
   * @return a list of the paths that are subdirectories of
   * of the item at the given item position in the Registry.  
   * If no such directories exist, an empty list is returned.  If no item
   * exists at that location, null is returned.
   */

  public String[] getDirectoryList(String pPath);

  //-------------------------------------
  /**
   * Add a directory at the given pathname in the Registry tree.
   *
   * @param pPath the pathname of the directory to add.
   */

  public boolean addDirectory(String pPath);

  //-------------------------------------
  // Methods dealing with Registry items
  //-------------------------------------

  /**
   * Get a registry item at a certain location in the Registry tree.
   * <p>
   * Should an item be returned by an accessor that implements
   * an immutable interface (see the {@link MutableDescriptor}), changes
   * to the item within the Registry will not be seen until
   * some application-specific save operation is performed on
   * the item.
   * This allows implementations of mutable registry objects to cache
   * the information sent to and from implementations of the Registry.
   * <p>
   * Note also that there is the convention that all objects returned
   * by this method must implement the equals and hashCode methods
   * so that caching of these objects can be implemented.
   * <P>
   * Clients should be prepared to handle null returns.
   *
   * @param pPath the item path for which to return the Registry item.
   * @return the Java object associated with the given path, 
   * or null if no such object exists.
   */

  public Object getItem (String pPath) throws RegistryException;


  //-------------------------------------
  /**
   * Get a registry item at a certain location in the
   * Registry tree, giving the implementation some additional
   * context if needed.
   *
   * @see #getItem(String)
   *
   * @param pPath the item path for which to return the Registry item.
   * @param pContext some additional context to the Registry that
   * may be used in some implementation-specific way.
   * @return the Java object associated with the given path, 
   * or null if no such object exists.
   */

  public Object getItem (String pPath, Object pContext) throws RegistryException;

  //-------------------------------------
  /**
   * Get a registry item at a certain location in the
   * Registry tree, giving the implementation some additional
   * context if needed, and using a Translator to handle
   * the result if the results of the query can be translated
   * by the Translator.
   *
   * @see #getItem(String)
   *
   * @param pPath the item path for which to return the Registry item.
   * @param pContext some additional context to the Registry that
   * may be used in some implementation-specific way.
   * @param pTranslator a Translator used to interpret the results
   * of the query, if applicable.
   * @return the Java object associated with the given path, 
   * or null if no such object exists.
   */

  public Object getItem (String pPath, Object pContext, Translator pTranslator) throws
    RegistryException;

  //-------------------------------------
  /**
   * Add a specific Registry item object to the Registry tree at a
   * specific location.  If a a registry item already exists at
   * that location, the old item will be overwritten.
   * <p>
   * The path must already exist within the Registry, otherwise
   * an exception will be thrown.  Implementations of this interface
   * are not required to create parent directors if they do not exist.
   * 
   *
   * @exception RegistryException If the item could not be added to the Registry.
   * This is not the same as the Registry returning a null return value.
   */

  public boolean putItem (String pPath, Object pItem)
    throws RegistryException;

  //-------------------------------------
  /**
   * Add a specific Registry item object to the Registry tree at a
   * specific location.  If a a registry item already exists at
   * that location, the old item will be overwritten.
   * <p>
   * The path must already exist within the Registry, otherwise
   * an exception will be thrown.  Implementations of this interface
   * are not required to create parent directors if they do not exist.
   * 
   *
   * @param pPath the pathname at which to store the item within the Registry
   * @param pItem the registry item item to add into the Registry tree
   * @param pContext some additional context to the Registry that
   * may be used in some implementation-specific way.
   *
   * @exception RegistryException If the item could not be added to the Registry.
   * This is not the same as the Registry returning a null return value.
   */

  public boolean putItem (String pPath, Object pItem, Object pContext)
    throws RegistryException;

  //-------------------------------------
  /**
   * Add a specific Registry item object to the Registry tree at a
   * specific location.  If a a registry item already exists at
   * that location, the old item will be overwritten.
   * <p>
   * The path must already exist within the Registry, otherwise
   * an exception will be thrown.  Implementations of this interface
   * are not required to create parent directors if they do not exist.
   * 
   *
   * @param pPath the pathname at which to store the item within the Registry
   * @param pItem the registry item item to add into the Registry tree
   * @param pContext some additional context to the Registry that
   * may be used in some implementation-specific way.
   * @param pTranslator a Translator used to interpret the results
   * of the query, if applicable.
   *
   * @exception RegistryException If the item could not be added to the Registry.
   * This is not the same as the Registry returning a null return value.
   */

  public boolean putItem (String pPath, Object pItem, Object pContext, Translator pTranslator)
    throws RegistryException;

  //-------------------------------------
  /**
   * Remove a registry item object from the Registry tree at a specific
   * location.
   *
   * @param pPath the pathname of the item to remove from the Registry
   */

  public boolean removeItem (String pPath);

  //-------------------------------------
  /**
   * Rename a Registry item to include a new path.  Note that if
   * the implementation in question supports the item, the item 
   * should be moved within the Registry's implementation, otherwise
   * a copy of the item must be saved (and the old item deleted if supported).
   *
   * If an item already exists at the new pathname, it will be overwritten.
   *
   * @param pOldPath the current path of the item.
   * @param pNewPath the path to which to move the item.
   */

  public boolean renameItem (String pOldPath, String pNewPath);

  //-------------------------------------
  /**
   * Copy a registry item from one pathname in the Registry to
   * a second pathname in the registry.  Note that the original
   * item is not removed.
   * <P>
   * If an item already exists at the new pathname, it will be overwritten.
   *
   * @param pOldPath the pathname of the source item.
   * @param pNewPath the pathname of the destination item.
   */

  public boolean copyItem (String pOldPath, String pNewPath);

  //-------------------------------------
  /**
   * Return a RegistryTreeObject for the item at the given pathname.
   * Return null if no item was defined by that pathname.
   * 
   *
   * @param pPath a String pathname for the retrieved item.
   */

  public RegistryTreeObject getTreeObject (String pPath) throws RegistryException;

  //-------------------------------------
  /**
   * Return an array of RegistryTreeObjects containing Descriptors
   * for the objects underneath the given pathname.
   *
   * @param pPath a String pathname for the source item.
   * @param pFilter a filter to filter the list of paths with.  This 
   * parameter may be null if no filter is to be used.  The objects
   * returned must be convertable into String objects (by a toString() method
   * if not by typecasting)
   * @param pDirectoryItems if true, also list directories; if false, only list
   * the directories
   */

  public RegistryTreeObject[] listObjects (String pPath, RegistryFilter pFilter, boolean pDirectoryItems) 
    throws RegistryException;

  //-------------------------------------
  /**
   * Return an array of RegistryTreeObjects containing Descriptors for
   * subdirectories underneath the given pathname which are 
   * not explicitly filetyped as ItemDescriptor or DirectoryDescriptor,
   * since they are implicitly of type DirectoryDescriptor.
   * The objects returned must be RegistryTreeObjects.
   *
   * @param pPath a String pathname for the source item.
   * @param pReturnSubtrees whether to recurse and include subtree paths in the results.
   */

  public RegistryTreeObject[] listDirectories(String pPath, 
                                              boolean pReturnSubtrees)
    throws RegistryException;

  //-------------------------------------
  /**
   * Return an array of RegistryTreeObjects containing Descriptors for
   * items (registry objects items) which are not
   * directories underneath the given pathname.
   *
   * @param pPath a String pathname for the source item.
   */

  public RegistryTreeObject[] listItems(String pPath) throws
    RegistryException;

  //-------------------------------------
  /**
   * Return an array of RegistryTreeNods containing information
   * for the items underneath the given pathname.
   *
   * @param pPath a String pathname for the source item.
   * @param pFilter a filter to filter the list of paths with.  This 
   * parameter may be null if no filter is to be used.  The objects
   * returned must be convertable into String objects (by a toString() method
   * if not by typecasting)
   */

  public RegistryTreeNode getTreeNodes(String pPath, RegistryFilter pFilter) throws
    RegistryException;

  //-------------------------------------
  /**
   * Get a node for a trim directory (no items).
   * All the directory nodes for all branches will be returned.
   * Note that this method will fetch the RegistryTreeObject for the given
   * pathname.
   * <p>
   * This is useful when retrieving a directory tree in a size-efficient
   * manner.  A tree of items from a path will contain items and many
   * directories that may or may not contain items.  Since the descriptor objects
   * typically represent an important amount of memory when operating
   * on many objects, it's generally best to retrieve only the branches up
   * to the leaves of the tree, then lazily fetch individual items and directories
   * as needed.
   * <p>
   * @param pPath a String pathname for the source item.
   */

  public RegistryTreeNode getDirectoryNodes(String pPath) throws
    RegistryException;

  //-------------------------------------
  /**
   * Get a unique pathname given a pathname and a arbitrary additional
   * 'pathname' element, where the pathname refers to a directory
   * in the Registry. This method allows the construction 
   * of registry item pathnames without slash errors.
   * <p>
   * Note that the pathname returned may or may not be a string that
   * results from combining the given pathname and pathElement elements; however,
   * its portions will only be separated by slashes.
   * <p>
   * This method should be used rather than constructing a pathname
   * by appending to a pathname with a '/' string.
   * This is because an implementation of a Registry may not use '/'
   * for its pathname separator.
   *
   * @param pBasePathname the pathname of a directory in the registry.
   * @param pPathElement the additional element to add
   * @return a pathname consisting of pBasePathname with the additional element
   * pPathElement; furthermore, the pathname returned will not reference any
   * existing registry item.
   */

  public String getUniquePathname(String pBasePathname, String pPathElement);


  //-------------------------------------
  /**
   * Get the pathname prefix for pathnames in this Registry. All external
   * references to pathnames within the registry must include this
   * prefix or some variation of it that refers to the location
   * of the registry.
   * <p>
   * Note that the implementation of this method should return null
   * if the Registry implementation chooses not to worry about providing
   * this feature.
   * <p>
   * @return a String identifying the prefix which references this Registry; null
   * if this implementation of a Registry ignores this responsibility.
   */

  public String getPathPrefix();

  //-------------------------------------
  /**
   * Return true if an item exists in the Registry, false otherwise.
   * <P>
   * The pathname specified can be a directory or a registry object item.
   *
   * @param pPathname the pathname of a directory in the registry that does or does not exist.
   * @return true if an item exists in the Registry, false otherwise.
   */

  public boolean itemExists(String pPathname);

  //-------------------------------------
  /**
   * Return true if this Registry is versioned.
   * 
   * <P>
   * @return true if the implementation of the Registry supports versioning.
   */

  public boolean isVersioned();

  //-------------------------------------
  /**
   * Guarantee that all items and directories in the Registry are visible to all clients.
   * If the Registry is implemented such that all items and directories are immediately visible, this method
   * should exhibit no behavior.
   * <p>
   * Note that clients have fine-grained control over a Registry.  A Registry can be implemented
   * to do multiple object creation and modification in a transaction mechanism, or some other
   * mechanism that guarantees that modifications are not visible until the Registry is told
   * that objects are ready to be made visible.
   * No modifications done via the Registry interface has been guaranteed to be saved until flush()
   * is called.
   */

  public void flush ();

} // Registry
