/*
 * Holds a name and a query, both fixed at construction and exposed only through getters; no check
 * is made on either.
 */
package atg.repository.query;

import atg.repository.Query;
import atg.repository.QueryDescriptor;

/**
 * A query kept under a name.
 */
public class QueryDescriptorImpl implements QueryDescriptor
{
  String mQueryName;
  Query mQuery;

  public QueryDescriptorImpl(String pQueryName, Query pQuery)
  {
    mQueryName = pQueryName;
    mQuery = pQuery;
  }

  public String getQueryName() { return mQueryName; }

  public Query getQuery() { return mQuery; }
}
