package atg.repository.rql;

import atg.core.util.StringUtils;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * A literal value in a query. A null value is what ComparisonQuery looks for when it turns "="
 * into an IS NULL test.
 */
public class ConstantExpression extends RqlExpression {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/rql/ConstantExpression.java#2 $$Change: 768621 $";

  //===========================================================================
  //------------------------------------------------------------------------
  // properties and constructors
  //------------------------------------------------------------------------

  Object mValue;
  public Object getValue() { return mValue; }

  /**
   * Create a new RqlExpression for a constant value
   * @param pValue the constant value
   **/
  public ConstantExpression(Object pValue) {
    mValue = pValue;
  }


  //===========================================================================
  //------------------------------------------------------------------------
  // methods
  //------------------------------------------------------------------------

  /**
   * Creates the RepositoryQueryExpression associated with this RqlExpression
   *
   * @param pBuilder the QueryBuilder used to create RepositoryQueryExpressions
   * @param pView repository view
   * @param pParams array of query parameters
   *
   * @return the RepositoryQueryExpression
   */
  public QueryExpression createQueryExpression(QueryBuilder pBuilder,
                                          RepositoryView pView,
                                          Object[] pParams)
    throws RepositoryException {

    // The value goes to the builder as is. Nulls and arrays get no special treatment here.
    return pBuilder.createConstantQueryExpression(mValue);
  }


  /**
   * Returns a String representation of this query expression.
   * 
   * @return a String representation of this query expression.
   */
  public String toString() {
    StringBuffer buf = new StringBuffer();
    appendValueStr(mValue, buf);
    return buf.toString();
  }

  /**
   * Return the String for this constant value
   * @param pValue the constant value
   * @param pBuffer buffer to append the String to
   */
  void appendValueStr(Object pValue, StringBuffer pBuffer) {
    // Object arrays print recursively in braces. For example, an array of a string and 2 prints as
    // {<encoded string>, 2}. Primitive arrays are not Object[] and fall to the last branch, and
    // null prints as "null".
    if (pValue instanceof Object[]) {
      pBuffer.append('{');
      Object[] vals = (Object[])pValue;
      for (int i = 0; i < vals.length; i++) {
        if (i > 0)
          pBuffer.append(", ");
        appendValueStr(vals[i], pBuffer);
      }
      pBuffer.append('}');
    }
    else if (pValue instanceof String) {
      pBuffer.append(StringUtils.encodeToJavaString((String)pValue));
    }
    else {
      pBuffer.append(pValue);
    }
  }
}
