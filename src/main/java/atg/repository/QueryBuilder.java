package atg.repository;

//----------------------------------------------------------------------------------------

/**
 * The QueryBuilder interface is used to create <code>Query</code> objects and
 * other related objects such as <code>QueryExpression</code>s but are used to
 * produce a <code>Query</code> object.
 * A QueryBuilder is associated with a <code>RepositoryView</code>.  A typical use
 * would be:
 * <p>
 * <blockquote><pre>
 *        RepositoryView queryView = ...;
 *        QueryBuilder qb = queryView.getQueryBuilder();
 *
 *        QueryExpression xName = qb.createPropertyQueryExpression("name");
 *        QueryExpression xValue = qb.createConstantQueryExpression("Sample");
 *        Query q = qb.createComparisonQuery(xName, xValue, QueryBuilder.EQUALS);
 *        RepositoryItem[] results = queryView.executeQuery(q, null);
 * </pre></blockquote>
 *
 */

public interface QueryBuilder {
  //---------------------------------------------------------------------------

  // class versioning
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/repository/QueryBuilder.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------

  public static final int EQUALS = 4;
  /**
   * The operator codes are contiguous from 4 to 15. Each NOT_ pattern form is its positive form
   * plus 3, for example CONTAINS 10 and NOT_CONTAINS 13. Stored or passed integers depend on these
   * values staying fixed.
   */
  public static final int NOT_EQUALS = 5;
  public static final int LESS_THAN = 6;
  public static final int GREATER_THAN = 7;
  public static final int LESS_THAN_OR_EQUALS = 8;
  public static final int GREATER_THAN_OR_EQUALS = 9;
  public static final int CONTAINS = 10;
  public static final int STARTS_WITH = 11;
  public static final int ENDS_WITH = 12;
  public static final int NOT_CONTAINS = 13;
  public static final int NOT_STARTS_WITH = 14;
  public static final int NOT_ENDS_WITH = 15;
  
  //---------------------------------------------------------------------------

  public RepositoryView getRepositoryView();

  /**
   * These take whole Query objects, so the results of other builder calls can be nested to any
   * depth.
   */
  public Query createAndQuery(Query[] pQueryExpressions) throws RepositoryException;
  public Query createOrQuery(Query[] pQueryExpressions) throws RepositoryException;
  public Query createNotQuery(Query pQueryExpression) throws RepositoryException;

  public Query createUnconstrainedQuery() throws RepositoryException;
  /**
   * Builds a query matching items by repository id rather than by property value.
   */
  public Query createIdMatchingQuery(String[] pIds) throws RepositoryException;
  public Query addContextMembershipFilters(Query pQueryExpression,
                                           ContextFilteringRules pContextFilteringRules)
    throws RepositoryException;

  public Query createComparisonQuery(QueryExpression pLeftOperand, QueryExpression pRightOperand,
                                     int pOp) throws RepositoryException;

  public Query createIncludesQuery(QueryExpression pCollectionExpression,
                                   QueryExpression pExpression) throws RepositoryException;
    
  /**
   * These take a collection expression and a right operand, and differ only in whether any or all
   * of the operand's values must be included.
   */
  public Query createIncludesAnyQuery(QueryExpression pCollectionExpression, QueryExpression pRightOperand) throws RepositoryException;
  public Query createIncludesAllQuery(QueryExpression pCollectionExpression, QueryExpression pRightOperand) throws RepositoryException;

  public Query createIncludesItemQuery(QueryExpression pCollectionExpression, Query pQuery)
    throws RepositoryException;
  
  public Query createReferencedByQuery(RepositoryPropertyDescriptor pPropertyDescriptor, Query pQuery)
    throws RepositoryException;

  public Query createPatternMatchQuery(QueryExpression pLeftOperand, QueryExpression pRightOperand,
                int pOp) throws RepositoryException;
  
  /**
   * Same as the overload above, with pIgnoreCase selecting case-insensitive matching.
   */
  public Query createPatternMatchQuery(QueryExpression pLeftOperand, QueryExpression pRightOperand,
                 int pOp, boolean pIgnoreCase) throws RepositoryException;

  /**
   * Create a query which performs a full text search on text stored in a
   * repository.
   */
  public Query createTextSearchQuery(QueryExpression pLeftOperand, QueryExpression pSearchString,
                QueryExpression pLexName, QueryExpression pLocale)
    throws RepositoryException;

  /**
   * Same as the four-argument form, without the locale expression.
   */
  public Query createTextSearchQuery(QueryExpression pLeftOperand, QueryExpression pSearchString,
                QueryExpression pLexName)
    throws RepositoryException;

  //------------------------------------
  /**
   * @beaninfo
   * description:
   * The createIsNullQuery is created by the query builder.
   * It returns a query which returns all the items
   * where the "pExpression" is null
   *
   **/
  public Query createIsNullQuery(QueryExpression pExpression) 
    throws RepositoryException;



  public QueryExpression createPropertyQueryExpression(String pPropertyName)
    throws RepositoryException;

  /**
   * pAlias qualifies which aliased expression the property is read from.
   */
  public QueryExpression createPropertyQueryExpression(QueryExpression pAlias, String pPropertyName)
    throws RepositoryException;

  public QueryExpression createConstantQueryExpression(Object pValue) throws RepositoryException;

  public QueryExpression createElementAtQueryExpression(QueryExpression pCollectionQueryExpression, QueryExpression pElementIndexQueryExpression)
	throws RepositoryException;

  public QueryExpression createIndexOfQueryExpression(QueryExpression pCollectionQueryExpression, QueryExpression pElementQueryExpression)
	throws RepositoryException;

  public QueryExpression createCountQueryExpression(QueryExpression pCollectionQueryExpression)
	throws RepositoryException;
  
} // end of interface QueryBuilder
