package atg.adapter.ldap.query;

import atg.adapter.ldap.Utils;

/**
 * This class represents a property which is to be used in the
 * expression tree of a query. It has no intrinsic comparison value,
 * since its only purpose is to be used in some relation to a
 * literal value. Examples are <code>lastName = "Smith"</code> and
 * <code>age > 30</code>. "lastName" is represented by 
 * an LDAPPropertyQueryExpression
 * whose comparison value will turn out to be an LDAPConstantQueryExpression.
 *
 */
public class
LDAPPropertyQueryExpression
  extends LDAPQueryExpression
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPPropertyQueryExpression.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------
  final static String OP = "PROPERTY";

  //---------------------------------------------------------------------
  //
  //  Properties
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Property: PropertyName

  String mPropertyName;
  
  public String  getPropertyName()  { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }


  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  /**
   * Constructor
   **/

  public
  LDAPPropertyQueryExpression(String pPropertyName)
  {
    // The filter string stays null, so getFilterString, getQueryRepresentation, and toString throw
    // until one is set.
    super(OP, null);
    setPropertyName(pPropertyName);
  }

  //-------------------------------------
  public
  LDAPPropertyQueryExpression(String pPropertyName, String pFilterString)
  {
    // This form supplies the filter string up front, so getFilterString succeeds immediately.
    super(OP, pFilterString);
    setPropertyName(pPropertyName);
  }

  //---------------------------------------------------------------------
  //
  //  Methods
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  /**
   * Returns the filter string, throwing a NullPointerException if
   * none has been set for this property.
   **/

  @Override
  public String
  getFilterString()
  {
    // super reads the raw field, so a null here means no filter string was ever set.
    String filterString = super.getFilterString();
    if (filterString == null) {
      // The message comes from the "noFilterString" resource with the property name as argument.
      // An unknown key would throw MissingResourceException instead.
      throw new NullPointerException
        (Utils.formatResourceString("noFilterString", getPropertyName()));
    }
    return filterString;
  }

}
