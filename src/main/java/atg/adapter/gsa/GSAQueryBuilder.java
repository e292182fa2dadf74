/*
 * Turns the repository query API into SQL WHERE fragments for one GSAView. Property and constant
 * operands are Expression objects. Every Query produced is an SQLQuery holding condition text with
 * ? placeholders and a parameter list in the same order. Combining queries (AND, OR, NOT,
 * subqueries) therefore appends text and parameters together. Constants compared with a property
 * are converted to that property's Java type before binding. Only objects built by this class can
 * be combined: expr and sql reject any others.
 */
package atg.adapter.gsa;

import atg.repository.ContextFilteringRules;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryView;
import atg.repository.UnsupportedFeatureException;
import atg.repository.content.ContentQueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the queries of an SQL repository view: each query is a WHERE condition over the
 * descriptor's table, with its values as parameters. Properties without a column, collections
 * (but for includesItem) and full-text search can't be queried here.
 */
public class GSAQueryBuilder implements ContentQueryBuilder
{
  /**
   * Indexed by operator minus EQUALS, so this relies on QueryBuilder's EQUALS ..
   * GREATER_THAN_OR_EQUALS being consecutive in this order.
   */
  static final String[] COMPARISON_OPERATORS = { "=", "<>", "<", ">", "<=", ">=" };

  GSAView mView;

  GSAQueryBuilder(GSAView pView)
  {
    mView = pView;
  }

  public RepositoryView getRepositoryView() { return mView; }

  GSAItemDescriptor getItemDescriptor() { return (GSAItemDescriptor) mView.getItemDescriptor(); }

  //-------------------------------------
  // expressions

  public QueryExpression createPropertyQueryExpression(String pPropertyName) throws RepositoryException
  {
    GSAItemDescriptor desc = getItemDescriptor();
    Object pd = desc.getPropertyDescriptor(pPropertyName);
    // Only properties with a column and marked queryable are accepted, since the column name is
    // written into the SQL.
    if (!(pd instanceof GSAPropertyDescriptor) || ((GSAPropertyDescriptor) pd).getColumnName() == null
        || !((GSAPropertyDescriptor) pd).isQueryable())
      throw new RepositoryException("No queryable property " + pPropertyName + " in item descriptor " + desc.getItemDescriptorName());
    return new Expression((GSAPropertyDescriptor) pd, null);
  }

  public QueryExpression createPropertyQueryExpression(QueryExpression pAlias, String pPropertyName)
    throws RepositoryException
  {
    throw new UnsupportedFeatureException("Property aliases can't be queried: " + pPropertyName);
  }

  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException
  {
    // The value is kept raw; its type is fixed only when it meets a property in a comparison.
    return new Expression(null, pValue);
  }

  public QueryExpression createElementAtQueryExpression(QueryExpression pCollection, QueryExpression pIndex)
    throws RepositoryException
  {
    throw new UnsupportedFeatureException("No collection properties to query");
  }

  public QueryExpression createIndexOfQueryExpression(QueryExpression pCollection, QueryExpression pElement)
    throws RepositoryException
  {
    throw new UnsupportedFeatureException("No collection properties to query");
  }

  public QueryExpression createCountQueryExpression(QueryExpression pCollection) throws RepositoryException
  {
    throw new UnsupportedFeatureException("No collection properties to query");
  }

  //-------------------------------------
  // queries

  public Query createAndQuery(Query[] pQueries) throws RepositoryException
  {
    return join(pQueries, " AND ", "AND");
  }

  public Query createOrQuery(Query[] pQueries) throws RepositoryException
  {
    return join(pQueries, " OR ", "OR");
  }

  Query join(Query[] pQueries, String pSeparator, String pOperation) throws RepositoryException
  {
    // An empty AND or OR is refused rather than read as true or false.
    if (pQueries == null || pQueries.length == 0)
      throw new RepositoryException(pOperation + " of no queries");
    SQLQuery query = new SQLQuery(pOperation);
    // The parts are parenthesised together, e.g. "a = ?" [1] and "b = ?" [2] give "(a = ? AND b =
    // ?)" [1, 2], which nests safely inside a later NOT or OR.
    query.mSql.append('(');
    for (int i = 0; i < pQueries.length; i++)
      query.append(i == 0 ? "" : pSeparator, sql(pQueries[i]));
    query.mSql.append(')');
    return query;
  }

  /** The items whose folder id property names one of the folders pFolderIds */
  public Query createInFoldersQuery(String[] pFolderIds) throws RepositoryException
  {
    RepositoryPropertyDescriptor folder = getItemDescriptor().getFolderIdProperty();
    if (folder == null)
      throw new RepositoryException("No folder id property in " + getItemDescriptor().getItemDescriptorName());
    // Uses createPropertyQueryExpression, so the folder id property must have a column and be
    // queryable.
    QueryExpression property = createPropertyQueryExpression(folder.getName());
    // One equality per folder id, joined by OR; an empty pFolderIds makes createOrQuery throw.
    Query[] queries = new Query[pFolderIds.length];
    for (int i = 0; i < queries.length; i++)
      queries[i] = createComparisonQuery(property, createConstantQueryExpression(pFolderIds[i]), EQUALS);
    return createOrQuery(queries);
  }

  public Query createNotQuery(Query pQuery) throws RepositoryException
  {
    SQLQuery query = new SQLQuery("NOT");
    // The operand's text follows NOT directly and its parameters are carried over.
    query.append("NOT ", sql(pQuery));
    return query;
  }

  public Query createUnconstrainedQuery() throws RepositoryException
  {
    SQLQuery query = new SQLQuery("ALL");
    // A condition true for every row.
    query.mSql.append("1 = 1");
    return query;
  }

  public Query createIdMatchingQuery(String[] pIds) throws RepositoryException
  {
    SQLQuery query = new SQLQuery("ID IN");
    // No ids match no rows; the always-false condition stands in for an empty IN list, which SQL
    // does not allow.
    if (pIds == null || pIds.length == 0) {
      query.mSql.append("1 = 0");
      return query;
    }
    query.mSql.append(getItemDescriptor().getIdColumnName()).append(" IN (");
    for (int i = 0; i < pIds.length; i++) {
      // One placeholder per id, e.g. three ids give "id IN (?, ?, ?)" with the ids as parameters
      // in order.
      query.mSql.append(i == 0 ? "?" : ", ?");
      query.mParams.add(pIds[i]);
    }
    query.mSql.append(')');
    return query;
  }

  public Query addContextMembershipFilters(Query pQuery, ContextFilteringRules pRules) throws RepositoryException
  {
    throw new UnsupportedFeatureException("Items of this repository belong to no contexts");
  }

  /** pOp is one of QueryBuilder's EQUALS .. GREATER_THAN_OR_EQUALS */
  public Query createComparisonQuery(QueryExpression pLeft, QueryExpression pRight, int pOp) throws RepositoryException
  {
    if (pOp < EQUALS || pOp > GREATER_THAN_OR_EQUALS)
      throw new RepositoryException("Not a comparison operator: " + pOp);
    Expression left = expr(pLeft), right = expr(pRight);
    SQLQuery query = new SQLQuery(COMPARISON_OPERATORS[pOp - EQUALS]);
    // Two constants need no SQL: they are compared now and the result becomes an always-true or
    // always-false condition.
    if (left.mProperty == null && right.mProperty == null) {
      // two constants: the comparison is decided here
      int c = left.mValue == null || right.mValue == null ? (left.mValue == right.mValue ? 0 : 1)
        : ((Comparable) left.mValue).compareTo(right.mValue);
      // In the order of COMPARISON_OPERATORS. Two nulls give c = 0; one null gives c = 1, so it
      // compares as not equal and greater. Otherwise the left value must be Comparable with the
      // right; 3 and 5 give c < 0, so LESS_THAN yields "1 = 1".
      boolean[] results = { c == 0, c != 0, c < 0, c > 0, c <= 0, c >= 0 };
      query.mSql.append(results[pOp - EQUALS] ? "1 = 1" : "1 = 0");
      return query;
    }
    // Each side is written knowing the other, so a constant facing a property is converted: "42"
    // against an int property binds Integer 42; left parameters precede right ones, as their
    // placeholders do.
    query.append("", left.sql(right));
    query.append(" " + COMPARISON_OPERATORS[pOp - EQUALS] + " ", right.sql(left));
    return query;
  }

  public Query createPatternMatchQuery(QueryExpression pLeft, QueryExpression pRight, int pOp) throws RepositoryException
  {
    return createPatternMatchQuery(pLeft, pRight, pOp, false);
  }

  /** pOp is CONTAINS, STARTS_WITH, ENDS_WITH, EQUALS or a NOT_ form; pRight must be a constant */
  public Query createPatternMatchQuery(QueryExpression pLeft, QueryExpression pRight, int pOp, boolean pIgnoreCase)
    throws RepositoryException
  {
    Expression left = expr(pLeft), right = expr(pRight);
    // Only a property matched against a non-null constant is accepted.
    if (left.mProperty == null || right.mProperty != null || right.mValue == null)
      throw new RepositoryException("A pattern match needs a property and a constant");
    // A NOT_ form is any value from NOT_CONTAINS up, and subtracting 3 is taken to give its plain
    // form, so NOT_CONTAINS maps to CONTAINS.
    boolean not = pOp >= NOT_CONTAINS;
    int op = not ? pOp - 3 : pOp;
    if (op != EQUALS && op != CONTAINS && op != STARTS_WITH && op != ENDS_WITH)
      throw new RepositoryException("Not a pattern match operator: " + pOp);
    // Backslash is escaped first so the escapes added for % and _ are not doubled; 50%_a becomes
    // 50\%\_a, which the ESCAPE clause below makes literal.
    String value = right.mValue.toString().replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    // CONTAINS wraps the value in %, STARTS_WITH appends one, ENDS_WITH prepends one, EQUALS adds
    // none; CONTAINS of 50%_a binds %50\%\_a%.
    String pattern = (op == CONTAINS || op == ENDS_WITH ? "%" : "") + value + (op == CONTAINS || op == STARTS_WITH ? "%" : "");
    String column = left.mProperty.getColumnName();
    SQLQuery query = new SQLQuery(not ? "NOT LIKE" : "LIKE");
    // Ignoring case lowers the column in SQL and the pattern here; the column name goes into the
    // text, the pattern is a parameter.
    query.mSql.append(pIgnoreCase ? "LOWER(" + column + ")" : column).append(not ? " NOT LIKE ?" : " LIKE ?").append(" ESCAPE '\\'");
    query.mParams.add(pIgnoreCase ? pattern.toLowerCase() : pattern);
    return query;
  }

  public Query createIsNullQuery(QueryExpression pExpression) throws RepositoryException
  {
    Expression expression = expr(pExpression);
    SQLQuery query = new SQLQuery("IS NULL");
    // With null as the other side there is no property to convert against, so a constant operand
    // is bound as is.
    query.append("", expression.sql(null));
    query.mSql.append(" IS NULL");
    return query;
  }

  public Query createIncludesQuery(QueryExpression pCollection, QueryExpression pExpression) throws RepositoryException
  {
    throw new UnsupportedFeatureException("No collection properties to query");
  }

  public Query createIncludesAnyQuery(QueryExpression pCollection, QueryExpression pRight) throws RepositoryException
  {
    throw new UnsupportedFeatureException("No collection properties to query");
  }

  public Query createIncludesAllQuery(QueryExpression pCollection, QueryExpression pRight) throws RepositoryException
  {
    throw new UnsupportedFeatureException("No collection properties to query");
  }

  /**
   * The items whose set or list of items pCollection holds an item that pQuery (a query of the
   * view of the collection's component item type) matches
   */
  public Query createIncludesItemQuery(QueryExpression pCollection, Query pQuery) throws RepositoryException
  {
    // A constant operand has no property and is rejected below, as is a property that holds no
    // items.
    GSAPropertyDescriptor collection = expr(pCollection).mProperty;
    if (collection == null || collection.getComponentItemType() == null)
      throw new RepositoryException("Not a property holding items: " + pCollection);
    GSARepository repository = getItemDescriptor().getGSARepository();
    GSAItemDescriptor component = repository.getGSAItemDescriptor(collection.getComponentItemType());
    SQLQuery query = new SQLQuery("INCLUDES ITEM");
    // The subquery reads the component table as alias inc and keeps rows whose id the outer row's
    // array column contains; the column is qualified by the outer table name so it refers to the
    // outer row. The inner condition comes from the component view's where, given pQuery and this
    // query's still empty parameter list.
    query.mSql.append("EXISTS (SELECT 1 FROM ").append(component.getTableName()).append(" inc WHERE ARRAY_CONTAINS(")
      .append(getItemDescriptor().getTableName()).append('.').append(collection.getColumnName()).append(", inc.")
      .append(component.getIdColumnName()).append(") AND (")
      .append(((GSAView) repository.getView(component.getItemDescriptorName())).where(sql(pQuery), query.mParams))
      .append("))");
    return query;
  }

  public Query createReferencedByQuery(RepositoryPropertyDescriptor pPropertyDescriptor, Query pQuery)
    throws RepositoryException
  {
    throw new UnsupportedFeatureException("No item properties to query");
  }

  public Query createTextSearchQuery(QueryExpression pLeft, QueryExpression pSearch, QueryExpression pLexName,
                                     QueryExpression pLocale) throws RepositoryException
  {
    throw new UnsupportedFeatureException("No full-text search");
  }

  public Query createTextSearchQuery(QueryExpression pLeft, QueryExpression pSearch, QueryExpression pLexName)
    throws RepositoryException
  {
    throw new UnsupportedFeatureException("No full-text search");
  }

  //-------------------------------------

  Expression expr(QueryExpression pExpression) throws RepositoryException
  {
    // Only Expressions made by this class are accepted; any other QueryExpression fails with a
    // RepositoryException.
    if (!(pExpression instanceof Expression))
      throw new RepositoryException("Not an expression of this repository: " + pExpression);
    return (Expression) pExpression;
  }

  SQLQuery sql(Query pQuery) throws RepositoryException
  {
    if (!(pQuery instanceof SQLQuery))
      throw new RepositoryException("Not a query of this repository: " + pQuery);
    return (SQLQuery) pQuery;
  }

  /** A property (stored in a column) or a constant */
  static class Expression implements QueryExpression
  {
    GSAPropertyDescriptor mProperty;
    Object mValue;
    boolean mNoop;

    Expression(GSAPropertyDescriptor pProperty, Object pValue)
    {
      mProperty = pProperty;
      mValue = pValue;
    }

    /** This expression as SQL; a constant compared with a property takes the property's type */
    SQLQuery sql(Expression pOther)
    {
      // A fragment with no operation name, built only to be appended into another query.
      SQLQuery query = new SQLQuery(null);
      // A property is written as its bare, unqualified column name.
      if (mProperty != null)
        query.mSql.append(mProperty.getColumnName());
      else {
        query.mSql.append('?');
        // A constant becomes one placeholder; facing a property, its value goes through that
        // property's toPropertyType, so a Date against a timestamp property binds a Timestamp.
        query.mParams.add(pOther != null && pOther.mProperty != null ? pOther.mProperty.toPropertyType(mValue) : mValue);
      }
      return query;
    }

    public String getQueryOperation() { return mProperty != null ? "property" : "constant"; }
    public String getQueryRepresentation() { return mProperty != null ? mProperty.getName() : String.valueOf(mValue); }
    public void setNoop(boolean pFlag) { mNoop = pFlag; }
    public boolean isNoop() { return mNoop; }
    @Override public String toString() { return getQueryRepresentation(); }
  }

  /** A WHERE condition and its parameter values */
  static class SQLQuery implements atg.repository.Query
  {
    String mOperation;
    StringBuilder mSql = new StringBuilder();
    List<Object> mParams = new ArrayList<>();
    boolean mNoop;

    SQLQuery(String pOperation)
    {
      mOperation = pOperation;
    }

    void append(String pText, SQLQuery pQuery)
    {
      // Text and parameters are appended together, so placeholders and values stay in step however
      // deeply queries nest.
      mSql.append(pText).append(pQuery.mSql);
      mParams.addAll(pQuery.mParams);
    }

    public String getWhereClause() { return mSql.toString(); }
    public List<Object> getParameters() { return mParams; }

    public String getQueryOperation() { return mOperation; }
    public String getQueryRepresentation() { return mSql + " " + mParams; }
    public void setNoop(boolean pFlag) { mNoop = pFlag; }
    public boolean isNoop() { return mNoop; }
    @Override public String toString() { return getQueryRepresentation(); }
    @Override public boolean equals(Object pOther)
    {
      // Equality compares the SQL text plus the printed parameter list, so two queries built alike
      // with equal values are equal; the operation and noop flag are ignored.
      return pOther instanceof SQLQuery && getQueryRepresentation().equals(((SQLQuery) pOther).getQueryRepresentation());
    }
    @Override public int hashCode() { return getQueryRepresentation().hashCode(); }
  }
}
