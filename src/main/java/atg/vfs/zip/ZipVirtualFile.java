/*
 * Answers every query about one path by looking it up in its ZipFileSystem's maps: a path is a
 * directory when it has a child set and a file when it has an entry but no child set. Contents
 * come from the file system's shared ZipFile, so reads fail once that is closed. Navigation such
 * as getChild and getParentFile goes back through ZipFileSystem.getFile, and every write either
 * returns false or throws IOException.
 */
package atg.vfs.zip;

import atg.core.util.MiniRegex;
import atg.vfs.FileChecksum;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileDescriptor;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;

/**
 * A file of a ZipFileSystem: an entry of the archive, or a directory. Its paths are virtual
 * paths from the archive's root, such as "/a/b"; toExternalForm gives a "jar:" URL. Read-only:
 * every change fails. The file need not exist.
 */
public class ZipVirtualFile
  implements VirtualFile
{
  static final VirtualFileDescriptor ZIP_DESCRIPTOR = new VirtualFileDescriptor("zip");

  ZipFileSystem mFileSystem;
  VirtualPath mPath;
  /** The entry name, without leading or trailing "/"; "" for the root. */
  String mName;

  //------------------------------------
  ZipVirtualFile(ZipFileSystem pFileSystem, VirtualPath pPath)
  {
    mFileSystem = pFileSystem;
    mPath = pPath;
    // The path must start with "/", as ZipFileSystem.getFile makes it; example: "/a/b" gives the
    // entry name "a/b".
    mName = pPath.toString().substring(1);
  }

  //------------------------------------
  ZipEntry getEntry()
  {
    return mFileSystem.mEntries.get(mName);
  }

  //------------------------------------
  public InputStream getInputStream() throws IOException
  {
    if (!isFile())
      throw new FileNotFoundException(toExternalForm());
    // isFile has already found the entry, so getEntry is non-null here; directories and missing
    // paths end in FileNotFoundException above.
    return mFileSystem.getInputStream(getEntry());
  }

  public OutputStream getOutputStream() throws IOException
  {
    throw new IOException("Read-only archive: " + toExternalForm());
  }

  //------------------------------------
  public VirtualFile getChild(String pName)
  {
    return mFileSystem.getFile(mPath.append(pName));
  }

  public VirtualFile getChild(VirtualPath pPath)
  {
    return mFileSystem.getFile(mPath.append(pPath));
  }

  //------------------------------------
  @Override
  public String toString()
  {
    return getPath();
  }

  /**
   * The last name of the path; "" for the root.
   */
  public String getName()
  {
    return (mPath.size() == 0) ? "" : mPath.getElement(mPath.size() - 1);
  }

  public VirtualPath getVirtualPath()
  {
    return mPath;
  }

  public VirtualFileSystem getFileSystem()
  {
    return mFileSystem;
  }

  public String getPath()
  {
    return mPath.toString();
  }

  public String getAbsolutePath()
  {
    return getPath();
  }

  /**
   * The archive's canonical path, "!" and the path in the archive.
   */
  public String getCanonicalPath() throws IOException
  {
    return mFileSystem.mArchive.getCanonicalPath() + "!" + getPath();
  }

  /**
   * The parent's path, or null for the root.
   */
  public String getParent()
  {
    VirtualPath parent = mPath.getParent();
    return (parent == null) ? null : parent.toString();
  }

  public VirtualFile getParentFile()
  {
    VirtualPath parent = mPath.getParent();
    return (parent == null) ? null : mFileSystem.getFile(parent);
  }

  //------------------------------------
  public boolean exists()
  {
    // A directory needs no entry of its own: a/b is a directory when only a/b/c is in the archive.
    return isDirectory() || getEntry() != null;
  }

  public boolean canWrite()
  {
    return false;
  }

  public boolean canRead()
  {
    return exists();
  }

  public boolean isFile()
  {
    // An entry that also has a child set counts as a directory, not a file.
    return !isDirectory() && getEntry() != null;
  }

  public boolean isDirectory()
  {
    return mFileSystem.mChildren.containsKey(mName);
  }

  public boolean isAbsolute()
  {
    return true;
  }

  //------------------------------------
  /**
   * The entry's time, or 0 if the archive doesn't tell it.
   */
  public long lastModified()
  {
    ZipEntry entry = getEntry();
    // ZipEntry.getTime gives -1 when the time is unknown, which max turns into 0; directories
    // without an entry and missing paths also give 0.
    return (entry == null) ? 0 : Math.max(0, entry.getTime());
  }

  public long getLastModified()
  {
    return lastModified();
  }

  public void setLastModified(long pTime) throws IOException
  {
    throw new IOException("Read-only archive: " + toExternalForm());
  }

  /**
   * The entry's uncompressed size, or 0 if the archive doesn't tell it.
   */
  public long length()
  {
    ZipEntry entry = getEntry();
    // ZipEntry.getSize gives -1 when the size is unknown, which max turns into 0.
    return (entry == null) ? 0 : Math.max(0, entry.getSize());
  }

  public long getLength()
  {
    return length();
  }

  //------------------------------------
  public boolean mkdir()
  {
    return false;
  }

  public boolean renameTo(VirtualFile pFile)
  {
    return false;
  }

  public boolean mkdirs()
  {
    return false;
  }

  public boolean delete()
  {
    return false;
  }

  public boolean createNewFile() throws IOException
  {
    throw new IOException("Read-only archive: " + toExternalForm());
  }

  //------------------------------------
  /**
   * The children's names, or null if this is not a directory.
   */
  public String[] list()
  {
    Set<String> children = mFileSystem.mChildren.get(mName);
    // The names come from a TreeSet, so they are sorted; a directory without children gives an
    // empty array, while a plain file or a missing path gives null.
    return (children == null) ? null : children.toArray(new String[children.size()]);
  }

  public String[] getList()
  {
    return list();
  }

  public String[] list(VirtualFilenameFilter pFilter)
  {
    String[] names = list();
    if (names == null)
      return null;
    List<String> accepted = new ArrayList<String>();
    // The filter gets this file as the directory for each name; a null from list is passed on
    // rather than turned into an empty array.
    for (String name : names)
      if (pFilter.accept(this, name))
        accepted.add(name);
    return accepted.toArray(new String[accepted.size()]);
  }

  /**
   * The children whose whole names match the MiniRegex expression.
   */
  public String[] list(String pSimpleFilenameMatchRegex)
  {
    // Compiled once and reused for every child name.
    final MiniRegex regex = new MiniRegex(pSimpleFilenameMatchRegex);
    return list(new VirtualFilenameFilter() {
        public boolean accept(VirtualFile pDirectory, String pName) {
          return regex.matches(pName);
        }
      });
  }

  //------------------------------------
  /**
   * "jar:", the archive's file URL, "!" and the path, e.g. "jar:file:/lib/a.jar!/x/Y.class":
   * a URL the JDK opens, and a form ZipExternalFormResolver takes back.
   */
  public String toExternalForm()
  {
    // toURI writes the absolute archive as a file URL such as file:/lib/a.jar, and getPath
    // supplies the "/" after "!".
    return "jar:" + mFileSystem.mArchive.toURI() + "!" + getPath();
  }

  /**
   * Entry names are exact.
   */
  public boolean hasDifferentCase()
  {
    return false;
  }

  public String getVFSName()
  {
    return mFileSystem.getVFSName();
  }

  public VirtualFileDescriptor getFileDescriptor()
  {
    return ZIP_DESCRIPTOR;
  }

  /**
   * The CRC-64 of the entry's contents.
   */
  public long getChecksum() throws IOException
  {
    // try-with-resources closes the stream even when the checksum fails; getInputStream rejects
    // directories and missing paths first.
    try (InputStream in = getInputStream()) {
      return FileChecksum.calculateChecksum(in, new byte[8192]);
    }
  }
}
