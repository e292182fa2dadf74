package atg.repository.content;

import atg.repository.Repository;

/**
 * A repository of folders (FolderItem) and content items (ContentRepositoryItem), each found by
 * its path; an item's id is its path. A repository virtual file system shows one as files.
 */
public interface ContentRepository extends Repository
{
}
