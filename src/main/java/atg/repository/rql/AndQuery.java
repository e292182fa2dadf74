/*
 * Builds a logical AND of child RQL queries. createQuery uses the inherited computeQueries, which
 * calls each child's createQuery with the same builder, view and parameters in array order, and
 * passes the resulting array to the builder's createAndQuery. getOperatorName supplies the word
 * that the inherited toString puts between children.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

public class AndQuery extends CompoundQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/AndQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  public AndQuery(RqlQuery[] pQueries) {
    // The array is kept by reference, so later changes to the caller's array show up in this
    // query.
    super(pQueries);
  }


  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //-------------------------------------------------------------------------

  /**
   * Returns the operator name that is used inbetween the conditions
   */
  protected String getOperatorName() {
    // With children "a = 1" and "b = 2", the inherited toString gives "(a = 1 AND b = 2)".
    return "AND";
  }

  public Query createQuery(QueryBuilder pBuilder,
                           RepositoryView pView,
                           Object[] pParams)
    throws RepositoryException {
    // If any child throws RepositoryException, it propagates and no AND query is built.
    return pBuilder.createAndQuery(computeQueries(pBuilder, pView, pParams));    
  }

}
