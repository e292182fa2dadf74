/*
 * Wraps one parsed query and negates it when the repository query is built, passing parameter
 * expressions straight through from the wrapped query.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.util.List;

/**
 * Items not matching a query.
 */
public class NotQuery extends RqlQuery
{
  RqlQuery mQuery;

  public NotQuery(RqlQuery pQuery)
  {
    mQuery = pQuery;
  }

  public RqlQuery getQuery() { return mQuery; }

  @Override
  public void setCacheable(boolean pCacheable)
  {
    super.setCacheable(pCacheable);
    // Passing the flag down keeps the wrapped query's cacheability equal to this node's.
    mQuery.setCacheable(pCacheable);
  }

  public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParams)
    throws RepositoryException
  {
    return pBuilder.createNotQuery(mQuery.createQuery(pBuilder, pView, pParams));
  }

  @Override
  public List getParameterExpressions()
  {
    return mQuery.getParameterExpressions();
  }

  @Override
  public String toString()
  {
    return "NOT " + mQuery;
  }
}
