package atg.repository;

/**
 * A view that keeps queries under names, so that the same query can be found again, and run, by
 * its name.
 */
public interface NamedQueryView extends RepositoryView
{
  /** Keeps pQuery under pQueryName */
  public void createNamedQuery(String pQueryName, Query pQuery);

  /** The query kept under pQueryName, or null */
  public Query getNamedQuery(String pQueryName);

  /** The name pQuery is kept under, or null */
  public String getQueryName(Query pQuery);

  /** The names of the queries kept */
  public String[] getNamedQueryNames();

  /** The descriptor of the query kept under pQueryName, or null */
  public QueryDescriptor getQueryDescriptor(String pQueryName);
}
