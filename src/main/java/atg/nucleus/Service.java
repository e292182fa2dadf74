/*
 * Adds accessors for the owning Nucleus, its Configuration and its running state to
 * ServiceListener's start and stop callbacks.
 */
package atg.nucleus;

public interface Service
    extends ServiceListener
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/Service.java#2 $$Change: 768621 $";

  public Nucleus getNucleus();
  public Configuration getServiceConfiguration();
  public boolean isRunning();
}
