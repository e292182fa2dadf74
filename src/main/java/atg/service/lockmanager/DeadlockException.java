package atg.service.lockmanager;

/**
 * An exception that is thrown when a potential deadlock condition is detected.
 **/

public class DeadlockException extends Exception {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/DeadlockException.java#2 $$Change: 768621 $";



  //---------------------------------------------------------------------------
  /**
   * The DeadlockException constructor.
   **/

  public DeadlockException()
  {
  }

  //---------------------------------------------------------------------------
  /**
   * The DeadlockException constructor.
   * @param pMsg message attached to the exception
   **/

  public DeadlockException(String pMsg)
  {
    // Message-only constructor. There is no constructor taking a cause, so a wrapping exception
    // must take this exception itself.
    super(pMsg);
  }

} // DeadlockException.
