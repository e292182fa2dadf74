package atg.repository;

import atg.repository.content.ContentQueryBuilder;

/**
 * Query builder that handles composite ids.
 * <P>
 *
 */
public interface CompositeIdQueryBuilder
  extends QueryBuilder, ContentQueryBuilder
{
  /**
   * One builder of this type serves both the QueryBuilder and ContentQueryBuilder contracts and
   * adds composite-key id and folder queries.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/CompositeIdQueryBuilder.java#2 $$Change: 768621 $";

  /**
   * Construct and return to the caller a query object that will filter for
   * a set of composite keys.
   * @param pKeys an array of keys
   * @return a query object
   */
  Query createIdMatchingQuery(CompositeKey[] pKeys)
      throws RepositoryException;

  /**
   * Construct a folder query for the given keys.
   * @param pKeys array of keys.
   * @return folder query.
   */
  Query createInFoldersQuery(CompositeKey[] pKeys)
      throws RepositoryException;
}
