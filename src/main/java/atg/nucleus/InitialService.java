package atg.nucleus;

/**
 * A service that holds the list of services in its initialServices
 * property.
 *
 */

public class InitialService
  extends GenericService
{
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/InitialService.java#2 $$Change: 768621 $";

  //-------------------------------------

  Object [] mInitialServices;

  public Object [] getInitialServices ()
  {
    // Returns the stored array itself, so a caller's changes show through. Null until set.
    return mInitialServices;
  }

  public void setInitialServices (Object [] pInitialServices)
  {
    mInitialServices = pInitialServices;
  }

}
