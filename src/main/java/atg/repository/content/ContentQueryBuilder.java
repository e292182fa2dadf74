package atg.repository.content;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;

/**
 * A query builder of a content repository, which can also match the items held in folders.
 */
public interface ContentQueryBuilder extends QueryBuilder
{
  /** A query matching the items held in the folders with the given ids */
  public Query createInFoldersQuery(String[] pFolderIds) throws RepositoryException;
}
