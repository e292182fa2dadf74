package atg.repository.content;

/**
 * A folder of a content repository: holds content items and other folders.
 */
public interface ContentRepositoryFolder extends FolderItem
{
}
