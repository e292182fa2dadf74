package atg.repository.content;

import atg.repository.RepositoryItem;

/**
 * An item of a content repository that has a place in its folder hierarchy.
 */
public interface FolderItem extends RepositoryItem
{
  /** The path of the item in the hierarchy, e.g. "/docs/a.html"; the root folder's is the separator */
  String getItemPath();
}
