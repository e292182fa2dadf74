/*
 * Presents one path of a MemFileSystem as a VirtualFile, holding only the file system and the
 * path. Every query looks the path up in the shared mEntries map, where a byte[] marks a file and
 * the DIRECTORY sentinel a directory. Every change goes through MemFileSystem.put, which refuses a
 * path whose parent is no directory. Compound operations such as mkdirs, renameTo, delete and list
 * hold the mEntries lock, so their checks and changes see one state of the map.
 */
package atg.vfs.mem;

import atg.vfs.FileChecksum;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileDescriptor;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A file of a MemFileSystem. What is written to its output stream becomes its contents when the
 * stream is closed. The file need not exist.
 */
public class MemFile
  implements VirtualFile
{
  static final VirtualFileDescriptor FILE_DESCRIPTOR = new VirtualFileDescriptor("mem");

  MemFileSystem mFileSystem;
  VirtualPath mPath;

  //------------------------------------
  MemFile(MemFileSystem pFileSystem, VirtualPath pPath)
  {
    mFileSystem = pFileSystem;
    mPath = pPath;
  }

  //------------------------------------
  public InputStream getInputStream() throws IOException
  {
    Object entry = mFileSystem.get(mPath);
    // A directory and a missing path both give FileNotFoundException; the stream reads the stored
    // array itself.
    if (!(entry instanceof byte[]))
      throw new FileNotFoundException(getPath());
    return new ByteArrayInputStream((byte[]) entry);
  }

  //------------------------------------
  public OutputStream getOutputStream() throws IOException
  {
    // The parent must already be a directory when the stream is opened, so "/a/b" without "/a"
    // fails here rather than at close; the root always fails, being a directory itself.
    if (isDirectory() || mFileSystem.get(mPath.getParent()) != MemFileSystem.DIRECTORY)
      throw new FileNotFoundException(getPath());
    return new ByteArrayOutputStream() {
      @Override
      public void close() {
        // Contents appear only on close: each close stores a fresh copy of all bytes written so
        // far and restamps the modification time through put.
        mFileSystem.put(mPath, toByteArray());
      }
    };
  }

  public VirtualFile getChild(String pName) { return mFileSystem.getFile(mPath.append(pName)); }
  public VirtualFile getChild(VirtualPath pPath) { return mFileSystem.getFile(mPath.append(pPath)); }
  @Override
  public String toString() { return getPath(); }
  public String getName() { return (mPath.size() == 0) ? "" : mPath.getElement(mPath.size() - 1); }
  public VirtualPath getVirtualPath() { return mPath; }
  public VirtualFileSystem getFileSystem() { return mFileSystem; }
  public String getPath() { return mPath.toString(); }
  public String getAbsolutePath() { return getPath(); }
  public String getCanonicalPath() { return getPath(); }
  public String getParent() { return (mPath.size() == 0) ? null : mPath.getParent().toString(); }
  public VirtualFile getParentFile() { return (mPath.size() == 0) ? null : mFileSystem.getFile(mPath.getParent()); }
  public boolean exists() { return mFileSystem.get(mPath) != null; }
  public boolean canWrite() { return true; }
  public boolean canRead() { return exists(); }
  public boolean isFile() { return mFileSystem.get(mPath) instanceof byte[]; }
  public boolean isDirectory() { return mFileSystem.get(mPath) == MemFileSystem.DIRECTORY; }
  public boolean isAbsolute() { return true; }

  //------------------------------------
  public long lastModified()
  {
    synchronized (mFileSystem.mEntries) {
      // The exists check matters because delete and renameTo remove the entry but leave its time
      // in mModified; without it a deleted path would still report its old time instead of 0.
      Long time = exists() ? mFileSystem.mModified.get(mPath) : null;
      return (time == null) ? 0L : time;
    }
  }

  public long getLastModified() { return lastModified(); }

  //------------------------------------
  public void setLastModified(long pTime) throws IOException
  {
    synchronized (mFileSystem.mEntries) {
      if (!exists())
        throw new FileNotFoundException(getPath());
      mFileSystem.mModified.put(mPath, pTime);
    }
  }

  //------------------------------------
  public long length()
  {
    Object entry = mFileSystem.get(mPath);
    return (entry instanceof byte[]) ? ((byte[]) entry).length : 0L;
  }

  public long getLength() { return length(); }

  //------------------------------------
  public boolean mkdir()
  {
    synchronized (mFileSystem.mEntries) {
      // put refuses a path whose parent is no directory, so mkdir never creates intermediate
      // directories.
      return !exists() && mFileSystem.put(mPath, MemFileSystem.DIRECTORY);
    }
  }

  //------------------------------------
  public boolean mkdirs()
  {
    synchronized (mFileSystem.mEntries) {
      if (exists())
        return false;
      // For "/a/b/c" with only the root present, this recurses to "/a/b" and then "/a", creating
      // "/a", "/a/b" and finally "/a/b/c" as the calls unwind; the lock is reentrant, so the
      // nested calls do not block.
      VirtualFile parent = getParentFile();
      if (parent != null && !parent.isDirectory())
        parent.mkdirs();
      return mkdir();
    }
  }

  //------------------------------------
  /** Moves a file or an empty directory within the same file system. */
  public boolean renameTo(VirtualFile pFile)
  {
    synchronized (mFileSystem.mEntries) {
      // A non-empty directory is refused because each child is keyed by its full path and would
      // not move with it.
      if (pFile.getFileSystem() != mFileSystem || pFile.exists() || !exists() ||
          (isDirectory() && list().length > 0))
        return false;
      // put fails when the target's parent is no directory, leaving the source untouched; on
      // success the target gets the current time, not the source's.
      if (!mFileSystem.put(pFile.getVirtualPath(), mFileSystem.get(mPath)))
        return false;
      // The source is removed only after the copy is stored.
      mFileSystem.mEntries.remove(mPath);
      return true;
    }
  }

  //------------------------------------
  /** The child names of a directory; null if this is no directory. */
  public String[] list()
  {
    synchronized (mFileSystem.mEntries) {
      if (!isDirectory())
        return null;
      List<String> names = new ArrayList<String>();
      // Every entry of the whole file system is scanned, so the cost grows with its size, and
      // names come in HashMap order, not sorted.
      for (VirtualPath path : mFileSystem.mEntries.keySet()) {
        if (mPath.equals(path.getParent()))
          names.add(path.getElement(path.size() - 1));
      }
      return names.toArray(new String[names.size()]);
    }
  }

  public String[] getList() { return list(); }

  //------------------------------------
  public String[] list(VirtualFilenameFilter pFilter)
  {
    String[] names = list();
    if (names == null || pFilter == null)
      return names;
    List<String> accepted = new ArrayList<String>();
    for (String name : names) {
      if (pFilter.accept(this, name))
        accepted.add(name);
    }
    return accepted.toArray(new String[accepted.size()]);
  }

  //------------------------------------
  public String[] list(String pSimpleFilenameMatchRegex)
  {
    // matches() needs the whole name to match: .*\.txt takes a.txt, while txt alone does not; a
    // bad expression throws PatternSyntaxException before anything is listed.
    final Pattern pattern = Pattern.compile(pSimpleFilenameMatchRegex);
    return list(new VirtualFilenameFilter() {
      public boolean accept(VirtualFile pDirectory, String pName) {
        return pattern.matcher(pName).matches();
      }
    });
  }

  //------------------------------------
  /** Deletes a file or an empty directory; the root stays. */
  public boolean delete()
  {
    synchronized (mFileSystem.mEntries) {
      if (mPath.size() == 0 || !exists() || (isDirectory() && list().length > 0))
        return false;
      mFileSystem.mEntries.remove(mPath);
      return true;
    }
  }

  public String toExternalForm() { return "mem:" + getVFSName() + getPath(); }
  public boolean hasDifferentCase() { return false; }
  public String getVFSName() { return mFileSystem.getVFSName(); }

  //------------------------------------
  public boolean createNewFile() throws IOException
  {
    synchronized (mFileSystem.mEntries) {
      if (exists())
        return false;
      // A missing parent directory gives FileNotFoundException rather than false; an existing path
      // gives false above.
      if (!mFileSystem.put(mPath, new byte[0]))
        throw new FileNotFoundException(getPath());
      return true;
    }
  }

  public VirtualFileDescriptor getFileDescriptor() { return FILE_DESCRIPTOR; }

  //------------------------------------
  public long getChecksum() throws IOException
  {
    Object entry = mFileSystem.get(mPath);
    if (!(entry instanceof byte[]))
      throw new FileNotFoundException(getPath());
    return FileChecksum.calculateChecksum((byte[]) entry);
  }

  //------------------------------------
  @Override
  public boolean equals(Object pOther)
  {
    // Equal only for the same MemFileSystem instance and equal paths; hashCode uses the path
    // alone, which stays consistent with this.
    return (pOther instanceof MemFile) && ((MemFile) pOther).mFileSystem == mFileSystem &&
      ((MemFile) pOther).mPath.equals(mPath);
  }

  @Override
  public int hashCode() { return mPath.hashCode(); }
}
