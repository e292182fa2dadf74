/*
 * Base of the value nodes the parser builds; each subclass turns itself into a QueryExpression
 * through the builder, given the view and the runtime parameter values.
 */
package atg.repository.rql;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * A node of a parsed RQL statement that stands for a value: a property, a constant, a parameter.
 */
public abstract class RqlExpression
{
  /** Builds the query expression with pBuilder for pView, with parameter values pParams */
  public abstract QueryExpression createQueryExpression(QueryBuilder pBuilder, RepositoryView pView,
                                                        Object[] pParams)
    throws RepositoryException;

  /** Same, for a query that may (pCacheable) or may not be cached */
  public QueryExpression createQueryExpression(QueryBuilder pBuilder, RepositoryView pView,
                                               Object[] pParams, boolean pCacheable)
    throws RepositoryException
  {
    // Ignores pCacheable and defers to the three-argument form; a subclass whose expression
    // depends on caching must override this overload.
    return createQueryExpression(pBuilder, pView, pParams);
  }
}
