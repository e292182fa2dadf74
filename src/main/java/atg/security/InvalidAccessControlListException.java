/*
 * A SecurityException subtype with no extra state. The no-argument constructor relies on the
 * implicit superclass constructor, and the other forwards its message.
 */
package atg.security;

public class InvalidAccessControlListException extends SecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/InvalidAccessControlListException.java#2 $$Change: 768621 $";

  public InvalidAccessControlListException ()
  {
  }

  public InvalidAccessControlListException (String message)
  {
    super (message);
  }
}
