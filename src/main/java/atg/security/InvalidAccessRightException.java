/*
 * A SecurityException subtype with no extra state. One constructor takes no message, and the other
 * forwards its message to the superclass.
 */
package atg.security;

public class InvalidAccessRightException extends SecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/InvalidAccessRightException.java#2 $$Change: 768621 $";

  public InvalidAccessRightException ()
  {
  }

  public InvalidAccessRightException (String message)
  {
    super (message);
  }
}
