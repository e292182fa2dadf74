package atg.repository.rql;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * The number of items matching the wrapped expression. It prints as "COUNT (x)".
 */
public class CountExpression extends RqlExpression {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/CountExpression.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties and constructors
  //------------------------------------------------------------------------

  RqlExpression mExpression;
  public RqlExpression getExpression() { return mExpression; }

  /**
   * Create a new RqlExpression which returns the number of items which match the specified value
   *
   * @param pExpression the expression to count on
   **/
  public CountExpression(RqlExpression pExpression) {
    mExpression = pExpression;
  }


  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  /**
   * Creates the RepositoryQueryExpression associated with this RqlExpression
   *
   * @param pBuilder the QueryBuilder used to create RepositoryQueryExpressions
   * @param pView repository view associated with this expression
   * @param pParams array of query parameters
   *
   * @return the RepositoryQueryExpression
   */
  public QueryExpression createQueryExpression(QueryBuilder pBuilder,
                                          RepositoryView pView,
                                          Object[] pParams)
    throws RepositoryException {
    // This form builds the inner expression without a cacheable flag. The inner expression's own
    // three-argument form then decides.
    return pBuilder.createCountQueryExpression(mExpression.createQueryExpression(pBuilder, pView, pParams));
  }

  public QueryExpression createQueryExpression(QueryBuilder pBuilder,
                                          RepositoryView pView,
                                          Object[] pParams,
                                          boolean pCacheable)
    throws RepositoryException {
    // pCacheable is passed to the inner expression, so nested parts are built with the caller's
    // setting rather than their default.
    return pBuilder.createCountQueryExpression(mExpression.createQueryExpression(pBuilder, pView, pParams, pCacheable));
  }

  /**
   * Returns a String representation of this query expression.
   * 
   * @return a String representation of this query expression.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("COUNT (");
    buf.append(mExpression);
    buf.append(")");
    return buf.toString();
  }
}
