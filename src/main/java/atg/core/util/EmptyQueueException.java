package atg.core.util;

/**
 *
 * This class represents the exception which is thrown if a Queue is Empty.
 *
 * EmptyQueueException
 *
 *
 *
 */
public class EmptyQueueException extends Exception {
  /**
   * Extends Exception, so it is checked. Methods throwing it must declare it, and callers must
   * handle it.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/util/EmptyQueueException.java#2 $$Change: 768621 $";

  /**
   * Constructs an EmptyQueueException with no message
   */
  public EmptyQueueException() {
  }

  /**
   * Constructs an EmptyQueueException with the specified message
   *
   * @param msg    a detail message.
   */
  public EmptyQueueException(String msg) {
    super(msg);
  }
}
