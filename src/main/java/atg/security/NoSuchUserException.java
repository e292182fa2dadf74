package atg.security;

/**
 * An exception to be thrown to indicate that the requested user is not defined
 */
public class NoSuchUserException extends SecurityException
{
  /**
   * ID string for tracking source control
  */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/NoSuchUserException.java#2 $$Change: 768621 $";
    
  /**
   * The user name becomes the exception message, so getMessage returns it.
   */
  public NoSuchUserException(String userName) {
    super(userName);
  }
}
