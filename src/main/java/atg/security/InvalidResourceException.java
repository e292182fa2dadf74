/*
 * A SecurityException subtype with no extra state. IdentitySecurityPolicy throws the no-argument
 * form when the checked object is null or not a SecuredObject.
 */
package atg.security;

public class InvalidResourceException extends SecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/InvalidResourceException.java#2 $$Change: 768621 $";

  public InvalidResourceException ()
  {
    super ();
  }

  public InvalidResourceException (String resourceName)
  {
    super (resourceName);
  }
}
