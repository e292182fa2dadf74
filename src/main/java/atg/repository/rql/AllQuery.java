package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * Matches every item: it has no conditions and no parameters, and it prints as "ALL".
 */
public class AllQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/AllQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  /**
   * Default constructor
   **/
  public AllQuery() {
  }

  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  /**
   * Creates a RepositoryQuery based on the state of this RqlQuery.
   *
   * @param pBuilder the QueryBuilder
   * @param pView the RepositoryView to create the query for
   * @param pParams array of query parameters
   */
  public Query createQuery(QueryBuilder pBuilder,
                           RepositoryView pView,
                           Object[] pParams)
    throws RepositoryException {
    // The view and parameters are ignored. The builder alone supplies a query with no constraint.
    return pBuilder.createUnconstrainedQuery();
  }

  /**
   * Returns a String representation of the query.
   * @return a String representation of the query.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("ALL");
    return buf.toString();
  }

}
