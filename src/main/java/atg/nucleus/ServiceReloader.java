/*
 * Builds and starts a fresh instance of a named service from its current configuration. It also
 * finds the configuration updater for the default update file system.
 */
package atg.nucleus;

import atg.aop.AOPObject;
import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;

public class ServiceReloader 
  extends GenericService
{
  
  
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServiceReloader.java#3 $$Change: 768621 $";

  

  
  
  /**
   * The configuration found for pServiceName creates a proxy that must be an AOPObject, and its
   * invocation handler's target is the object that gets configured, started and returned. Names
   * are resolved against the context above the service, so "/a/b/C" uses "/a/b". This method does
   * not stop pService.
   */
  public static Object reloadService(Object pService, String pServiceName) 
    throws ServiceException
  {
    // Log messages go to the service itself when it supports ApplicationLogging, and to the global
    // Nucleus otherwise.
    ApplicationLogging log = Nucleus.getGlobalNucleus();
    if (pService instanceof ApplicationLogging) {
      log = (ApplicationLogging) pService;
    }
      
    if (log.isLoggingInfo()) {
      log.logInfo("Reloading service " + pServiceName);
    }
    
    Nucleus n = Nucleus.getGlobalNucleus();

    if (pService instanceof GenericService) {
      ((GenericService) pService).getServiceConfiguration();
    }

    ConfigurationFinder finder = 
      Nucleus.getGlobalNucleus().getConfigurationFinder();

    Configuration config = 
      finder.findConfiguration(pServiceName, 
                         false,
                         pServiceName,
                         log);
    
    Object newProxy = config.createNewInstance(log);
    Object newTarget = ((AOPObject) newProxy).getInvocationHandler().getTarget();
    
    
    NameContext nc = (NameContext) 
       Nucleus.getGlobalNucleus().resolveName(getNameContextPath(pServiceName));
    NucleusNameResolver r = 
      new NucleusNameResolver(n, n, nc, true);

    config.configureService(newTarget, r, log);

    // The new target is only started if it is a ServiceListener. The event's source is the old
    // service and its service is the new target.
    if (newTarget instanceof ServiceListener) {
      ServiceEvent ev = 
       new ServiceEvent(pService, newTarget, n, config);
      ((ServiceListener) newTarget).startService(ev);    
    }
    
    return newTarget;
  
  }
    
  private static String getNameContextPath(String pServiceName) {
    if (pServiceName == null) {
      return null;
    }
    // Everything before the last "/" is the name of the enclosing context.
    int stop = pServiceName.lastIndexOf('/');
    
    return pServiceName.substring(0, stop);
  }
  
  
  
  /**
   * Looks up the updater registered under the name of the default update file system's descriptor.
   */
  static ConfigurationUpdater 
    getConfigurationUpdater() 
  {
    String name = Nucleus.getGlobalNucleus().getConfigurationFileSystems().
                      getDefaultUpdateSystem().
                      getDescriptor().
                      getName();

    
    ConfigurationUpdater updater = 
      Nucleus.getGlobalNucleus().getConfigurationUpdater(name);
    
    return updater;
  }
  
}
