package atg.security;

/**
 * An exception that is thrown when an attempt is made to create
 * an account with an existing name.
 */
public class AccountExistsException extends SecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/AccountExistsException.java#2 $$Change: 768621 $";

  public AccountExistsException (String pAcctName)
  {
    // The account name becomes the exception message.
    super (pAcctName);
  }
}
