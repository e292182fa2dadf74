/*
 * A SecurityException subtype with no extra state, built either with a message forwarded to the
 * superclass or with none.
 */
package atg.security;

public class InvalidPersonaException extends SecurityException 
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/InvalidPersonaException.java#2 $$Change: 768621 $";

  public InvalidPersonaException (String message)
  {
    super (message);
  }

  public InvalidPersonaException ()
  {
  }
}
