package atg.repository;

/**
 *  This interface defines the API through which a repository is queried.
 */

public interface RepositoryView {
  /**
   * All executeQuery overloads return null when nothing matches. Both indexes are zero-based and
   * inclusive, so starting 10 and ending 19 asks for at most ten items, the eleventh through the
   * twentieth. Sort directives and query options may be omitted. executeCountQuery returns only
   * how many rows match and builds no items.
   */
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/RepositoryView.java#2 $$Change: 768621 $";


  /**
   * Gets the name of the view
   */
  public String getViewName();


  /**
   * Gets the item descriptor (metadata) for items in this repository view
   */
  public RepositoryItemDescriptor getItemDescriptor() throws RepositoryException;


  /**
   * Gets the query builder
   */
  public QueryBuilder getQueryBuilder();


  /**
   * Executes the query with no sort directives
   */
  public RepositoryItem[] executeQuery(Query query) throws RepositoryException;


  /**
   * Executes the query with the optional sort directives
   */
  public RepositoryItem[] executeQuery(Query query,
				       SortDirectives directives) throws RepositoryException;


  /**
   * Executes the query with no sort directives starting with an inclusive starting index
   *
   * @param query - the query to run
   * @param startingIndex - an inclusive starting index where 0 specifies the first item
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query query,
				       int startingIndex) throws RepositoryException;

  /**
   * Executes the query with the optional sort directives starting with an inclusive
   * starting index
   *
   * @param query - the query to run
   * @param startingIndex - an inclusive starting index where 0 specifies the first item
   * @param directives - optional sort directives
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query query,
				       int startingIndex,
				       SortDirectives directives) throws RepositoryException;


  /**
   * Executes the query with no sort directives and within a bounding range
   *
   * @param query - the query to run
   * @param startingIndex - an inclusive starting index where 0 specifies the first item
   * @param endingIndex - an inclusive ending index where 0 specifies the first item
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query query,
				       int startingIndex,
				       int endingIndex) throws RepositoryException;


  /**
   * Executes the query with the optional sort directives and within a bounding range.
   *
   * @param query - the query to run
   * @param startingIndex - an inclusive starting index where 0 specifies the first item
   * @param endingIndex - an inclusive ending index where 0 specifies the first item
   * @param directives - optional sort directives object
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query query,
				       int startingIndex,
				       int endingIndex,
				       SortDirectives directives) throws RepositoryException;


  /**
   * Executes the query with an optional QueryOptions object
   *
   * @param query - the query to run
   * @param queryOptions - optional query options object
   * @return an array of repository items for the query or null if no results
   */
  public RepositoryItem[] executeQuery(Query query,
				       QueryOptions queryOptions) throws RepositoryException;

  /**
   * Executes the query using a count to the number of matching rows
   *
   * @param query - the query to run
   *
   * @return the number of matching rows
   */
  public int executeCountQuery(Query query) throws RepositoryException;

} // RepositoryView
