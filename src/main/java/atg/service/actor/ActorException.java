package atg.service.actor;

import atg.core.exception.ContainerException;

/**
 * This exception is thrown during an actor chain invocation
 * that catches some kind of error.
 */
public class ActorException extends ContainerException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorException.java#2 $$Change: 791340 $";
  
  //-------------------------------------
  /** Version UID */
  private static final long serialVersionUID = 3934999736886754947L;

  //-------------------------------------
  /**
   * Default constructor.
   */
  public ActorException() {
  }

  //-------------------------------------
  /**
   * Constructor with a message string
   * @param pStr message string
   */
  public ActorException(String pStr) {
    super(pStr);
  }

  //-------------------------------------
  /**
   * Constructor with a source exception
   * @param pSourceException source exception
   */
  public ActorException(Throwable pSourceException) {
    // Used to wrap reflection failures when configured classes are instantiated, so callers deal
    // with one exception type.
    super(pSourceException);
  }

  //-------------------------------------
  /**
   * Constructor with a message string and a source
   * exception.
   * @param pStr message string
   * @param pSourceException source exception
   */
  public ActorException(String pStr, Throwable pSourceException) {
    // Used by the EL evaluator to combine a localized message with the original EL exception as
    // the cause.
    super(pStr, pSourceException);
  }
}
