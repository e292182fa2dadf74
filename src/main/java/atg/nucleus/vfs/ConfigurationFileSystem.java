/*
 * Presents the configuration layers as one virtual file system, rooted at the same directory in
 * each layer. getFile resolves a path in every layer, picks the most specific file that exists,
 * and wraps it in a proxy. Through the proxy, children, parent and listings go back through this
 * merged view instead of staying inside one layer; every other call goes to the chosen layer's
 * file. list merges the directory names of all layers.
 */
package atg.nucleus.vfs;

import atg.nucleus.ConfigurationFileSystems;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One VirtualFileSystem over a directory of every layer of the configuration path, as Nucleus
 * reads configuration: a file is taken from the last (most specific) layer that has it, and a
 * directory lists the names of all layers. Its root is the directory at the given path of each
 * layer.
 */
public class ConfigurationFileSystem
  implements VirtualFileSystem
{
  /**
   * Used for the root path and for every path given as a string.
   */
  static final String SEPARATOR = "/";

  /** The layers, most basic first */
  VirtualFileSystem[] mFileSystems;
  /** The directory of each layer that is the root */
  VirtualPath mPath;
  /** Files the listings leave out, or null */
  VirtualFilenameFilter mFilter;
  VirtualFileSystemDescriptor mDescriptor;

  //------------------------------------
  /**
   * @param pLayers the layers of the configuration path
   * @param pPath the directory of each layer that is the root of this file system
   * @param pFilter chooses the names directories list; null lists all
   */
  public ConfigurationFileSystem(ConfigurationFileSystems pLayers, String pPath,
                                 VirtualFilenameFilter pFilter)
  {
    mFileSystems = pLayers.getFileSystems();
    mPath = new VirtualPath(pPath, SEPARATOR);
    mFilter = pFilter;
    mDescriptor = new VirtualFileSystemDescriptor("config:" + mPath, null);
  }

  //------------------------------------
  /** The layers, most basic first. */
  public VirtualFileSystem[] getFileSystems()
  {
    // Arrays are copied both on get and on set, so changing an array a caller holds never changes
    // the layers in use.
    return mFileSystems.clone();
  }

  /** Replaces the layers, most basic first. */
  public void setFileSystems(VirtualFileSystem[] pFileSystems)
  {
    mFileSystems = pFileSystems.clone();
  }

  //------------------------------------
  public VirtualFileSystemDescriptor getDescriptor() { return mDescriptor; }
  /**
   * A string path is taken below the root and split on "/".
   */
  public VirtualFile getFile(String pPath) { return getFile(new VirtualPath(pPath, SEPARATOR)); }
  public String separator() { return SEPARATOR; }
  public String getVFSName() { return mDescriptor.getName(); }

  //------------------------------------
  public void handleUpdate()
  {
    // Forwards to every layer, most basic first.
    for (VirtualFileSystem layer : mFileSystems)
      layer.handleUpdate();
  }

  //------------------------------------
  /**
   * The file of the last layer that has pPath, or of the last layer if none has it. The file
   * answers as a file of this file system: its children, parent and listings are this file
   * system's.
   */
  public VirtualFile getFile(final VirtualPath pPath)
  {
    // Every layer's file is kept, not only the chosen one, because the proxy's listings merge all
    // of them.
    final VirtualFile[] files = new VirtualFile[mFileSystems.length];
    VirtualFile found = null;
    for (int i = 0; i < files.length; i++) {
      files[i] = mFileSystems[i].getFile(mPath.append(pPath));
      // Keeps the last file that exists; while none exists, each later layer replaces the one
      // before. Example: with layers A, B and C where only A and B have the file, B's file is
      // used. When none has it, C's is used, so the result reports that it does not exist yet
      // still points at the most specific layer.
      if (found == null || files[i].exists() || !found.exists())
        found = files[i];
    }
    // Happens only when there are no layers at all.
    if (found == null)
      return null;
    final VirtualFile file = found;
    // The proxy keeps pPath, the path below the root, so child and parent lookups are worked out
    // in this file system's terms.
    return (VirtualFile) Proxy.newProxyInstance(
      VirtualFile.class.getClassLoader(), new Class[] { VirtualFile.class },
      new InvocationHandler() {
        public Object invoke(Object pProxy, Method pMethod, Object[] pArgs) throws Throwable {
          String name = pMethod.getName();
          // A child, given as a string or a VirtualPath, is appended to this file's path and
          // resolved afresh over all layers, so a child may come from a different layer than its
          // parent.
          if (name.equals("getChild"))
            return getFile((pArgs[0] instanceof VirtualPath) ? pPath.append((VirtualPath) pArgs[0])
                           : pPath.append((String) pArgs[0]));
          // The root, an empty path, has no parent within this file system.
          if (name.equals("getParentFile"))
            return (pPath.size() == 0) ? null : getFile(pPath.getParent());
          if (name.equals("getFileSystem"))
            return ConfigurationFileSystem.this;
          if (name.equals("getVirtualPath"))
            return pPath;
          // Both listing methods merge the layers; a call with no arguments passes no filter.
          if (name.equals("list") || name.equals("getList"))
            return list((VirtualFile) pProxy, files, (pArgs == null) ? null : pArgs[0]);
          // Everything else, such as exists or reading the contents, is answered by the chosen
          // layer's file alone.
          try {
            return pMethod.invoke(file, pArgs);
          }
          catch (InvocationTargetException exc) {
            // Rethrows what the delegate itself threw, so callers see the original exception and
            // not the reflection wrapper.
            throw exc.getCause();
          }
        }
      });
  }

  //------------------------------------
  /**
   * The names of all layers' directories, filtered by the filter of this file system and by
   * pFilter (a VirtualFilenameFilter or a regular expression); null if no layer has the directory.
   */
  String[] list(VirtualFile pDirectory, VirtualFile[] pFiles, Object pFilter)
  {
    // Stays null until some layer lists the directory. Null therefore means no layer has it, while
    // an empty array means the directory exists but no name passes the filters.
    Set<String> names = null;
    for (VirtualFile file : pFiles) {
      // A string filter goes to each layer's own list call. A VirtualFilenameFilter is applied
      // below instead, with the proxy passed as the directory.
      String[] layerNames = (pFilter instanceof String) ? file.list((String) pFilter) : file.list();
      if (layerNames == null)
        continue;
      if (names == null)
        names = new LinkedHashSet<String>();
      for (String name : layerNames) {
        // A name is kept only if both this file system's filter and the call's filter accept it.
        // The set keeps one copy of each name, in first-seen order, most basic layer first.
        // Example: A lists x and y, B lists y and z, giving x, y, z.
        if ((mFilter == null || mFilter.accept(pDirectory, name)) &&
            (!(pFilter instanceof VirtualFilenameFilter) ||
             ((VirtualFilenameFilter) pFilter).accept(pDirectory, name)))
          names.add(name);
      }
    }
    return (names == null) ? null : names.toArray(new String[names.size()]);
  }

  //------------------------------------
  @Override
  public String toString()
  {
    return "ConfigurationFileSystem(" + mPath + ")";
  }
}
