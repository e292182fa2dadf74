/*
 * Adds no state or behavior to SecurityException. Both constructors pass an optional message
 * straight to the superclass, so callers can catch this type on its own.
 */
package atg.security;

public class InvalidAccessControlEntryException extends SecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/InvalidAccessControlEntryException.java#2 $$Change: 768621 $";

  public InvalidAccessControlEntryException ()
  {
    super ();
  }

  public InvalidAccessControlEntryException (String message)
  {
    super (message);
  }
}
