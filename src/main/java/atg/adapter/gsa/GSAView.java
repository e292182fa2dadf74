/*
 * Turns repository queries on one item type into SQL that selects only ids, then loads each item
 * through the descriptor. GSAQueryBuilder supplies the WHERE text and its parameters, and where()
 * adds a sub-type filter. getSQL then adds the ORDER BY and the OFFSET/FETCH range. Every method
 * fills a single parameter list in the order its ? marks appear, so the text and the list must be
 * built together.
 */
package atg.adapter.gsa;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryViewImpl;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;

import java.util.ArrayList;
import java.util.List;

/**
 * The view over the items of one SQL repository item type: runs the queries of its
 * GSAQueryBuilder as SELECTs of the matching ids (ordered, and cut to the range asked for) and
 * returns the items of those ids.
 */
public class GSAView extends RepositoryViewImpl
{
  GSARepository mGSARepository;
  /**
   * The builder is given this view, and the field initializer runs before the constructor body
   * sets the repository and descriptor.
   */
  GSAQueryBuilder mQueryBuilder = new GSAQueryBuilder(this);

  GSAView(GSARepository pRepository, GSAItemDescriptor pItemDescriptor)
  {
    mGSARepository = pRepository;
    setRepository(pRepository);
    setItemDescriptor(pItemDescriptor);
    setViewName(pItemDescriptor.getItemDescriptorName());
  }

  public QueryBuilder getQueryBuilder() { return mQueryBuilder; }

  GSAItemDescriptor getGSAItemDescriptor() { return (GSAItemDescriptor) getItemDescriptor(); }

  /**
   * The SELECT of the ids of the items matching pQuery with pOptions (order and range); its
   * parameter values are added to pParams.
   */
  public String getSQL(Query pQuery, QueryOptions pOptions, List<Object> pParams) throws RepositoryException
  {
    // The query becomes a WHERE text plus its parameter list, and where() copies those parameters
    // into pParams before any range values are added.
    GSAQueryBuilder.SQLQuery query = mQueryBuilder.sql(pQuery);
    GSAItemDescriptor desc = getGSAItemDescriptor();
    StringBuilder sql = new StringBuilder("SELECT ").append(desc.getIdColumnName()).append(" FROM ")
      .append(desc.getTableName()).append(" WHERE ").append(where(query, pParams)).append(" ORDER BY ");
    SortDirectives sorts = pOptions == null ? null : pOptions.getSortDirectives();
    // Each directive adds its column followed by a comma. The id column always closes the list,
    // which ends the trailing comma and breaks ties between equal sort values so pages don't
    // overlap.
    for (int i = 0; sorts != null && i < sorts.getNumDirectives(); i++) {
      SortDirective sort = sorts.getDirective(i);
      Object pd = desc.getPropertyDescriptor(sort.getSortProperty());
      // Only properties stored in a column of their own can be ordered in SQL; any other property
      // fails the query instead of being ignored.
      if (!(pd instanceof GSAPropertyDescriptor) || ((GSAPropertyDescriptor) pd).getColumnName() == null)
        throw new RepositoryException("Can't order " + desc.getItemDescriptorName() + " items by " + sort.getSortProperty());
      String column = ((GSAPropertyDescriptor) pd).getColumnName();
      // Case-insensitive ordering is applied only to String properties, by comparing LOWER of the
      // column.
      if (!sort.isSortCaseSensitive() && ((GSAPropertyDescriptor) pd).getPropertyType() == String.class)
        column = "LOWER(" + column + ")";
      sql.append(column).append(sort.getSortDirection() == SortDirective.DIR_DESCENDING ? " DESC, " : ", ");
    }
    sql.append(desc.getIdColumnName());
    // A negative starting index counts as 0, and no OFFSET is written for 0.
    int start = pOptions == null ? 0 : Math.max(0, pOptions.getStartingIndex());
    if (start > 0) {
      sql.append(" OFFSET ? ROWS");
      pParams.add(start);
    }
    // The ending index is inclusive, so start 10 and end 19 give OFFSET 10 and FETCH 10 rows. An
    // end before the start fetches 0 rows, and a negative end means no limit.
    if (pOptions != null && pOptions.getEndingIndex() >= 0) {
      sql.append(" FETCH FIRST ? ROWS ONLY");
      pParams.add(Math.max(0, pOptions.getEndingIndex() - start + 1));
    }
    return sql.toString();
  }

  /** The WHERE clause of pQuery, for a sub-type over its own rows only; its parameter values go to pParams */
  String where(GSAQueryBuilder.SQLQuery pQuery, List<Object> pParams)
  {
    pParams.addAll(pQuery.getParameters());
    GSAItemDescriptor desc = getGSAItemDescriptor();
    // A root type matches every row of its table, so it gets no filter.
    if (desc.getSuperTypeDescriptor() == null)
      return pQuery.getWhereClause();
    // The sub-type value is added after the query's own parameters because its ? mark comes last
    // in the clause.
    pParams.add(desc.getSubTypeValue());
    return "(" + pQuery.getWhereClause() + ") AND " + ((GSAPropertyDescriptor) desc.getSubTypeProperty()).getColumnName() + " = ?";
  }

  public RepositoryItem[] executeUncachedQuery(Query pQuery, QueryOptions pOptions) throws RepositoryException
  {
    List<Object> params = new ArrayList<>();
    String sql = getSQL(pQuery, pOptions, params);
    if (mGSARepository.isLoggingDebug())
      mGSARepository.logDebug("query " + getViewName() + ": " + sql + " " + params);
    List<RepositoryItem> items = new ArrayList<>();
    // The first column of each row is the id, turned to a string and read through the descriptor.
    // Ids for which getItem returns null are skipped.
    for (Object[] row : mGSARepository.executeQuery(sql, params, 1)) {
      RepositoryItem item = getGSAItemDescriptor().getItem(String.valueOf(row[0]));
      if (item != null)
        items.add(item);
    }
    // When nothing matches, the result is null rather than an empty array.
    return items.isEmpty() ? null : items.toArray(new RepositoryItem[items.size()]);
  }

  public int executeCountQuery(Query pQuery) throws RepositoryException
  {
    GSAQueryBuilder.SQLQuery query = mQueryBuilder.sql(pQuery);
    GSAItemDescriptor desc = getGSAItemDescriptor();
    List<Object> params = new ArrayList<>();
    // The count uses the same WHERE and sub-type filter but no ordering or range.
    List<Object[]> rows = mGSARepository.executeQuery("SELECT COUNT(*) FROM " + desc.getTableName() + " WHERE " +
                                                      where(query, params), params, 1);
    // The single row's one column is read as a Number, so any numeric type the driver returns
    // gives an int.
    return ((Number) rows.get(0)[0]).intValue();
  }
}
