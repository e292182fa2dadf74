package atg.repository.rql;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.util.ArrayList;
import java.util.List;

/**
 * One binary condition made of a left operand, a right operand and an operator code from the
 * constants below. Equality with a null constant becomes an IS NULL test rather than a comparison.
 */
public class ComparisonQuery extends RqlQuery {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/ComparisonQuery.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // comparison operator constants
  //------------------------------------------------------------------------

  public static final int EQUAL =                    1;
  public static final int NOT_EQUAL =                2;
  public static final int LESS_THAN =                3;
  public static final int GREATER_THAN =             4;
  public static final int LESS_THAN_OR_EQUAL =       5;
  public static final int GREATER_THAN_OR_EQUAL =    6;
  
  public static final int INCLUDES =                 7;
  public static final int INCLUDES_ANY =             8;
  public static final int INCLUDES_ALL =             9;

  /**
   * Starts with comparison operator.
   * 
   */
  public static final int STARTS_WITH =              10;

  /**
   * Ends with comparison operator.
   * 
   */
  public static final int ENDS_WITH =                11;

  /**
   * Contains comparison operator.
   * 
   */
  public static final int CONTAINS =                 12;

  /**
   * Equals comparison operator.
   * 
   */
  public static final int EQUALS =                   13;

  /**
   * Starts with comparison operator that ignores case 
   * 
   */
  public static final int STARTS_WITH_IGNORECASE =   14;

  /**
   * Ends with comparison operator that ignores case
   *
   */
  public static final int ENDS_WITH_IGNORECASE =     15;

  /**
   * Contains comparison operator that ignores case
   */
  public static final int CONTAINS_IGNORECASE =      16;

   
  /**
   * Equals comparison operator that ignores case
   */
  public static final int EQUALS_IGNORECASE =        17;

  RqlExpression mLeft;
  public RqlExpression getLeft() { return mLeft; }

  RqlExpression mRight;
  public RqlExpression getRight() { return mRight; }

  int mOperator;
  public int getOperator() { return mOperator; }
  

  //===========================================================================
  //------------------------------------------------------------------------
  // constructors
  //------------------------------------------------------------------------

  public ComparisonQuery(RqlExpression pLeft,
                         RqlExpression pRight,
                         int pOperator) {
    mLeft = pLeft;
    mRight = pRight;
    mOperator = pOperator;
  }


  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  /**
   * Creates a Query based on the state of this RqlQuery.
   *
   * @param pBuilder the QueryBuilder
   * @param pView the RepositoryView that this Query is being created for
   * @param pParams array of query parameters
   *
   * @return the Query
   */
  public Query createQuery(QueryBuilder pBuilder,
                           RepositoryView pView,
                           Object[] pParams)
    throws RepositoryException {

    // Both operands are built before the null checks, so a failure in either still surfaces even
    // when the result is an IS NULL test. mCacheable is passed down so that nested expressions are
    // built with this query's setting.
    QueryExpression left = mLeft.createQueryExpression(pBuilder, pView, pParams, mCacheable);
    QueryExpression right = mRight.createQueryExpression(pBuilder, pView, pParams, mCacheable);
    
    // Comparisons against a null constant are handled separately

    if (mOperator == EQUAL) {
      // Only a ConstantExpression holding null counts here. Any other expression is compared
      // normally.
      boolean leftIsNull = (mLeft instanceof ConstantExpression && 
                            ((ConstantExpression)mLeft).getValue() == null);
      boolean rightIsNull = (mRight instanceof ConstantExpression && 
                            ((ConstantExpression)mRight).getValue() == null);

      // Handle the case where both sides are null by comparing a
      // constant with itself.

      if (leftIsNull && rightIsNull) {
        // null = null compares the constant 1 with itself, using the same builder code as the
        // EQUAL case below. The condition therefore does not depend on any item.
        return pBuilder.createComparisonQuery(pBuilder.createConstantQueryExpression(new Integer(1)),
                                              pBuilder.createConstantQueryExpression(new Integer(1)),
                                              QueryBuilder.EQUALS);
      }

      // Handle the case where the left is null
      if (leftIsNull)
        return pBuilder.createIsNullQuery(right);

      // If the right side is null, then we interpret the '=' operator to mean
      // 'IS NULL'
      if (rightIsNull)
        return pBuilder.createIsNullQuery(left);
    }
    
    // The builder has its own operator codes, which differ from this class's constants, so each
    // case maps explicitly. Only EQUAL gets the null handling above. NOT_EQUAL against a null
    // constant goes to an ordinary comparison.
    switch (mOperator) {
    case EQUAL:
      return pBuilder.createComparisonQuery(left, right, QueryBuilder.EQUALS);
      
    case NOT_EQUAL:
      return pBuilder.createComparisonQuery(left, right, QueryBuilder.NOT_EQUALS);
      
    case LESS_THAN:
      return pBuilder.createComparisonQuery(left, right, QueryBuilder.LESS_THAN);
      
    case GREATER_THAN:
      return pBuilder.createComparisonQuery(left, right, QueryBuilder.GREATER_THAN);
      
    case LESS_THAN_OR_EQUAL:
      return pBuilder.createComparisonQuery(left, right, QueryBuilder.LESS_THAN_OR_EQUALS);
      
    case GREATER_THAN_OR_EQUAL:
      return pBuilder.createComparisonQuery(left, right, QueryBuilder.GREATER_THAN_OR_EQUALS);
      
    case INCLUDES:
      return pBuilder.createIncludesQuery(left, right);
      
    case INCLUDES_ANY:
      return pBuilder.createIncludesAnyQuery(left, right);
      
    case INCLUDES_ALL:
      return pBuilder.createIncludesAllQuery(left, right);
      
    // Each pattern operator passes the same builder code as its IGNORECASE form. Only the last
    // argument, the ignore-case flag, differs.
    case STARTS_WITH:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.STARTS_WITH, false);

    case ENDS_WITH:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.ENDS_WITH, false);

    case CONTAINS:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.CONTAINS, false);

    case EQUALS:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.EQUALS, false);

    case STARTS_WITH_IGNORECASE:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.STARTS_WITH, true);

    case ENDS_WITH_IGNORECASE:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.ENDS_WITH, true);

    case CONTAINS_IGNORECASE:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.CONTAINS, true);
      
    case EQUALS_IGNORECASE:
      return pBuilder.createPatternMatchQuery(left, right, QueryBuilder.EQUALS, true);
      
    }
    
    return null;
  }

  
  /**
   * Returns a String representation of the query.
   * @return a String representation of the query.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    buf.append(mLeft);
    buf.append(" ");
    // An operator outside the constants prints nothing between the two spaces.
    switch (mOperator) {
    case EQUAL: buf.append("="); break;
    case NOT_EQUAL: buf.append("!="); break;
    case LESS_THAN: buf.append("<"); break;
    case GREATER_THAN: buf.append(">"); break;
    case LESS_THAN_OR_EQUAL: buf.append("<="); break;
    case GREATER_THAN_OR_EQUAL: buf.append(">="); break;
    case INCLUDES: buf.append("INCLUDES"); break;
    case INCLUDES_ANY: buf.append("INCLUDES ANY"); break;
    case INCLUDES_ALL: buf.append("INCLUDES ALL"); break;
    case STARTS_WITH: buf.append("STARTS WITH"); break;
    case ENDS_WITH: buf.append("ENDS WITH"); break;
    case CONTAINS: buf.append("CONTAINS"); break;
    case EQUALS: buf.append("EQUALS"); break;
    case STARTS_WITH_IGNORECASE: buf.append("STARTS WITH IGNORECASE"); break;
    case ENDS_WITH_IGNORECASE: buf.append("ENDS WITH IGNORECASE"); break;
    case CONTAINS_IGNORECASE: buf.append("CONTAINS IGNORECASE"); break;
    case EQUALS_IGNORECASE: buf.append("EQUALS IGNORECASE"); break;
    }
    buf.append(" ");
    buf.append(mRight);
    return buf.toString();
  }

  /**
   * Return a List of ParameterExpressions for the parameters in this query, in parameter order
   * @return a List of ParameterExpressions for the parameters in this query, in parameter order
   */
  public List getParameterExpressions() {
    // The left parameter is added before the right one, so the list follows the order in which
    // parameters appear. The list holds at most two entries.
    List params = new ArrayList(2);
    ParameterExpression left = findParameterExpression(mLeft);
    ParameterExpression right = findParameterExpression(mRight);
    if (left != null) params.add(left);
    if (right != null) params.add(right);
    return params;
  }
  
}
