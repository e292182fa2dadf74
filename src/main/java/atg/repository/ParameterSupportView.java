package atg.repository;

//----------------------------------------------------------------------------------------

/**
 * Extends RepositoryView that supports providing query parameters on queries.
 *
 * @version	$Id: //product/DAS/version/10.2/Java/atg/repository/ParameterSupportView.java#2 $$Change: 768621 $
 */

public interface ParameterSupportView extends RepositoryView {

  /**
   * Every overload takes its query parameters as a positional array. Element 0 binds ?0, element 1
   * binds ?1, and so on, so the array order must follow the placeholder numbers and not the order
   * they appear in the query. For example, a query that compares name to ?0 and price to ?1 needs
   * {name, price}. The overloads differ only in how matches are limited and ordered. pMax caps how
   * many are returned, pBegin and pEnd pick a zero-based range, and SortDirectives sets the order
   * the limit is applied to. executeCountQuery returns only the number of matches, and zero when
   * nothing matches. An empty query means every record in the view.
   */
  public static final String CLASS_VERSION = 
      "$Id: //product/DAS/version/10.2/Java/atg/repository/ParameterSupportView.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Executes the given query expression and returns all records that match
   * the query expression.  If there are no matching records an empty
   * list is returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   * @return array of RepositoryItem objects that match the query expression.
   *
   * @see DelegateView
   * @see Query
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression, Object[] pQueryParams)
    throws RepositoryException;

  //-------------------------------------
  /**
   * Executes the given query expression, performing the specified sort
   * directives on the results, and returns all records that match
   * the query expression.  If there are no matching records an empty
   * list is returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pSortDirectives sort directives used to control the order of matching
   * records.
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   * @return array of RepositoryItem objects that match the query expression.
   *
   * @see DelegateView
   * @see Query
   * @see SortDirectives
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression, SortDirectives pSortDirectives,
                      Object[] pQueryParams)
    throws RepositoryException;

  //-------------------------------------
  /**
   * Executes the given query expression and returns all records, up to
   * maximum specified, that match the query expression.  If there are
   * no matching records an empty list is returned.
   * <p>
   * If the query matches more than max records,
   * only the first max records will be returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pMax Maximum number of records to be returned.
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   * @return array of not more than max <code>RepositoryItem</code> objects that
   * match the query expression.
   *
   * @see DelegateView
   * @see Query
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression, int pMax, Object[] pQueryParams)
    throws RepositoryException;

  //-------------------------------------
  /**
   * Executes the given query expression, performing the specified sort
   * directives on the results, and returns all records, up to maximum 
   * specified, that match the query expression.  If there are no 
   * matching records an empty list is returned.
   * <p>
   * If the query matches more than max records,
   * only the first max records will be returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pMax Maximum number of records to be returned.
   * @param pSortDirectives sort directives used to control the order of matching
   * records.
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   *
   * @return array of not more than max <code>RepositoryItem</code> objects that
   * match the query expression.
   *
   * @see DelegateView
   * @see Query
   * @see SortDirectives
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression, int pMax, SortDirectives pSortDirectives,
                      Object[] pQueryParams)
    throws RepositoryException;

  //-------------------------------------
  /**
   * Executes the given query expression and returns all records, starting at
   * specified index and up to the specified ending index, that match the query
   * role for this repository.  If there are no matching records an empty list
   * is returned.
   * <p>
   * Query indices are zero (0) based.  If the query yields less than
   * endIndex records, all of the records after startIndex will be returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the 
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pBegin Starting index (zero based) from which records 
   * will be returned.
   * @param pEnd Ending index (zero based) to which records will be returned.
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   *
   * @return array of <code>RepositoryItem</code> objects in the given range
   * @see DelegateView
   * @see Query
   *
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression, 
				       int pBegin, int pEnd,
                       Object[] pQueryParams)
    throws RepositoryException;

  //-------------------------------------
  /**
   * Executes the given query expression, performing the specified sort
   * directives on the results, and returns all records, starting at
   * specified index and up to the specified ending index, that match the query
   * role for this repository.  If there are no matching records an empty list
   * is returned.
   * <p>
   * Query indices are zero (0) based.  If the query yields less than
   * endIndex records, all of the records after startIndex will be returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the 
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pBegin Starting index (zero based) from which records 
   * will be returned.
   * @param pEnd Ending index (zero based) to which records will be returned.
   * @param pSortDirectives sort directives used to control the order of matching
   * records.
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   *
   * @return array of <code>RepositoryItem</code> objects in the given range
   * @see DelegateView
   * @see Query
   * @see SortDirectives
   *
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression,
                       int pBegin, int pEnd,
                       SortDirectives pSortDirectives,
                       Object[] pQueryParams)
    throws RepositoryException;

  //-----------------------------------------------------------------------

  /**
   * Executes the given query expression and returns all records that match
   * the query expression.  If there are no matching records an empty
   * list is returned.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pQueryOptions QueryOptions that determine how the query is executed
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   * @return array of RepositoryItem objects that match the query expression.
   *
   * @see DelegateView
   * @see Query
   */

  public RepositoryItem[] executeQuery(Query pQueryExpression, QueryOptions pQueryOptions,
                                       Object[] pQueryParams)
    throws RepositoryException;

  //-----------------------------------------------------------------------

  /**
   * Executes the given query expression and returns the count of all records that match
   * the query expression.  If there are no matching records zero is returned.
   * Implementations of this interface should optimize the finding of the
   * count of items that match the given query to minimize the initial
   * loading and caching of item data.
   * <p>
   * <b>Notes:</b>
   * <UL>
   * <LI>An empty Query expression means "all" of the records in this view.
   * <LI>Queries with properties from multiple item descriptors are executed from the
   * view of the item (or secondary) descriptor in the query.
   * </UL>
   *
   * @exception RepositoryException thrown if an error occurs during the query.
   *
   * @param pQueryExpression A query expression
   * @param pQueryParams     Object array containing query parameters, where
   *                         0 corresponds to ?0, 1 corresponds to ?1, and so on.
   * @return count of RepositoryItem objects that match the query expression.
   *
   * @see DelegateView
   * @see Query
   */

  public int executeCountQuery(Query pQueryExpression, Object[] pQueryParams)
    throws RepositoryException;

}
