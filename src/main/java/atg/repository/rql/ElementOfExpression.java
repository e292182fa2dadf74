package atg.repository.rql;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * The element of a collection-valued expression at an index, written expression[index], for
 * example tags[2]. Both parts are arbitrary expressions.
 */
public class ElementOfExpression extends RqlExpression {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/ElementOfExpression.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties and constructors
  //------------------------------------------------------------------------

  RqlExpression mExpression;
  public RqlExpression getExpression() { return mExpression; }

  RqlExpression mIndexExpression;
  public RqlExpression getIndexExpression() { return mIndexExpression; }

  /**
   * Creates a RqlExpression for the element of an expression which is refereced by an index expression.
   * Expression[IndexExpression]
   *
   * @param pExpression the expression to get the element of
   * @param pIndexExpression the index of the element to get
   **/
  public ElementOfExpression(RqlExpression pExpression,
                             RqlExpression pIndexExpression) {
    mExpression = pExpression;
    mIndexExpression = pIndexExpression;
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
    // The builder takes the index first and the collection second, the reverse of the printed
    // form. Java evaluates arguments left to right, so the index is built first and its errors
    // surface before the collection's.
    return pBuilder.createElementAtQueryExpression(
      mIndexExpression.createQueryExpression(pBuilder, pView, pParams),
      mExpression.createQueryExpression(pBuilder, pView, pParams));
  }

  public QueryExpression createQueryExpression(QueryBuilder pBuilder,
                                          RepositoryView pView,
                                          Object[] pParams,
                                          boolean pCacheable)
    throws RepositoryException {
    // Same argument order as the three-argument form. pCacheable is passed to both parts so the
    // index and the collection share one setting.
    return pBuilder.createElementAtQueryExpression(
      mIndexExpression.createQueryExpression(pBuilder, pView, pParams, pCacheable),
      mExpression.createQueryExpression(pBuilder, pView, pParams, pCacheable));
  }

  /**
   * Return a String representation of this query expression
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(mExpression);
    buf.append('[');
    buf.append(mIndexExpression);
    buf.append(']');
    return buf.toString();
  }
  
}
