package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class for queries that join child queries with one operator. Subclasses supply the operator
 * name and decide how the built children are combined.
 */
public abstract class CompoundQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/CompoundQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties and constructors
  //------------------------------------------------------------------------

  RqlQuery[] mQueries;
  public RqlQuery[] getQueries() { return mQueries; }

  /**
   * Cacheability is pushed to every child, so the whole tree is built with one setting.
   */
  public void setCacheable(boolean pCacheable) {
    super.setCacheable(pCacheable);
    if (mQueries != null) {
      for (int i = 0; i < mQueries.length; i++)
        mQueries[i].setCacheable(pCacheable);
    }
  }

  public CompoundQuery(RqlQuery[] pQueries) {
    mQueries = pQueries;
  }


  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  /**
   * Returns the operator name that is used inbetween the conditions
   */
  protected abstract String getOperatorName();

  /**
   * Compute the list of Queries which represent the child portion of this compound query
   *
   * @param pBuilder the QueryBuilder
   * @param pView    the RepositoryView for which the query is being created
   * @param pParams array of query parameters
   *
   * @return the array of child queries
   **/
  protected Query[] computeQueries(QueryBuilder pBuilder,
                                   RepositoryView pView,
                                   Object[] pParams)
    throws RepositoryException {

    // Children are built in array order, and the result keeps that order with one slot per child.
    Query[] ret = new Query[mQueries.length];
    if (mQueries != null) {
      for (int i = 0; i < mQueries.length; i++)
        ret[i] = mQueries[i].createQuery(pBuilder, pView, pParams);
    }
    return ret;
  }

  /**
   * Returns a String representation of the query.
   * @return a String representation of the query.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append("(");
    // A single child prints without the operator. A null or empty array prints as "()".
    for (int i = 0; mQueries != null && i < mQueries.length; i++) {
      if (i > 0) {
        buf.append(" ");
        buf.append(getOperatorName());
        buf.append(" ");
      }
      buf.append(mQueries[i]);
    }
    buf.append(")");
    return buf.toString();
  }

  /**
   * Return a List of ParameterExpressions for the parameters in this query, in parameter order
   * @return a List of ParameterExpressions for the parameters in this query, in parameter order
   */
  public List getParameterExpressions() {
    // Each child's parameters are appended in child order, so the result follows the left-to-right
    // parameter order across the whole expression.
    List params = new ArrayList();
    if (mQueries != null) {
      for (int i = 0; i < mQueries.length; i++)
        params.addAll(mQueries[i].getParameterExpressions());
    }
    return params;
  }
  
}
