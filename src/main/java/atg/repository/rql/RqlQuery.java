/*
 * Builds repository queries from one node of a parsed RQL statement. getQuery forwards to the
 * abstract createQuery, which each concrete node implements with the QueryBuilder and parameter
 * values it is given. The cacheable flag is plain state that callers set and read.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a parsed RQL statement that stands for a query; it builds the repository Query
 * through the QueryBuilder of the view it runs against, with the statement's parameter values.
 */
public abstract class RqlQuery
{
  /** False if the queries built must not be cached (their parameter values vary) */
  protected boolean mCacheable = true;

  /**
   * Nothing here reads the flag; it is only stored for whoever builds or runs the query.
   */
  public void setCacheable(boolean pCacheable) { mCacheable = pCacheable; }
  public boolean isCacheable() { return mCacheable; }

  /** Builds the query with pBuilder for pView, with parameter values pParams */
  public abstract Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParams)
    throws RepositoryException;

  /** Same as createQuery */
  public Query getQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParams)
    throws RepositoryException
  {
    return createQuery(pBuilder, pView, pParams);
  }

  /** The parameter expressions (?n) this query uses */
  public List getParameterExpressions()
  {
    // A new empty list on every call, so a node without parameters reports none and callers may
    // fill the list without touching shared state.
    return new ArrayList();
  }

  /** pExpression if it is a parameter expression, else null */
  protected ParameterExpression findParameterExpression(RqlExpression pExpression)
  {
    // Lets a node test an operand with a single null check instead of an instanceof test and a
    // cast.
    return pExpression instanceof ParameterExpression ? (ParameterExpression) pExpression : null;
  }
}
