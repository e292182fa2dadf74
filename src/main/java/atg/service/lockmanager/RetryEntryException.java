package atg.service.lockmanager;

/**
 * An exception that is thrown if an entry in the lockmanager needs to be retried.
 */

public class RetryEntryException extends Exception {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/RetryEntryException.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------------
  /**
   * The RetryEntryException constructor.
   **/

  public RetryEntryException()
  {
  }

  /**
   * Message-only exception, thrown when a lock manager entry must be retried. There is no
   * constructor taking a cause.
   */
  public RetryEntryException(String s)
  {
    super(s);
  }
}
