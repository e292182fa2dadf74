package atg.repository;

//----------------------------------------------------------------------------------------

/**
 * Query represents a query expression that can be executed by a <code>RepositoryView</code>
 * to obtain results.
 *
 * @version	$Id: //product/DAS/version/10.2/Java/atg/repository/Query.java#2 $$Change: 768621 $
 */

public interface Query 
  extends QueryExpression
{

  public static final String CLASS_VERSION = 
      "$Id: //product/DAS/version/10.2/Java/atg/repository/Query.java#2 $$Change: 768621 $";

  /**
   * Query repeats the QueryExpression methods, so a Query can be passed wherever an expression is
   * expected, such as nested inside createAndQuery.
   */
  public String getQueryOperation();
  
  /**
   * Return a string representation of this query (independent of a specific
   * underlying data store or locale).
   *
   * @return a string representation of this query
   */
  public String getQueryRepresentation();
}
