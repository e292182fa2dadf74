/*
 * Keeps a whole file tree in two maps keyed by rooted VirtualPath: mEntries holds each path's
 * contents or the DIRECTORY sentinel, and mModified its last change time. put is the only writer
 * that checks structure, refusing any path whose parent entry is not DIRECTORY. MemFile reads and
 * changes both maps while holding the mEntries lock, which guards mModified as well.
 */
package atg.vfs.mem;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * A VirtualFileSystem held in memory: it starts as an empty root directory, and what is written
 * to it is kept until the file system is dropped. Its files are MemFiles.
 */
public class MemFileSystem
  implements VirtualFileSystem
{
  static final String SEPARATOR = "/";

  VirtualFileSystemDescriptor mDescriptor;

  /**
   * The entries by path: the contents (byte[]) of a file, or DIRECTORY for a directory. Guarded
   * by itself.
   */
  final Map<VirtualPath, Object> mEntries = new HashMap<VirtualPath, Object>();

  /** The entry of a directory */
  static final Object DIRECTORY = new Object();

  /** The modification times by path */
  final Map<VirtualPath, Long> mModified = new HashMap<VirtualPath, Long>();

  //------------------------------------
  /**
   * @param pName the name of the file system
   * @exception IOException kept for file systems that need storage; memory needs none
   */
  public MemFileSystem(String pName) throws IOException
  {
    mDescriptor = new VirtualFileSystemDescriptor(pName, pName);
    // The root has size 0, so put skips the parent check; without this entry no path could ever be
    // stored, since every parent chain ends at the root.
    put(VirtualPath.ROOT_PATH, DIRECTORY);
  }

  //------------------------------------
  public VirtualFileSystemDescriptor getDescriptor()
  {
    return mDescriptor;
  }

  //------------------------------------
  public VirtualFile getFile(String pPath)
  {
    return getFile(new VirtualPath(pPath, SEPARATOR));
  }

  //------------------------------------
  public VirtualFile getFile(VirtualPath pPath)
  {
    // Each call makes a new MemFile, but files for equal paths compare equal.
    return new MemFile(this, VirtualPath.ROOT_PATH.append(pPath));
  }

  //------------------------------------
  public String separator()
  {
    return SEPARATOR;
  }

  //------------------------------------
  /** Memory has no other writer, so there is nothing to drop. */
  public void handleUpdate()
  {
  }

  //------------------------------------
  public String getVFSName()
  {
    return mDescriptor.getName();
  }

  //------------------------------------
  Object get(VirtualPath pPath)
  {
    synchronized (mEntries) {
      return mEntries.get(pPath);
    }
  }

  //------------------------------------
  /** Stores an entry whose parent is a directory; false if it has none. */
  boolean put(VirtualPath pPath, Object pEntry)
  {
    synchronized (mEntries) {
      // Calling get here takes the same lock again, which Java allows for the thread that holds
      // it.
      if (pPath.size() > 0 && get(pPath.getParent()) != DIRECTORY)
        return false;
      mEntries.put(pPath, pEntry);
      // Every store, including an overwrite of a file's contents, sets the time to now.
      mModified.put(pPath, System.currentTimeMillis());
      return true;
    }
  }

  //------------------------------------
  @Override
  public String toString()
  {
    return "MemFileSystem(" + getVFSName() + ")";
  }
}
