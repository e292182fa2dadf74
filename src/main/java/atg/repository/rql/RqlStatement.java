/*
 * Parses and runs an RQL statement. parseRqlStatement returns the statement that RqlParser builds
 * from the text. executeQuery first has the query node build a repository Query through the view's
 * own QueryBuilder, then resolves the range from literals or ?n parameter values, then hands the
 * query, the range indices and the sort directives to the view. executeCountQuery uses only the
 * query part, so ORDER BY and RANGE never change the count.
 */
package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.SortDirectives;

import java.text.MessageFormat;

/**
 * A parsed RQL statement (see RqlParser for its grammar): a query, an optional order and an
 * optional range, run against a repository view with the values of its ?n parameters, e.g.
 * <pre>
 *   RqlStatement.parseRqlStatement("name = ?0 AND age > ?1 ORDER BY age DESC RANGE +10")
 *     .executeQuery(view, new Object[] { "ann", 30 });
 * </pre>
 */
public class RqlStatement
{
  String mText;
  RqlQuery mQuery;
  SortDirectives mSortDirectives;
  /** Start and count of the range: Integer, ParameterExpression, or null */
  Object mRangeStart;
  Object mRangeCount;

  RqlStatement() {
  }

  /**
   * Parses pText.
   * @exception RepositoryException telling where the text breaks the grammar
   */
  public static RqlStatement parseRqlStatement(String pText) throws RepositoryException
  {
    if (pText == null)
      throw new RepositoryException("No RQL statement");
    return new RqlParser(pText).parseStatement();
  }

  /** The query part of the statement */
  public RqlQuery getQuery() { return mQuery; }

  /** The ORDER BY part, or null */
  public SortDirectives getSortDirectives() { return mSortDirectives; }

  /** The items of pView that the statement selects with parameter values pParams, or null if none */
  public RepositoryItem[] executeQuery(RepositoryView pView, Object[] pParams) throws RepositoryException
  {
    Query query = createQuery(pView, pParams);
    // A missing start means 0. A missing count gives -1, which the next line treats as "no upper
    // bound".
    int start = rangeValue(mRangeStart, pParams, 0, Constants.START_PARAM_OUT_OF_RANGE, Constants.START_PARAM_NOT_NUMBER);
    int count = rangeValue(mRangeCount, pParams, -1, Constants.COUNT_PARAM_OUT_OF_RANGE, Constants.COUNT_PARAM_NOT_NUMBER);
    // The second index is start + count - 1. For example, RANGE 5+10 gives 5 and 14, RANGE +10
    // gives 0 and 9, and a range with no count gives -1. The sort directives may be null.
    return pView.executeQuery(query, new QueryOptions(start, count < 0 ? -1 : start + count - 1, mSortDirectives, null));
  }

  /** The number of items of pView the query part selects */
  public int executeCountQuery(RepositoryView pView, Object[] pParams) throws RepositoryException
  {
    return pView.executeCountQuery(createQuery(pView, pParams));
  }

  Query createQuery(RepositoryView pView, Object[] pParams) throws RepositoryException
  {
    // Checked here so that a null view raises a RepositoryException and not a NullPointerException
    // from getQueryBuilder.
    if (pView == null)
      throw new RepositoryException(Constants.NULL_REPOSITORY_VIEW);
    return mQuery.getQuery(pView.getQueryBuilder(), pView, pParams);
  }

  /** The value of a range part: a whole number, or a parameter that must be one */
  int rangeValue(Object pValue, Object[] pParams, int pDefault, String pOutOfRange, String pNotNumber)
    throws RepositoryException
  {
    if (pValue == null)
      return pDefault;
    if (pValue instanceof Integer)
      return (Integer) pValue;
    // Any range value that is neither null nor an Integer is cast to a parameter expression, so
    // any other type fails with ClassCastException.
    int index = ((ParameterExpression) pValue).getParameterIndex();
    // Reports the parameter index when there are too few values. For example, ?2 with two
    // parameter values fails here.
    if (pParams == null || index >= pParams.length)
      throw new RepositoryException(MessageFormat.format(pOutOfRange, index));
    Object value = pParams[index];
    // The value must be a Number that is zero or more. A String such as "10" is rejected, and 2.7
    // is truncated to 2 by intValue.
    if (!(value instanceof Number) || ((Number) value).intValue() < 0)
      throw new RepositoryException(MessageFormat.format(pNotNumber, index, value));
    return ((Number) value).intValue();
  }

  @Override
  public String toString()
  {
    StringBuilder sb = new StringBuilder(String.valueOf(mQuery));
    if (mSortDirectives != null)
      sb.append(" ORDER BY ").append(mSortDirectives);
    if (mRangeStart != null || mRangeCount != null)
      sb.append(" RANGE ").append(mRangeStart == null ? "" : mRangeStart).append(mRangeCount == null ? "" : "+" + mRangeCount);
    return sb.toString();
  }
}
