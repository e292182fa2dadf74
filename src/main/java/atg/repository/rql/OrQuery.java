/*
 * Disjunction node of a parsed statement: the operands are held by CompoundQuery, and createQuery
 * passes the queries from computeQueries to the builder's createOrQuery.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * Items matching any of the queries.
 */
public class OrQuery extends CompoundQuery
{
  public OrQuery(RqlQuery[] pQueries)
  {
    super(pQueries);
  }

  protected String getOperatorName()
  {
    return "OR";
  }

  public Query createQuery(QueryBuilder pBuilder, RepositoryView pView, Object[] pParams)
    throws RepositoryException
  {
    return pBuilder.createOrQuery(computeQueries(pBuilder, pView, pParams));
  }
}
