package atg.nucleus;

import atg.naming.NameContext;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

// A multi-root configurator is called upon to configure services during a
// Multi-root resolution

//-------------------------------------------------------------------------------
// MultiRootConfiguratorImpl
//

/****************************************************************************
 *  A configurator which configures services with the component name resolver
 *  for their scope.
 */

public class MultiRootConfiguratorImpl implements MultiRootServiceConfigurator
{
  //--------------------------------------------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/MultiRootConfiguratorImpl.java#3 $$Change: 768621 $";

  //---------------------------------------------------------------------------

  /**
   * Configure the given service using the appropriate MultiRootNameResolver
   * for the scope level it's being configured from.  Note that this allows
   * down-scope services to be configured with references to services higher
   * up the scope ladder
   *
   * @param pResolver
   *   the name resolver used by the enclosing component to resolve
   *   components and objects in its service hierarchy
   * @param pService
   *   the service to be configured
   * @param pConfiguration
   *   bean used to configure <code>pService</code>
   * @param pContext
   *   the name context of the enclosing component
   * @param pCreate
   *   if true, create non-resident child components referred to by the
   *   configuration
   * @param pLog
   *   log to use for reporting any messages from the configuration
   */
  
  public void configureService (MultiRootNameResolver pResolver, Object pService,
                                Configuration pConfiguration, NameContext[] pContext,
                                boolean pCreate, ApplicationLogging pLog)
  {
    // No fallback resolver is chained here. The resolver comes only from pResolver, chosen by the
    // configuration's service name and scope.
    NameResolver serviceResolver
      = pResolver.getComponentNameResolver(pContext, 
                                           pConfiguration.getServiceName(), 
                                           pConfiguration.getScope());
    // Property references are resolved through the scope-specific resolver. A down-scope service
    // can therefore reach services in scopes above it.
    pConfiguration.configureService(pService, serviceResolver, pLog);
  } // MultiRootConfiguratorImpl.configureService
} // MultiRootConfiguratorImpl
