/*
 * Declares what every virtual file system provides: lookup of files from one root, by string or by
 * VirtualPath; the separator those strings use; a descriptor and a name; and a hook for dropping
 * cached state.
 */
package atg.vfs;

/**
 * A tree of VirtualFiles under one root, addressed by paths whose elements are joined with
 * separator(). Lookups always return a file object; callers test exists().
 */
public interface VirtualFileSystem
{
  /**
   * Names and describes this file system (configuration layers are identified by it).
   */
  VirtualFileSystemDescriptor getDescriptor();

  /**
   * Returns the file at a path made of separator()-joined names from the root of this file system,
   * such as VirtualFile.getAbsolutePath() gives.
   */
  VirtualFile getFile(String pPath);

  /**
   * The same lookup as the string form, with the path already split into names.
   */
  VirtualFile getFile(VirtualPath pPath);

  /**
   * The string that joins names in the paths passed to getFile(String).
   */
  String separator();

  /**
   * Tells the file system that its backing store may have changed, so it drops what it cached.
   */
  void handleUpdate();

  /**
   * The name under which this file system is known.
   */
  String getVFSName();
}
