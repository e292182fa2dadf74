/*
 * Represents a literal value on the value side of a comparison in a query tree. The constructor
 * turns the value into text through a shared property converter that targets String, escapes the
 * characters that have meaning in an LDAP filter, and keeps that text as its filter string. The
 * raw object is kept next to it in mValue.
 */
package atg.adapter.ldap.query;

import atg.beans.DynamicPropertyConverter;
import atg.beans.DynamicPropertyConverterImpl;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;

/**
 * This class represents constant values used in a query.
 *
 */
public class
LDAPConstantQueryExpression
  extends LDAPQueryExpression
{
  //---------------------------------------------------------------------
  static public String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/query/LDAPConstantQueryExpression.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------
  // constants
  //---------------------------------------------------------------------
  static final DynamicPropertyConverter CONVERTER = 
    DynamicPropertyConverterImpl.CONVERTER;
  /**
   * A shared descriptor typed as String, so every conversion asks the converter for a String
   * result.
   */
  static final DynamicPropertyDescriptor STRING_PROPERTY_DESCRIPTOR =
    new DynamicPropertyDescriptor();
  static {
    // Runs when the class loads, before any constructor can use the descriptor.
    STRING_PROPERTY_DESCRIPTOR.setPropertyType(String.class);
  }
  /**
   * Operation tag given to the base class for every constant.
   */
  static final String OP = "CONSTANT";
  
  //---------------------------------------------------------------------
  //
  //  Properties
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  // Property: Value

  Object mValue;

  /**
   * Returns the raw value as given, not the escaped text.
   */
  public Object getValue() { return mValue; }
  /**
   * Changes only the raw value; the filter string was fixed in the constructor and is not rebuilt.
   */
  public void setValue(Object pValue) { mValue = pValue; }

  //---------------------------------------------------------------------
  //
  //  Constructors
  //
  //---------------------------------------------------------------------

  /**
   * Constructor
   **/

  public
  LDAPConstantQueryExpression(Object pValue)
  {
    // Java needs the super call first, so the escaped text must come from a static method rather
    // than from instance state.
    super(OP, stringifyValue(pValue));
    setValue(pValue);
  }

  //---------------------------------------------------------------------
  //
  //  Static methods
  //
  //---------------------------------------------------------------------

  //-------------------------------------
  static String
  stringifyValue(Object pValue)
  {
    // The cast holds because the descriptor asks the converter for a String.
    String strValue = (String) CONVERTER.convertValue
      (STRING_PROPERTY_DESCRIPTOR, pValue);
    return escapeValue(strValue);
  }

  //-------------------------------------
  /**
   * Returns the valueString, with certain characters replaced
   * with RFC 2254 escape codes (of the form \[hex_value]).
   **/

  static String
  escapeValue(String pValue)
  {
    // For example "a*(b)" becomes "a\2a\28b\29", and "x\y" becomes "x\5cy".
    String value = pValue;
    // Backslashes first, so the escapes added below are not escaped again
    value = StringUtils.replace(value, "\\", "\\5c");
    value = StringUtils.replace(value, "*", "\\2a");
    value = StringUtils.replace(value, "(", "\\28");
    value = StringUtils.replace(value, ")", "\\29");
    return value;
  }
}
