/*
 * Its only constructor uses the given name as the message; LDAPRepositoryAccount passes the
 * offending property name.
 */
package atg.security;

public class InvalidAttributeException extends SecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/InvalidAttributeException.java#2 $$Change: 768621 $";

  public InvalidAttributeException (String attributeName)
  {
    super (attributeName);
  }
}
