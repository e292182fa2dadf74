package atg.purge.condition;

/**
 * <code>RelatedCondition</code> is the interface for purge related conditions.
 * A related condition qualifies a purge configuration by a named parameter and value.
 *
 */
public interface RelatedCondition
  extends Cloneable
{
  
  //----------------------------------------------------------------------------
  // CONSTANTS
  //----------------------------------------------------------------------------
  
  /**
   * revision info
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/purge/condition/RelatedCondition.java#2 $$Change: 791340 $";

  //----------------------------------------------------------------------------
  // PROPERTIES
  //----------------------------------------------------------------------------
	
	/**
	 * Whether this condition is used in filtering.
	 * @return
	 */
	public boolean isEnabled();
	
	/**
	 * Whether this condition is editable in the UI
	 * @return
	 */
	public boolean isEditable();

	/**
	 * Gets the display name of this condition.
	 * @return
	 */
	public String getDisplayName();
	
	/**
	 * The parameter for this condition
	 */
	public String getParameterName();
	
	/**
	 * The value for this condition  
	 */  
   public String getParameterValue();

	/**
	 * Clone this condition.
	 * @return
	 */
	public Object clone();

}
