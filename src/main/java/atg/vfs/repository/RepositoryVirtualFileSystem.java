/*
 * Declares what a repository-backed file system adds to VirtualFileSystem: a membership test for
 * content items, a replaceable logger, and conversion between path strings and VirtualPath, which
 * RepositoryVirtualFile uses to build paths and child names.
 */
package atg.vfs.repository;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.content.ContentRepositoryItem;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualPath;

/**
 * A virtual file system over the folders and content items of a ContentRepository: a folder is
 * a directory, a content item a file, and a file's path is the item's path below the root folder.
 */
public interface RepositoryVirtualFileSystem extends VirtualFileSystem
{
  /** @return true if pItem lies under the root folder and is of a type the file system shows */
  boolean contains(ContentRepositoryItem pItem);

  /** @return the logger that messages of the file system go to */
  ApplicationLogging getLogger();
  /**
   * Replaces the logger; in the implementation shown, a null logger makes errors be dropped.
   */
  void setLogger(ApplicationLogging pLogger);

  /** @return the path string of pPath, with a leading separator */
  String virtualPathToPath(VirtualPath pPath);

  /** @return the path pPath as a VirtualPath */
  VirtualPath pathToVirtualPath(String pPath);
}
