/*
 * The checked exception thrown by service start, stop and setup. getRootCause returns getCause, so
 * it is null unless a cause-taking constructor was used or a cause was set later.
 */
package atg.nucleus;


public class ServiceException
  extends Exception
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServiceException.java#2 $$Change: 768621 $";

  public ServiceException()
  {
  }

  public ServiceException(String pStr)
  {
    super(pStr);
  }

  public ServiceException(String pStr, Throwable pRootCause)
  {
    super(pStr, pRootCause);  
  }

  public ServiceException(Throwable pRootCause)
  {
    super(pRootCause);
  }

  public Throwable getRootCause()
  {
    return getCause();
  }
}
