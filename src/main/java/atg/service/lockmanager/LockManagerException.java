package atg.service.lockmanager;

import atg.core.exception.ContainerException;

/**
 * An exception that an indicates a problem has occurred during
 * lock acquisition or release
 **/

public class LockManagerException extends ContainerException {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/LockManagerException.java#2 $$Change: 768621 $";


  /**
   * These constructors mirror ContainerException: none, message, cause, and message with cause.
   */
  public LockManagerException()
  {
  }

  public LockManagerException(String pStr)
  {
    super(pStr);
  }

  /**
   * Used to wrap transaction exceptions, such as those raised when a LockReleaser registers with
   * its transaction.
   */
  public LockManagerException(Throwable pSourceException)
  {
    super(pSourceException);
  }

  public LockManagerException(String pStr, Throwable pSourceException)
  {
    super(pStr, pSourceException);
  }

} // LockManagerException
