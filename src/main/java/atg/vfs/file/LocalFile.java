/*
 * Pairs a virtual path with the local java.io.File that its file system maps the path to, worked
 * out once in the constructor. Paths, parents and children are computed from the virtual path, and
 * child and parent files are looked up again through the owning LocalFileSystem, without touching
 * the disk. Queries and changes delegate to the File and report whatever it finds on disk.
 */
package atg.vfs.file;

import atg.core.util.MiniRegex;
import atg.vfs.FileChecksum;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileDescriptor;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * A file of a LocalFileSystem. Its paths (getPath, getAbsolutePath, getParent) are virtual paths
 * from the file system's root, such as "/a/b"; toExternalForm and getCanonicalPath give the local
 * location. The file need not exist.
 */
public class LocalFile
  implements VirtualFile, Serializable
{
  static final long serialVersionUID = 1L;

  /** The descriptor shared by all local files. */
  static final VirtualFileDescriptor FILE_DESCRIPTOR = new VirtualFileDescriptor("file");

  LocalFileSystem mFileSystem;
  VirtualPath mPath;
  /**
   * Derived from mPath by the file system at construction and never recomputed, so it keeps
   * pointing at the same local location.
   */
  File mFile;

  //------------------------------------
  LocalFile(LocalFileSystem pFileSystem, VirtualPath pPath)
  {
    mFileSystem = pFileSystem;
    mPath = pPath;
    // LocalFileSystem.toLocalFile decides how the virtual path maps to a local location.
    mFile = pFileSystem.toLocalFile(pPath);
  }

  //------------------------------------
  public InputStream getInputStream() throws IOException
  {
    // Throws FileNotFoundException when the file is missing or is a directory.
    return new FileInputStream(mFile);
  }

  //------------------------------------
  public OutputStream getOutputStream() throws IOException
  {
    // Creates or truncates the file; its parent directory must already exist.
    return new FileOutputStream(mFile);
  }

  //------------------------------------
  public VirtualFile getChild(String pName)
  {
    // pName is split with the path's separator, so "x/y" reaches a grandchild and "" leads back to
    // this file's own path.
    return mFileSystem.getFile(mPath.append(pName));
  }

  //------------------------------------
  public VirtualFile getChild(VirtualPath pPath)
  {
    return mFileSystem.getFile(mPath.append(pPath));
  }

  //------------------------------------
  @Override
  public String toString()
  {
    // Prints the virtual path, not the local location.
    return getPath();
  }

  //------------------------------------
  /**
   * The last name of the path; "" for the root.
   */
  public String getName()
  {
    return (mPath.size() == 0) ? "" : mPath.getElement(mPath.size() - 1);
  }

  //------------------------------------
  public VirtualPath getVirtualPath()
  {
    return mPath;
  }

  //------------------------------------
  public VirtualFileSystem getFileSystem()
  {
    return mFileSystem;
  }

  //------------------------------------
  public String getPath()
  {
    return mPath.toString();
  }

  //------------------------------------
  /**
   * The path from the root, which getFile of the file system takes back.
   */
  public String getAbsolutePath()
  {
    return getPath();
  }

  //------------------------------------
  /**
   * The canonical local path of the file.
   */
  public String getCanonicalPath() throws IOException
  {
    // Resolved from the local File, so it can differ in case or through links from getPath, and it
    // may throw IOException.
    return mFile.getCanonicalPath();
  }

  //------------------------------------
  /**
   * The parent's path, or null for the root.
   */
  public String getParent()
  {
    VirtualPath parent = mPath.getParent();
    return (parent == null) ? null : parent.toString();
  }

  //------------------------------------
  public VirtualFile getParentFile()
  {
    VirtualPath parent = mPath.getParent();
    // Null only at the root; any other parent is looked up again through the owning file system.
    return (parent == null) ? null : mFileSystem.getFile(parent);
  }

  //------------------------------------
  public boolean exists()
  {
    return mFile.exists();
  }

  public boolean canWrite()
  {
    return mFile.canWrite();
  }

  public boolean canRead()
  {
    return mFile.canRead();
  }

  /**
   * isFile and isDirectory both answer false when the file is missing.
   */
  public boolean isFile()
  {
    return mFile.isFile();
  }

  public boolean isDirectory()
  {
    return mFile.isDirectory();
  }

  //------------------------------------
  /**
   * Paths are always taken from the root of the file system.
   */
  public boolean isAbsolute()
  {
    return true;
  }

  //------------------------------------
  public long lastModified()
  {
    return mFile.lastModified();
  }

  /**
   * Same value as lastModified; both give 0 for a missing file, as java.io.File does.
   */
  public long getLastModified()
  {
    return lastModified();
  }

  //------------------------------------
  public void setLastModified(long pTime) throws IOException
  {
    // java.io.File reports this failure by returning false; it is turned into an IOException that
    // names the local file.
    if (!mFile.setLastModified(pTime))
      throw new IOException("Cannot set the modification time of " + mFile);
  }

  //------------------------------------
  public long length()
  {
    // 0 for a missing file; java.io.File leaves the value for a directory unspecified.
    return mFile.length();
  }

  public long getLength()
  {
    return length();
  }

  //------------------------------------
  public boolean mkdir()
  {
    // Creates only this one directory; false if the parent is missing or the directory already
    // exists.
    return mFile.mkdir();
  }

  //------------------------------------
  /**
   * Renames within the local disk; false for a file of another kind of file system.
   */
  public boolean renameTo(VirtualFile pFile)
  {
    // Any other kind of VirtualFile gives false without touching the disk; for a LocalFile, its
    // local File, not its virtual path, is the destination.
    return (pFile instanceof LocalFile) && mFile.renameTo(((LocalFile) pFile).mFile);
  }

  //------------------------------------
  public boolean mkdirs()
  {
    // Also creates missing parents; false if the directory already exists.
    return mFile.mkdirs();
  }

  //------------------------------------
  /**
   * The children's names, or null if this is not a directory.
   */
  public String[] list()
  {
    // The order of the names is whatever java.io.File returns, which is unspecified.
    return mFile.list();
  }

  public String[] getList()
  {
    return list();
  }

  //------------------------------------
  public String[] list(VirtualFilenameFilter pFilter)
  {
    // A null listing stays null, so callers can still tell a non-directory from an empty
    // directory.
    String[] names = list();
    if (names == null)
      return null;
    List accepted = new ArrayList();
    // Keeps the order of list and passes this directory to the filter with each name.
    for (int i = 0; i < names.length; i++)
      if (pFilter.accept(this, names[i]))
        accepted.add(names[i]);
    return (String[]) accepted.toArray(new String[accepted.size()]);
  }

  //------------------------------------
  /**
   * The children whose whole names match the MiniRegex expression, such as ".*\\.properties".
   */
  public String[] list(String pSimpleFilenameMatchRegex)
  {
    // The expression is built once per call and reused for every name.
    final MiniRegex regex = new MiniRegex(pSimpleFilenameMatchRegex);
    return list(new VirtualFilenameFilter() {
        public boolean accept(VirtualFile pDirectory, String pName) {
          return regex.matches(pName);
        }
      });
  }

  //------------------------------------
  public boolean delete()
  {
    // False for a non-empty directory or a missing file, as java.io.File defines delete.
    return mFile.delete();
  }

  //------------------------------------
  /**
   * "file:" and the absolute local path, written with "/".
   */
  public String toExternalForm()
  {
    // Uses the local path the file system mapped to and turns platform separators into "/", so a
    // Windows path with backslashes comes out with forward slashes.
    return "file:" + mFile.getPath().replace(File.separatorChar, '/');
  }

  //------------------------------------
  /**
   * True when the file exists on disk under a name that differs from this one only in case (on
   * a file system that ignores case).
   */
  public boolean hasDifferentCase()
  {
    // A missing file, or the root with no name to compare, answers false.
    if (!mFile.exists() || mPath.size() == 0)
      return false;
    try {
      // toRealPath gives the name as stored on disk; NOFOLLOW_LINKS keeps a symbolic link's own
      // name rather than its target's, so a link is not taken for a case difference.
      Path real = mFile.toPath().toRealPath(LinkOption.NOFOLLOW_LINKS);
      // Only the last name is compared, so a case difference in a parent directory goes
      // unreported.
      return !real.getFileName().toString().equals(mFile.getName());
    }
    catch (IOException exc) {
      // Any failure to resolve the real path counts as no difference.
      return false;
    }
  }

  //------------------------------------
  public String getVFSName()
  {
    // The name comes from the owning file system.
    return mFileSystem.getVFSName();
  }

  //------------------------------------
  public boolean createNewFile() throws IOException
  {
    // False if the file already exists; throws IOException if, for example, the parent directory
    // is missing.
    return mFile.createNewFile();
  }

  //------------------------------------
  public VirtualFileDescriptor getFileDescriptor()
  {
    // Every LocalFile returns this one shared descriptor.
    return FILE_DESCRIPTOR;
  }

  //------------------------------------
  /**
   * The CRC-64 of the file's contents.
   */
  public long getChecksum() throws IOException
  {
    // try-with-resources closes the stream even if computing the checksum fails; each call hands
    // FileChecksum a fresh 8192-byte array.
    try (InputStream in = getInputStream()) {
      return FileChecksum.calculateChecksum(in, new byte[8192]);
    }
  }
}
