/*
 * The callbacks a service receives: startService gets a ServiceEvent and stopService takes no
 * arguments. Either may throw ServiceException.
 */
package atg.nucleus;

import java.util.EventListener;

public interface ServiceListener
    extends EventListener
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServiceListener.java#2 $$Change: 768621 $";

  public void startService(ServiceEvent pEvent)
    throws ServiceException;

  public void stopService()
    throws ServiceException;
}
