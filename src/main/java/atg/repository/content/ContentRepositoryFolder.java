package atg.repository.content;

/**
 * A folder of a content repository: holds content items and other folders.
 */
public interface ContentRepositoryFolder extends FolderItem
{
  /** @return the id of the folder, as the folder id property of the items in it holds it */
  String getFolderId();
}
