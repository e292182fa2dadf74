/*
 * Names a property of the queried items and passes the name unchanged to the builder, ignoring the
 * view and parameters, so any check of the name is left to the builder; toString gives the bare
 * name.
 */
package atg.repository.rql;

import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * A property of the items queried, by name.
 */
public class PropertyExpression extends RqlExpression
{
  String mPropertyName;

  public PropertyExpression(String pPropertyName)
  {
    mPropertyName = pPropertyName;
  }

  public String getPropertyName() { return mPropertyName; }

  public QueryExpression createQueryExpression(QueryBuilder pBuilder, RepositoryView pView, Object[] pParams)
    throws RepositoryException
  {
    return pBuilder.createPropertyQueryExpression(mPropertyName);
  }

  @Override
  public String toString()
  {
    return mPropertyName;
  }
}
