package atg.repository;

//----------------------------------------------------------------------------------------

/**
 * QueryExpression represents an extrinsic expression that can be used in
 * a query expression.  For example, the ODMG OQL expression
 * <code>x.env.vendor.budget.magnitude</code> can be represented as a
 * QueryExpression where <code>env.vendor</code> has an collection
 * association end and magnitude has a repository property.
 * <p>
 * QueryExpressions may be constructed using the meta operations provided
 * by <code>QueryBuilder</code>.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/repository/QueryExpression.java#2 $
 */

public interface QueryExpression {
    
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/QueryExpression.java#2 $$Change: 768621 $";

    //---------------------------------------------------------------------------

    public String getQueryOperation();

    /**
     * Return a string representation of this query expression (independent
     * of a specific underlying data store or locale).
     *
     * @return a string representation of this query expression
     */
    public String getQueryRepresentation();

	//---------------------------------------------------------------------------

  /**
   * Set the noop property for this Query Expression. If the noop property is set to true, 
   * a database query for this expression should not be generated.
   */
  public void setNoop(boolean pFlag);

  /**
   * Get the noop flag
   */
  public boolean isNoop();
  
  
} // end of interface QueryExpression
