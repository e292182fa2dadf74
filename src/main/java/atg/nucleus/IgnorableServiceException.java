package atg.nucleus;

/**
 * A ServiceException that a Nucleus service may throw from
 * doStartService() to mark the failure as ignorable.
 *
 */

public class IgnorableServiceException
  extends ServiceException
{
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/IgnorableServiceException.java#2 $$Change: 768621 $";

  //-------------------------------------

  public IgnorableServiceException(String pStr){
    // Constructors only pass through to ServiceException; the exception type alone marks the
    // failure as ignorable.
    super(pStr);
  }

  public IgnorableServiceException(){
    super();
  }

  public IgnorableServiceException (String pMsg, Throwable pRootCause) {
    super(pMsg, pRootCause);
  }

  public IgnorableServiceException (Throwable pRootCause) {
    super(pRootCause);
  }
}
