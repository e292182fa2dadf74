/*
 * Maps registry paths directly onto files of a virtual file system: directories list and nest, and
 * files hold items. Descriptors are built on demand, from a directory, from the file through the
 * meta translator, or from the file name alone, and are cached by path. Every write, remove,
 * rename or copy clears the whole cache. Listings and tree objects are built from sorted child
 * descriptors, and tree nodes recurse through directories. The service must be started first,
 * since every path lookup uses the file system fixed at start.
 */
package atg.service.registry;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.file.LocalFileSystem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A Registry over the files of a VirtualFileSystem: a registry path is a path of the file system,
 * a directory of the file system is a registry directory and a file is a registry item. By
 * default the file system is the local directory given by the directory property.
 * <p>
 * An item is read and written through the Translator given to getItem/putItem, or else through
 * the translator property (by default a ByteArrayTranslator: the item is the file's bytes). A
 * file's Descriptor is read from the file by the metaTranslator if one is set and it recognizes
 * the file; else it holds the file's name as display-name. Descriptors are cached until
 * flushCache or a change made through the registry. The filter leaves files out of listings.
 * Changes are written to the file system at once, so flush does nothing.
 */
public class SimpleRegistry extends GenericService implements Registry
{
  //-------------------------------------
  // Properties
  //-------------------------------------

  private File mDirectory;

  /** The local directory the default file system covers. */
  public File getDirectory() { return mDirectory; }
  public void setDirectory(File pDirectory) { mDirectory = pDirectory; }

  private VirtualFileSystem mVFS;

  /** The file system that holds the registry's items. */
  public VirtualFileSystem getVFS() { return mVFS; }
  public void setVFS(VirtualFileSystem pVFS) { mVFS = pVFS; }

  private VirtualFilenameFilter mFilter;

  /** Chooses the files listings include; null includes all. */
  public VirtualFilenameFilter getFilter() { return mFilter; }
  public void setFilter(VirtualFilenameFilter pFilter) { mFilter = pFilter; }

  private StreamTranslator mTranslator = new ByteArrayTranslator();

  /** Reads and writes items when no other StreamTranslator is given. */
  public StreamTranslator getTranslator() { return mTranslator; }
  public void setTranslator(StreamTranslator pTranslator) { mTranslator = pTranslator; }

  private MetaStreamTranslator mMetaTranslator;

  /** Reads the descriptors of items from their files; null gives name-only descriptors. */
  public MetaStreamTranslator getMetaTranslator() { return mMetaTranslator; }
  public void setMetaTranslator(MetaStreamTranslator pMetaTranslator) { mMetaTranslator = pMetaTranslator; }

  /** Turns descriptors into RegistryTreeObjects. */
  private final RegistryTreeObjectFactory mTreeObjectFactory = new DefaultRegistryTreeObjectFactory();

  /** Descriptors by path */
  final Map<String, Descriptor> mDescriptorCache = new HashMap<String, Descriptor>();

  //-------------------------------------
  // Life cycle
  //-------------------------------------

  /**
   * Creates the file system the registry starts with: the local directory of the directory
   * property; null if that is not set.
   */
  public VirtualFileSystem createSourceVFS() throws ServiceException
  {
    return (mDirectory == null) ? null : new LocalFileSystem(mDirectory);
  }

  /** Drops the cached descriptors. */
  public void flushCache()
  {
    // Synchronized on the map itself, the same lock getDescriptor uses, so clearing never overlaps
    // a lookup or insert.
    synchronized (mDescriptorCache) {
      mDescriptorCache.clear();
    }
  }

  @Override
  public void doStartService() throws ServiceException
  {
    // An explicitly set VFS takes precedence; the directory property is consulted only when none
    // is set.
    if (getVFS() == null)
      setVFS(createSourceVFS());
    if (getVFS() == null)
      throw new ServiceException("No file system: set the directory or the VFS property");
  }

  //-------------------------------------
  // Descriptors
  //-------------------------------------

  VirtualFile file(String pPath)
  {
    return getVFS().getFile(pPath);
  }

  public Descriptor getDescriptor(String pPath) throws RegistryException
  {
    // Lookup and insert lock the map separately, and the file is read between them without the
    // lock, so a slow read does not block other paths.
    synchronized (mDescriptorCache) {
      Descriptor cached = mDescriptorCache.get(pPath);
      if (cached != null)
        return cached;
    }
    VirtualFile file = file(pPath);
    // Missing paths are not cached, so a file created later is found on the next call.
    if (!file.exists())
      return null;
    Descriptor descriptor = null;
    if (file.isDirectory())
      descriptor = new DirectoryDescriptor(pPath, file.getName());
    else if (mMetaTranslator != null) {
      // The path is passed as the translator's context. A null result means the file is not
      // recognized, and it falls through to the name-only descriptor below.
      try (InputStream in = file.getInputStream()) {
        descriptor = mMetaTranslator.fromStream(in, pPath);
      }
      catch (IOException | TranslationException exc) {
        // Wrapped so callers see a RegistryException naming the path; nothing is cached on
        // failure.
        throw new RegistryException("Can't read the descriptor of " + pPath, exc);
      }
    }
    if (descriptor == null) {
      Map<String, Object> values = new HashMap<String, Object>();
      values.put(Descriptor.DISPLAYNAME_KEY, file.getName());
      descriptor = new MapDescriptor(pPath, values);
    }
    synchronized (mDescriptorCache) {
      mDescriptorCache.put(pPath, descriptor);
    }
    return descriptor;
  }

  /**
   * The descriptors of the children of pPath that the filter accepts, directories if
   * pDirectories, files if pFiles; null if pPath is no directory.
   */
  Descriptor[] getChildDescriptors(String pPath, boolean pDirectories, boolean pFiles)
    throws RegistryException
  {
    VirtualFile dir = file(pPath);
    // A path that is not a directory yields null. With a filter set, names it rejects are never
    // seen by the flags below or by getDescriptor.
    String[] names = !dir.isDirectory() ? null : (mFilter == null) ? dir.list() : dir.list(mFilter);
    if (names == null)
      return null;
    // Names sort in String order, so b, a.txt, C come out as C, a.txt, b, since capitals sort
    // first.
    Arrays.sort(names);
    List<Descriptor> descriptors = new ArrayList<Descriptor>();
    for (String name : names) {
      // Each child is tested for being a directory and kept only if its kind was asked for. Its
      // descriptor comes through getDescriptor, so it is cached too.
      boolean isDir = dir.getChild(name).isDirectory();
      if (isDir ? pDirectories : pFiles)
        descriptors.add(getDescriptor(RegistryTreeObject.getChildPathname(pPath, name)));
    }
    return descriptors.toArray(new Descriptor[descriptors.size()]);
  }

  public Descriptor[] getDescriptors(String pPath) throws RegistryException
  {
    // Files only; subdirectories are left out.
    return getChildDescriptors(pPath, false, true);
  }

  public Descriptor[] getDirectoriesAndDescriptors(String pPath) throws RegistryException
  {
    return getChildDescriptors(pPath, true, true);
  }

  public String[] getDirectoryList(String pPath)
  {
    try {
      Descriptor[] dirs = getChildDescriptors(pPath, true, false);
      // Null from getChildDescriptors means pPath is no directory. An existing item then gives an
      // empty list, and a missing path gives null.
      if (dirs == null)
        return file(pPath).exists() ? new String[0] : null;
      String[] paths = new String[dirs.length];
      for (int i = 0; i < dirs.length; i++)
        paths[i] = dirs[i].getID();
      return paths;
    }
    catch (RegistryException exc) {
      // directory descriptors are read from no file
      return null;
    }
  }

  public boolean addDirectory(String pPath)
  {
    VirtualFile dir = file(pPath);
    // An existing directory short-circuits, so mkdirs is called only when the directory is not
    // there yet.
    return dir.isDirectory() || dir.mkdirs();
  }

  //-------------------------------------
  // Items
  //-------------------------------------

  public Object getItem(String pPath) throws RegistryException
  {
    return getItem(pPath, null, null);
  }

  public Object getItem(String pPath, Object pContext) throws RegistryException
  {
    return getItem(pPath, pContext, null);
  }

  StreamTranslator translator(Translator pTranslator)
  {
    // A Translator of any other kind is ignored, not rejected, and the translator property is used
    // instead.
    return (pTranslator instanceof StreamTranslator) ? (StreamTranslator) pTranslator : mTranslator;
  }

  public Object getItem(String pPath, Object pContext, Translator pTranslator)
    throws RegistryException
  {
    VirtualFile file = file(pPath);
    // Directories and missing paths both return null rather than throwing.
    if (!file.isFile())
      return null;
    try (InputStream in = file.getInputStream()) {
      return translator(pTranslator).fromStream(in, pContext);
    }
    catch (IOException | TranslationException exc) {
      throw new RegistryException("Can't read item " + pPath, exc);
    }
  }

  public boolean putItem(String pPath, Object pItem) throws RegistryException
  {
    return putItem(pPath, pItem, null, null);
  }

  public boolean putItem(String pPath, Object pItem, Object pContext) throws RegistryException
  {
    return putItem(pPath, pItem, pContext, null);
  }

  public boolean putItem(String pPath, Object pItem, Object pContext, Translator pTranslator)
    throws RegistryException
  {
    VirtualFile file = file(pPath);
    VirtualFile parent = file.getParentFile();
    // Parent directories are not created here, so addDirectory must come first for a new
    // directory. A directory at pPath itself is also refused.
    if (parent == null || !parent.isDirectory() || file.isDirectory())
      throw new RegistryException("No directory to put item " + pPath + " in");
    try (OutputStream out = file.getOutputStream()) {
      translator(pTranslator).toStream(pItem, out, pContext);
    }
    catch (IOException | TranslationException exc) {
      throw new RegistryException("Can't write item " + pPath, exc);
    }
    finally {
      // In finally, so the cache is cleared whether the write succeeded or threw.
      flushCache();
    }
    // Failure always throws, so the result is true whenever the method returns.
    return true;
  }

  public boolean removeItem(String pPath)
  {
    // The cache is cleared before the delete, whether or not the delete succeeds.
    flushCache();
    return file(pPath).delete();
  }

  public boolean renameItem(String pOldPath, String pNewPath)
  {
    flushCache();
    VirtualFile source = file(pOldPath);
    if (!source.exists())
      return false;
    VirtualFile target = file(pNewPath);
    VirtualFile backup = null;
    // Only an existing item is displaced; a directory at the target is left to renameTo.
    if (target.isFile()) {
      // The target is moved aside to pNewPath~, or, if that is taken, to pNewPath~1, pNewPath~2
      // and so on.
      String backupPath = pNewPath + "~";
      for (int i = 1; itemExists(backupPath); i++)
        backupPath = pNewPath + "~" + i;
      backup = file(backupPath);
      // If the target can't be moved aside, the rename is abandoned with both files untouched.
      if (!target.renameTo(backup))
        return false;
    }
    // On success the displaced target is deleted.
    if (source.renameTo(file(pNewPath))) {
      if (backup != null)
        backup.delete();
      return true;
    }
    // The rename failed, so the displaced target is moved back to its own path.
    if (backup != null)
      backup.renameTo(file(pNewPath));
    return false;
  }

  public boolean copyItem(String pOldPath, String pNewPath)
  {
    VirtualFile source = file(pOldPath);
    // Only files are copied; a directory or missing source returns false without touching the
    // cache.
    if (!source.isFile())
      return false;
    flushCache();
    try (InputStream in = source.getInputStream();
         OutputStream out = file(pNewPath).getOutputStream()) {
      // Both streams are closed by try-with-resources even when the transfer fails. A failure is
      // logged and reported as false, not thrown.
      in.transferTo(out);
      return true;
    }
    catch (IOException exc) {
      vlogError(exc, "Can't copy {0} to {1}", pOldPath, pNewPath);
      return false;
    }
  }

  //-------------------------------------
  // Tree objects and nodes
  //-------------------------------------

  public RegistryTreeObject getTreeObject(String pPath) throws RegistryException
  {
    Descriptor descriptor = getDescriptor(pPath);
    // A missing path gives null rather than an exception.
    return (descriptor == null) ? null : treeObject(descriptor);
  }

  RegistryTreeObject treeObject(Descriptor pDescriptor)
  {
    RegistryTreeObject object = mTreeObjectFactory.createObject(pDescriptor);
    // Setting the flag takes an extra listing of subdirectories, so each directory tree object
    // costs one more directory scan.
    if (object.isDirectory()) {
      String[] subdirs = getDirectoryList(object.getPathname());
      object.setHasSubdirectories(subdirs != null && subdirs.length > 0);
    }
    return object;
  }

  /** Tree objects of the children of pPath (directories first), passing pFilter if given. */
  RegistryTreeObject[] treeObjects(String pPath, boolean pDirectories, boolean pItems,
                                   RegistryFilter pFilter)
    throws RegistryException
  {
    Descriptor[] descriptors = getChildDescriptors(pPath, pDirectories, pItems);
    if (descriptors == null)
      return new RegistryTreeObject[0];
    List<RegistryTreeObject> objects = new ArrayList<RegistryTreeObject>();
    for (Descriptor descriptor : descriptors) {
      RegistryTreeObject object = treeObject(descriptor);
      // The filter sees each object wrapped in a fresh node with no children, so it cannot judge
      // by descendants.
      if (pFilter == null || pFilter.acceptNode(new RegistryTreeNode(object)))
        objects.add(object);
    }
    RegistryTreeObject[] result = objects.toArray(new RegistryTreeObject[objects.size()]);
    // Re-sorted by RegistryTreeObject's natural order, which replaces the name order from
    // getChildDescriptors.
    Arrays.sort(result);
    return result;
  }

  /**
   * The children of pPath; with pDirectoryItems the directories too, else the items only.
   */
  public RegistryTreeObject[] listObjects(String pPath, RegistryFilter pFilter,
                                          boolean pDirectoryItems)
    throws RegistryException
  {
    // Items are always included; pDirectoryItems decides only whether directories come too.
    return treeObjects(pPath, pDirectoryItems, true, pFilter);
  }

  public RegistryTreeObject[] listDirectories(String pPath, boolean pReturnSubtrees)
    throws RegistryException
  {
    RegistryTreeObject[] dirs = treeObjects(pPath, true, false, null);
    if (!pReturnSubtrees)
      return dirs;
    List<RegistryTreeObject> all = new ArrayList<RegistryTreeObject>();
    for (RegistryTreeObject dir : dirs) {
      all.add(dir);
      // Depth-first: each directory is followed by its whole subtree before its next sibling, as
      // in a, a/x, a/x/y, b.
      all.addAll(Arrays.asList(listDirectories(dir.getPathname(), true)));
    }
    return all.toArray(new RegistryTreeObject[all.size()]);
  }

  public RegistryTreeObject[] listItems(String pPath) throws RegistryException
  {
    return treeObjects(pPath, false, true, null);
  }

  public RegistryTreeNode getTreeNodes(String pPath, RegistryFilter pFilter)
    throws RegistryException
  {
    return treeNode(pPath, true, pFilter);
  }

  public RegistryTreeNode getDirectoryNodes(String pPath) throws RegistryException
  {
    // Directories only, with no filter.
    return treeNode(pPath, false, null);
  }

  /** The node of pPath with the nodes below it, items too if pItems; null if no such path. */
  RegistryTreeNode treeNode(String pPath, boolean pItems, RegistryFilter pFilter)
    throws RegistryException
  {
    RegistryTreeObject object = getTreeObject(pPath);
    if (object == null)
      return null;
    RegistryTreeNode node = new RegistryTreeNode(object);
    if (object.isDirectory()) {
      // The filter is applied at every level, and a rejected directory drops its whole subtree
      // because it is never recursed into.
      for (RegistryTreeObject child : treeObjects(pPath, true, pItems, pFilter))
        node.add(child.isDirectory() ? treeNode(child.getPathname(), pItems, pFilter)
                 : new RegistryTreeNode(child));
      // Set after all children are added, and also for an empty directory.
      node.setPopulated(true);
    }
    return node;
  }

  //-------------------------------------
  // Paths
  //-------------------------------------

  /**
   * The path of pPathElement in pBasePathname, with a number before its extension if the path is
   * taken, as "a1.json" for "a.json".
   */
  public String getUniquePathname(String pBasePathname, String pPathElement)
  {
    String path = RegistryTreeObject.getChildPathname(pBasePathname, pPathElement);
    // dot > 0 keeps a leading dot in the stem, so .cfg gives .cfg1, .cfg2. report.tar.gz splits at
    // its last dot into report.tar1.gz.
    int dot = pPathElement.lastIndexOf('.');
    String stem = (dot > 0) ? pPathElement.substring(0, dot) : pPathElement;
    String extension = (dot > 0) ? pPathElement.substring(dot) : "";
    // The unnumbered name is tried first, and numbering starts at 1 and stops at the first free
    // path.
    for (int i = 1; itemExists(path); i++)
      path = RegistryTreeObject.getChildPathname(pBasePathname, stem + i + extension);
    return path;
  }

  /** This registry has no path prefix. */
  public String getPathPrefix()
  {
    return null;
  }

  public boolean itemExists(String pPathname)
  {
    // Directories count too, so getUniquePathname never returns the path of an existing directory.
    return file(pPathname).exists();
  }

  public boolean isVersioned()
  {
    return false;
  }

  /** Changes are written at once: nothing to do. */
  public void flush()
  {
  }
}
