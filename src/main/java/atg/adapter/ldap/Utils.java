package atg.adapter.ldap;

import atg.service.dynamo.LangLicense;

import java.lang.reflect.Array;
import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * This class contains static helper methods for manipulating arrays, and for 
 * formatting DNs and strings from the resource bundle.
 *
 **/
public class
Utils
{
  public static String CLASS_VERSION = 
"$Id: //product/DAS/version/10.2/Java/atg/adapter/ldap/Utils.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Determines whether the first set contains all of the elements in the
   * second set
   * @param pSet1 The set possibly containing all of the elements in pSet2
   * @param pSet2 The set possibly contained in pSet1
   * @return true if pSet1 contains every element in pSet2
   */

  public static boolean
  contains(Object[] pSet1, Object[] pSet2) 
  {
    // A shorter first set returns false without comparing any elements.
    if (pSet1.length < pSet2.length) return false;
    for (int i = 0; i < pSet2.length; i++) {
      // Each element of pSet2 is a linear scan of pSet1, so the cost is pSet1.length times
      // pSet2.length equals calls.
      if (!contains(pSet1, pSet2[i])) return false;
    }
    return true;
  }
  
  //-------------------------------------
  /**
   * Determines whether the first set of values contains the specified value
   * @param pSet The set possibly containing the value
   * @param pElement The element possibly in pSet
   * @return true if pSet contains pElement
   */

  public static boolean
  contains(Object[] pSet, Object pElement) 
  {
    // Equality is tested with pElement.equals, so pElement must not be null; null entries inside
    // pSet are allowed.
    for (int i = 0; i < pSet.length; i++) {
      if (pElement.equals(pSet[i])) return true;
    }
    return false;
  }
  
  //-------------------------------------
  /**
   * Appends pArray2 to pArray1.
   * @param pArray1 The first array, whose contents will lead the returned array
   * @param pArray2 The second array, whose contents will follow pArray1's.
   * @return A clean array of the same class as pArray1, consisting of all of
   * its components followed by all of pArray2's; if either array is null or
   * empty, the other one is returned as is
   */

  public static Object[]
  merge(Object[] pArray1, Object[] pArray2)
  {
    // An empty or null input returns the other array itself, not a copy, so the caller may receive
    // one of its own arrays.
    if (pArray1 == null || pArray1.length == 0) return pArray2;
    if (pArray2 == null || pArray2.length == 0) return pArray1;
    // The result takes pArray1's component type. pArray2's elements must be assignable to it, or
    // arraycopy throws ArrayStoreException. For example, a String[] merged with an Object[]
    // holding an Integer fails.
    Class type = pArray1.getClass().getComponentType();
    Object[] array = (Object[])
      Array.newInstance(type, pArray1.length + pArray2.length);

    System.arraycopy(pArray1, 0, array, 0, pArray1.length);
    System.arraycopy(pArray2, 0, array, pArray1.length, pArray2.length);
    return array;
  }
  
  //-------------------------------------
  /**
   * Creates a "relative distinguished name", by combining an attribute name
   * with a value thereof.
   */

  public static String 
  createRDN (String pAttributeName, String pAttributeValue)
  {
    // Neither part is escaped. For example, ("cn", "Smith") gives "cn=Smith".
    return pAttributeName + "=" + pAttributeValue;
  }

  //-------------------------------------
  /** 
   * Creates a fully qualified DN by adding a relative distinguished
   * name to a parent DN.
   */
  
  public static String
  createDN (String pParentDN, String pRDN)
  {
    // An empty RDN leaves the parent DN unchanged.
    if (pRDN.equals("")) return pParentDN;
    // A trailing quote is moved after the parent. For example, ("o=x", "cn=\"a\"") gives
    // "cn=\"a,o=x\"".
    if (pRDN.endsWith("\"")) 
      return pRDN.substring(0, pRDN.length() - 1) + "," + pParentDN + "\"";
    return pRDN + "," + pParentDN;
  }
  
  //-------------------------------------
  /**
   * Standardizes a DN so that it uses nothing but commas to delimit RDN's.
   * If a DN has a space after an intended comma, but before the next RDN,
   * that space isn't really part of the entry name, so should be
   * stripped.
   **/

  public static String
  canonicalizeDN(String pDN)
  {
    if (pDN == null) return null;

    // With no ", " in the DN, the same string instance is returned.
    int i = pDN.indexOf(", ");
    if (i == -1) return pDN;

    String dn = pDN;
    StringBuffer buf = new StringBuffer(pDN.length());

    while (i != -1) {
      buf.append(dn.substring(0, i));
      // A comma preceded by a backslash is part of a value, so its following space is kept.
      // "cn=a\, b" stays as is.
      if (i != 0 && String.valueOf(dn.charAt(i-1)).equals("\\")) {
	buf.append(", ");
      } else {
	buf.append(',');
      }
      // trim drops the space after the comma along with any further leading whitespace. "cn=a,
      // ou=b" becomes "cn=a,ou=b".
      dn = dn.substring(i+1).trim();
      i = dn.indexOf(", ");
    }
    buf.append(dn);
    return buf.toString();
  }

  //-------------------------------------
  /**
   * Loads the resource bundle with all messages used by the LDAP
   * adapter package.
   **/

  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle
    ("atg.adapter.ldap.LDAPAdapterResources", LangLicense.getLicensedDefault());


  //-------------------------------------
  /**
   * Returns a string from sResourceBundle.  The string is obtained from
   * the bundle using its code as a key, without expanding any parameters.
   **/

  public static String
  formatResourceString(String pResourceString) 
  {
    String msg = null;
    try{
      // A missing key throws MissingResourceException, caught below, so this form always returns
      // some text.
      msg = sResourceBundle.getString(pResourceString);
      if (msg != null) {
	return msg;
      } else {
	return "No text found for error code: " + pResourceString;
      }
    }
    catch(MissingResourceException e) {
      return "No text found for error code: " + pResourceString;
    }    
  }

  //-------------------------------------
  /**
   * Formats a message string from the LDAP adapter resource bundle, using the
   * values passed in pArgs (contrast with formatResourceString(String), which 
   * returns a string without expanding any parameters).
   **/

  public static String
  formatResourceString(String pResourceString, Object[] pArgs)
  {
    // Unlike the one-argument form, an unknown key is not caught here and throws
    // MissingResourceException.
    String msg = sResourceBundle.getString(pResourceString);
    if (msg == null) {
      return "No text found for error code: " + pResourceString;
    } else {
      // MessageFormat treats single quotes in the bundle text as quoting and fills {0}, {1}, and
      // so on from pArgs in order.
      return MessageFormat.format(msg,pArgs);
    }
  }

  //-------------------------------------
  /**
   * Convenience method for formatResourceString(String, Object[]) when there
   * is only one substitution parameter.
   **/

  public static String
  formatResourceString(String pResourceString, Object pArg1)
  {
    // A null argument is formatted by MessageFormat as the text "null".
    Object[] args = new Object[1];
    args[0] = pArg1;
    return formatResourceString(pResourceString, args);
  }

  //-------------------------------------
  /**
   * Convenience method for formatResourceString(String, Object[]) when there
   * are two substitution parameters.
   **/

  public static String
  formatResourceString(String pResourceString, Object pArg1, Object pArg2)
  {
    Object[] args = new Object[2];
    args[0] = pArg1;
    args[1] = pArg2;
    return formatResourceString(pResourceString, args);
  }

  //-------------------------------------
  /**
   * Convenience method for formatResourceString(String, Object[]) when there
   * are three substitution parameters.
   **/

  public static String
  formatResourceString(String pResourceString, Object pArg1, Object pArg2,
		       Object pArg3)
  {
    Object[] args = new Object[3];
    args[0] = pArg1;
    args[1] = pArg2;
    args[2] = pArg3;
    return formatResourceString(pResourceString, args);
  }

  //-------------------------------------
  /**
   * Convenience method for formatResourceString(String, Object[]) when there
   * are four substitution parameters.
   **/

  public static String
  formatResourceString(String pResourceString, Object pArg1, Object pArg2,
		       Object pArg3, Object pArg4)
  {
    Object[] args = new Object[4];
    args[0] = pArg1;
    args[1] = pArg2;
    args[2] = pArg3;
    args[3] = pArg4;
    return formatResourceString(pResourceString, args);
  }

  //-------------------------------------
  /**
   * Class.getName() displays a class's fully qualified name.
   * This method returns just the unqualified name
   **/

  public static String 
  getShortName(Class pClass) 
  {
    // For example, "atg.adapter.ldap.Utils" gives "Utils". A nested class keeps its "$" part, as
    // in "Outer$Inner".
    String name = pClass.getName();
    int index = name.lastIndexOf(".");
    if (index != -1) name = name.substring(index + 1);
    return name;
  }

  //-------------------------------------
  /**
   * Strings from xml files commonly have null and empty values
   * confused. We coerce them here to be all nulls.
   **/

  public static String 
  nonEmptyValue(String pValue)
  {
    // After this call, only null means "no value"; an empty string never gets through.
    if (pValue == null || pValue.equals("")) return null;
    return pValue;
  }
  
  //-------------------------------------
  /**
   * Strings from xml files representing booleans require the coercion
   * done by this call.  It exists to insure that any string that isn't
   * literally true maps to false.
   **/

  public static boolean 
  booleanValue(String pValue)
  {
    // The comparison is case-sensitive, so "TRUE" maps to false. A null value throws
    // NullPointerException.
    return pValue.equals("true");
  }
}
