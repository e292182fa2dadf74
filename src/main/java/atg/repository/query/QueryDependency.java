package atg.repository.query;

/**
 * Something the result of a query depends on; a query is cached only if all its dependencies
 * allow it.
 */
public interface QueryDependency
{
  /** True if results depending on this may be cached */
  public boolean isCacheable();
}
