/*
 * Checked exception that validateService implementations throw to report a configuration or
 * initialization problem. Each of its four constructors passes straight to the matching Exception
 * constructor, so an optional message and an optional cause appear in getMessage and getCause.
 */
package atg.nucleus;

/**
 * This type of exception is thrown in services that implement the
 * Validateable interface, if that service detects a problem with the
 * configuration or initialization of that service.
 */

public class ValidationException extends java.lang.Exception {

  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ValidationException.java#2 $$Change: 768621 $";

  /**
   * Constructs a new exception.
   **/
  public ValidationException() {
    super();
  }
  
  /**
   * Constructs a new exception with a detailed message.
   **/
  public ValidationException(String pMessage) {
    super(pMessage);
  }

  /**
   * Constructs a new exception with the given parameter as the reason
   * for the validation failure.
   **/
  public ValidationException(Throwable pThrowable) {
    // With only a cause, Exception sets the message to the cause's toString(), or to null when the
    // cause is null.
    super(pThrowable);
  }

  /**
   * Constructs a new exception with the given
   * parameter as the reason for the validation failure, and a message
   * associated with the failure.
   **/  

  public ValidationException(String pMessage, Throwable pThrowable) {
    super(pMessage, pThrowable);
  }

}
