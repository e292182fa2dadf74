package atg.security;

/**
 * An exception to be thrown to indicate that the requested account is not defined
 */
public class NoSuchAccountException extends SecurityException
{
  /**
   * ID string for tracking source control
  */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/NoSuchAccountException.java#2 $$Change: 768621 $";

  /**
   * The account name becomes the exception message, so getMessage returns it.
   */
  public NoSuchAccountException(String accountName) { 
    super(accountName);
  }
}
