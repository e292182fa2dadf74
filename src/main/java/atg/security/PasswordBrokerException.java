package atg.security;

/**
 * An exception to be thrown to indicate that a password broker could
 * not perform the requested operation
 */
public class PasswordBrokerException extends Exception
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PasswordBrokerException.java#2 $$Change: 768621 $";

  /**
   * A checked exception; these four constructors mirror those of Exception.
   */
  public PasswordBrokerException() { super(); }

  public PasswordBrokerException(String message) {
    super(message);
  }

  public PasswordBrokerException(String message, Throwable cause) {
    super(message, cause);
  }

  public PasswordBrokerException(Throwable cause) {
    super(cause);
  }
}
