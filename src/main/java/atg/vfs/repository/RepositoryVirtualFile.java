/*
 * Presents one path of a RepositoryVirtualFileSystemImpl as a VirtualFile, holding only the file
 * system and the path. Every query calls the file system's getItem and classifies the result: a
 * ContentRepositoryItem is a file, any other FolderItem a directory, null a missing path. Listing
 * and deleting call back into getChildren and removeItem. Repository failures are logged and
 * become 0, null or false in plain queries, but are wrapped in IOException where the method can
 * throw.
 */
package atg.vfs.repository;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.content.ContentRepositoryItem;
import atg.repository.content.FolderItem;
import atg.vfs.FileChecksum;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileDescriptor;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFilenameFilter;
import atg.vfs.VirtualPath;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A file of a RepositoryVirtualFileSystemImpl: the folder or content item at its path, read
 * from the repository on each call. The file need not exist. Files are read only here: writes
 * fail, and delete removes the item (a folder only when empty).
 */
public class RepositoryVirtualFile
  implements VirtualFile
{
  static final VirtualFileDescriptor FILE_DESCRIPTOR = new VirtualFileDescriptor("repository");

  RepositoryVirtualFileSystemImpl mFileSystem;
  VirtualPath mPath;

  //------------------------------------
  RepositoryVirtualFile(RepositoryVirtualFileSystemImpl pFileSystem, VirtualPath pPath)
  {
    mFileSystem = pFileSystem;
    mPath = pPath;
  }

  /** @return the folder or content item of this file; null if it does not exist */
  public FolderItem getRepositoryItem()
  {
    // Each call looks the item up afresh, so isDirectory followed by list makes two lookups.
    return mFileSystem.getItem(mPath);
  }

  /** The content item of this file; FileNotFoundException if this is no file */
  ContentRepositoryItem getContentItem() throws FileNotFoundException
  {
    FolderItem item = getRepositoryItem();
    if (!(item instanceof ContentRepositoryItem))
      throw new FileNotFoundException(getPath());
    return (ContentRepositoryItem) item;
  }

  //------------------------------------
  public InputStream getInputStream() throws IOException
  {
    try {
      return getContentItem().getContentByKey(null);
    }
    catch (RepositoryException exc) {
      // Repository failures while opening the content reach callers as IOException.
      throw new IOException(exc);
    }
  }

  public OutputStream getOutputStream() throws IOException
  {
    // All writing calls fail here with the external form in the message.
    throw new IOException("Read only: " + toExternalForm());
  }

  public VirtualFile getChild(String pName) { return mFileSystem.getFile(mPath.append(pName)); }
  public VirtualFile getChild(VirtualPath pPath) { return mFileSystem.getFile(mPath.append(pPath)); }
  @Override
  public String toString() { return getPath(); }
  /**
   * The root's name is the empty string.
   */
  public String getName() { return (mPath.size() == 0) ? "" : mPath.getElement(mPath.size() - 1); }
  public VirtualPath getVirtualPath() { return mPath; }
  public VirtualFileSystem getFileSystem() { return mFileSystem; }
  /**
   * The path string comes from the file system's virtualPathToPath, which is also what
   * toExternalForm appends.
   */
  public String getPath() { return mFileSystem.virtualPathToPath(mPath); }
  public String getAbsolutePath() { return getPath(); }
  public String getCanonicalPath() { return getPath(); }
  public String getParent() { return (mPath.size() == 0) ? null : mPath.getParent().toString(); }
  public VirtualFile getParentFile() { return (mPath.size() == 0) ? null : mFileSystem.getFile(mPath.getParent()); }
  public boolean exists() { return getRepositoryItem() != null; }
  public boolean canWrite() { return false; }
  public boolean canRead() { return exists(); }
  public boolean isFile() { return getRepositoryItem() instanceof ContentRepositoryItem; }
  public boolean isDirectory() { FolderItem item = getRepositoryItem(); return item != null && !(item instanceof ContentRepositoryItem); }
  public boolean isAbsolute() { return true; }

  /** The time the content changed; 0 for a directory or when it can't be read (logged) */
  public long lastModified()
  {
    FolderItem item = getRepositoryItem();
    try {
      return (item instanceof ContentRepositoryItem) ? ((ContentRepositoryItem) item).getContentLastModified(null) : 0L;
    }
    catch (RepositoryException exc) {
      mFileSystem.logError(exc);
      return 0L;
    }
  }

  public long getLastModified() { return lastModified(); }

  public void setLastModified(long pTime) throws IOException
  {
    throw new IOException("Read only: " + toExternalForm());
  }

  /** The length of the content; 0 for a directory or when it can't be read (logged) */
  public long length()
  {
    FolderItem item = getRepositoryItem();
    try {
      return (item instanceof ContentRepositoryItem) ? ((ContentRepositoryItem) item).getContentLength(null) : 0L;
    }
    catch (RepositoryException exc) {
      mFileSystem.logError(exc);
      return 0L;
    }
  }

  public long getLength() { return length(); }
  /**
   * These return false without touching the repository; createNewFile returns false rather than
   * throwing.
   */
  public boolean mkdir() { return false; }
  public boolean mkdirs() { return false; }
  public boolean renameTo(VirtualFile pFile) { return false; }
  public boolean createNewFile() { return false; }

  //------------------------------------
  /** The names of the items the folder holds; null if this is no directory */
  public String[] list()
  {
    FolderItem item = getRepositoryItem();
    if (item == null || item instanceof ContentRepositoryItem)
      return null;
    try {
      List<String> names = new ArrayList<String>();
      for (FolderItem child : mFileSystem.getChildren(item)) {
        // The child's name is the last element of its item path, so "/site/docs/a.jsp" gives
        // "a.jsp".
        VirtualPath path = mFileSystem.pathToVirtualPath(child.getItemPath());
        names.add(path.getElement(path.size() - 1));
      }
      return names.toArray(new String[names.size()]);
    }
    catch (RepositoryException exc) {
      // A failed query also gives null, as for a non-directory.
      mFileSystem.logError(exc);
      return null;
    }
  }

  public String[] getList() { return list(); }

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

  public String[] list(String pSimpleFilenameMatchRegex)
  {
    // matches() needs the whole name to match, so .*\.jsp takes index.jsp while jsp alone does
    // not.
    final Pattern pattern = Pattern.compile(pSimpleFilenameMatchRegex);
    return list(new VirtualFilenameFilter() {
      public boolean accept(VirtualFile pDirectory, String pName) {
        return pattern.matcher(pName).matches();
      }
    });
  }

  /** Removes the item; a folder only when it holds nothing, the root never */
  public boolean delete()
  {
    FolderItem item = getRepositoryItem();
    if (mPath.size() == 0 || item == null)
      return false;
    if (item instanceof ContentRepositoryItem)
      return mFileSystem.removeItem(item);
    String[] children = list();
    // A folder is removed only when list returns an empty array; a null from a failed query keeps
    // it.
    return children != null && children.length == 0 && mFileSystem.removeItem(item);
  }

  /**
   * For file system docs and path /a.jsp this yields repository:docs/a.jsp.
   */
  public String toExternalForm() { return "repository:" + getVFSName() + getPath(); }
  public boolean hasDifferentCase() { return false; }
  public String getVFSName() { return mFileSystem.getVFSName(); }
  public VirtualFileDescriptor getFileDescriptor() { return FILE_DESCRIPTOR; }

  //------------------------------------
  /** The value of the item's checksum property if it has one, else the checksum of the content */
  public long getChecksum() throws IOException
  {
    // Missing items and directories throw FileNotFoundException here, before the property is
    // looked at.
    ContentRepositoryItem item = getContentItem();
    try {
      RepositoryItemDescriptor desc = item.getItemDescriptor();
      String name = mFileSystem.mChecksumPropertyName;
      // The property counts only when the descriptor has it and its value is a Number, so an
      // Integer 42 gives 42L, while a null or text value falls back to the content; a null
      // property name always uses the content.
      if (name != null && desc.hasProperty(name) && item.getPropertyValue(name) instanceof Number)
        return ((Number) item.getPropertyValue(name)).longValue();
    }
    catch (RepositoryException exc) {
      throw new IOException(exc);
    }
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // The whole content is read into memory, and try-with-resources closes the stream even when
    // the copy fails.
    try (InputStream in = getInputStream()) {
      in.transferTo(bytes);
    }
    return FileChecksum.calculateChecksum(bytes.toByteArray());
  }

  @Override
  public boolean equals(Object pOther)
  {
    // Equal only for the same file system instance and equal paths, matching hashCode on the path.
    return (pOther instanceof RepositoryVirtualFile) && ((RepositoryVirtualFile) pOther).mFileSystem == mFileSystem &&
      ((RepositoryVirtualFile) pOther).mPath.equals(mPath);
  }

  @Override
  public int hashCode() { return mPath.hashCode(); }
}
