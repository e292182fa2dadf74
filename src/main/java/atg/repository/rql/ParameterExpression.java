/*
 * Resolves a ?n placeholder, whose index is fixed at parse time, against the values the statement
 * runs with and hands that value to the builder as a constant.
 */
package atg.repository.rql;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.text.MessageFormat;

/**
 * A parameter of an RQL statement, ?n: the n-th (from 0) of the values the statement runs with.
 */
public class ParameterExpression extends RqlExpression
{
  int mParameterIndex;

  public ParameterExpression(int pParameterIndex)
  {
    mParameterIndex = pParameterIndex;
  }

  public int getParameterIndex() { return mParameterIndex; }

  /** The value of this parameter among pParams */
  public Object getValue(Object[] pParams) throws RepositoryException
  {
    int count = pParams == null ? 0 : pParams.length;
    // A null array counts as empty, so ?0 without parameters fails with PARAM_OUT_OF_RANGE; ?2
    // with two values reports index 2 and count 2.
    if (mParameterIndex >= count)
      throw new RepositoryException(MessageFormat.format(Constants.PARAM_OUT_OF_RANGE, mParameterIndex, count));
    return pParams[mParameterIndex];
  }

  public QueryExpression createQueryExpression(QueryBuilder pBuilder, RepositoryView pView, Object[] pParams)
    throws RepositoryException
  {
    return pBuilder.createConstantQueryExpression(getValue(pParams));
  }

  @Override
  public String toString()
  {
    return "?" + mParameterIndex;
  }
}
