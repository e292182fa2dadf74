/*
 * Maps virtual paths onto files under one local directory. getFile wraps a rooted VirtualPath in a
 * LocalFile, and toLocalFile turns such a path into a java.io.File by appending each path element
 * to the root directory in turn. The only state is the absolute root and a descriptor named after
 * it, both set at construction.
 */
package atg.vfs.file;

import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileSystemDescriptor;
import atg.vfs.VirtualPath;

import java.io.File;
import java.io.Serializable;

/**
 * A VirtualFileSystem over a directory of the local file system: the virtual path "/a/b" is the
 * file a/b under the root directory. Nothing is cached; every call looks at the disk. Serializable,
 * since RemoteVirtualFileSystemImpl hands it and its files out over RMI by value.
 */
public class LocalFileSystem
  implements VirtualFileSystem, Serializable
{
  static final long serialVersionUID = 1L;

  static final String SEPARATOR = "/";

  /** The root directory, absolute. */
  File mRoot;
  VirtualFileSystemDescriptor mDescriptor;

  //------------------------------------
  /**
   * @param pRoot the directory that is the root of this file system; the descriptor's name is its
   *   absolute path
   */
  public LocalFileSystem(File pRoot)
  {
    // Made absolute once, so a later change of the working directory does not move the root.
    mRoot = pRoot.getAbsoluteFile();
    mDescriptor = new VirtualFileSystemDescriptor(mRoot.getPath(), null);
  }

  //------------------------------------
  public VirtualFileSystemDescriptor getDescriptor()
  {
    return mDescriptor;
  }

  //------------------------------------
  public VirtualFile getFile(String pPath)
  {
    // Path strings are always split on "/", whatever the platform's File.separator; the platform
    // form appears only in toLocalFile.
    return getFile(new VirtualPath(pPath, SEPARATOR));
  }

  //------------------------------------
  public VirtualFile getFile(VirtualPath pPath)
  {
    // Appending to the root gives the path this file system's separator.
    return new LocalFile(this, VirtualPath.ROOT_PATH.append(pPath));
  }

  //------------------------------------
  public String separator()
  {
    return SEPARATOR;
  }

  //------------------------------------
  /**
   * Nothing is cached, so there is nothing to drop.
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
   * The local file at pPath under the root.
   */
  protected File toLocalFile(VirtualPath pPath)
  {
    File file = mRoot;
    // Each element becomes one child step, so root /r with elements a and b gives /r/a/b; an empty
    // path gives the root itself.
    for (int i = 0; i < pPath.size(); i++)
      file = new File(file, pPath.getElement(i));
    return file;
  }

  //------------------------------------
  @Override
  public String toString()
  {
    return "LocalFileSystem(" + mRoot + ")";
  }
}
