/*
 * Indexes a zip archive once, at construction, into two maps that its ZipVirtualFile objects read:
 * entries by normalized name, and sorted child names by directory name. The ZipFile stays open for
 * reading contents through getInputStream until close sets the closed flag, after which every read
 * fails. getFile only wraps a path; whether the file exists is decided later against the maps.
 */
package atg.vfs.zip;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A read-only VirtualFileSystem over a zip or jar archive: the virtual path "/a/b" is the entry
 * "a/b". The entries are listed when the archive is opened; every parent of an entry is a
 * directory, whether the archive lists it or not. After close() the files can't be read.
 */
public class ZipFileSystem
  implements VirtualFileSystem
{
  static final String SEPARATOR = "/";

  /** The archive, absolute. */
  File mArchive;
  ZipFile mZipFile;
  VirtualFileSystemDescriptor mDescriptor;
  /** The entries, by their names without a leading or trailing "/". */
  Map<String, ZipEntry> mEntries = new HashMap<String, ZipEntry>();
  /** The names of the children of each directory, by its name; "" is the root. */
  Map<String, Set<String>> mChildren = new HashMap<String, Set<String>>();
  /**
   * Volatile so that a close on one thread is seen by getInputStream on others.
   */
  volatile boolean mClosed;

  //------------------------------------
  /**
   * Opens the archive; the descriptor's name is its absolute path.
   * @throws IOException if pArchive can't be read as a zip archive
   */
  public ZipFileSystem(File pArchive) throws IOException
  {
    mArchive = pArchive.getAbsoluteFile();
    mZipFile = new ZipFile(mArchive);
    mDescriptor = new VirtualFileSystemDescriptor(mArchive.getPath(), null);
    // The root's set exists before any entry is linked, so the parent walk below always stops
    // there at the latest.
    mChildren.put("", new TreeSet<String>());
    for (Enumeration<? extends ZipEntry> e = mZipFile.entries(); e.hasMoreElements(); ) {
      ZipEntry entry = e.nextElement();
      // Example: "/dir/" and "dir/" both become "dir"; a name of only slashes becomes "" and is
      // skipped. A later entry with the same normalized name replaces the earlier one.
      String name = entry.getName().replaceAll("^/+|/+$", "");
      if (name.length() == 0)
        continue;
      mEntries.put(name, entry);
      // A directory entry gets its own, possibly empty, child set, which is what makes isDirectory
      // true for it.
      if (entry.isDirectory() && !mChildren.containsKey(name))
        mChildren.put(name, new TreeSet<String>());
      // link the name into its parent, and the parents not seen yet into theirs
      while (true) {
        // Example: the entry a/b/c.txt with no directory entries links c.txt into a new set for
        // a/b, then b into a new set for a, then a into the root's existing set and stops; a later
        // a/b/d.txt links d.txt into the existing a/b set and stops at once.
        int slash = name.lastIndexOf('/');
        String parent = (slash < 0) ? "" : name.substring(0, slash);
        Set<String> children = mChildren.get(parent);
        boolean seen = (children != null);
        if (!seen)
          mChildren.put(parent, children = new TreeSet<String>());
        children.add(name.substring(slash + 1));
        if (seen)
          break;
        name = parent;
      }
    }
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
    // Appending to the root path makes the path absolute, which ZipVirtualFile relies on to drop
    // the leading "/" for the entry name.
    return new ZipVirtualFile(this, VirtualPath.ROOT_PATH.append(pPath));
  }

  //------------------------------------
  public String separator()
  {
    return SEPARATOR;
  }

  //------------------------------------
  /**
   * The entries are those of the archive as opened; a changed archive is seen only when it is
   * opened again.
   */
  public void handleUpdate()
  {
  }

  //------------------------------------
  public String getVFSName()
  {
    return mDescriptor.getName();
  }

  //------------------------------------
  /**
   * Closes the archive.
   */
  public void close() throws IOException
  {
    mClosed = true;
    mZipFile.close();
  }

  //------------------------------------
  InputStream getInputStream(ZipEntry pEntry) throws IOException
  {
    if (mClosed)
      throw new IOException(mArchive + " is closed");
    return mZipFile.getInputStream(pEntry);
  }

  //------------------------------------
  @Override
  public String toString()
  {
    return "ZipFileSystem(" + mArchive + ")";
  }
}
