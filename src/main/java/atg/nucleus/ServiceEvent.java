/*
 * An EventObject that carries the service being started, its Nucleus and its Configuration. Its
 * source is the originator. ServiceReloader passes the old instance as the originator and the new
 * instance as the service.
 */
package atg.nucleus;

import java.util.EventObject;

public class ServiceEvent extends EventObject
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServiceEvent.java#2 $$Change: 768621 $";

  Object mService;
  Nucleus mNucleus;
  Configuration mServiceConfiguration;

  public ServiceEvent(Object pOriginator, 
           Object pService, 
           Nucleus pNucleus, 
           Configuration pServiceConfiguration)
  {
    super(pOriginator);

    mService = pService;
    mNucleus = pNucleus;
    mServiceConfiguration = pServiceConfiguration;
  }

  public Object getService()
  {
    return mService;
  }

  public Nucleus getNucleus()
  {
    return mNucleus;
  }

  public Configuration getServiceConfiguration()
  {
    return mServiceConfiguration;
  }

  /**
   * Fixed serialization id, so serialized events stay compatible while the serialized form of the
   * class is unchanged.
   */
  static final long serialVersionUID = -8248269931995858767L;
}
