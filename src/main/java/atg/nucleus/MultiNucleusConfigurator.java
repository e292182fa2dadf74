package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;

// A enforced mutli-nucleus configurator that does the following:
// 1. Resolves all objects in the fallback nucleus into a name context
// 2. Creats a trivial resolver for the service that can find objects in mNucleus

//-------------------------------------------------------------------------------
// MultiNucleusConfigurator
// It retrieves a remote resolver before actually configuring the service.
//

/****************************************************************************
 *  A configurator which finds all objects in the fallback nucleus.
 */

public class MultiNucleusConfigurator implements ServiceConfigurator
{
  //--------------------------------------------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/MultiNucleusConfigurator.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------

  // The fallback nucleus

  Nucleus mNucleus = null;

  //---------------------------------------------------------------------------

  // Makes use of the backup nucleus for configuring objects

  public MultiNucleusConfigurator (Nucleus pFallBackNucleus)
  {
    // The fallback nucleus later serves as nucleus, root and name context for the remote resolver.
    mNucleus = pFallBackNucleus;
  } // MultiNucleusConfigurator.new

  //--------------------------------------------------------------------------

  // don't allow access to default constructor

  private MultiNucleusConfigurator()
  {
  } // MultiNucleusConfigurator.new

  //---------------------------------------------------------------------------
  
  /**
   * Given a service and a resolver, configure the service.  This will resolve
   * and retrieve all objects from the fallback Nucleus when anything gets resolved.
   *
   * @param pResolver
   *   the name resolver used by the enclosing component to resolve
   *   components and objects in its service hierarchy
   * @param pService
   *   the service to be configured
   * @param pConfig
   *   bean used to configure <code>pService</code>
   * @param pContext
   *   the name context of the enclosing component
   * @param pCreate
   *   if true, create non-resident child components referred to by the
   *   configuration
   * @param pLog
   *   log to use for reporting any messages from the configuration
   */
  
  public void configureService (NucleusNameResolver pResolver, Object pService,
                                Configuration pConfig, NameContext pContext,
                                boolean pCreate, ApplicationLogging pLog)
  {
    // Warn if only a single nucleus is in use.

    if (Nucleus.isSingleNucleus())
    {
      // Only a warning. Configuration still goes ahead against the fallback nucleus. pLog must be
      // non-null on this path.
      pLog.logWarning(Messages.getString("MultiNucleusConfigurator.warn_multi_resolver_single_nucleus"));
    }

    // Start with a non-branded context for the enclosing component

    NucleusNameResolver constResolver = new NucleusNameResolver
                                              (pResolver.mNucleus, pResolver.mRoot, pContext, pCreate);

    // Resolve the service context in the fallback nucleus.

    ComponentName name = ComponentName.getComponentName(pConfig.getServiceName());
    // The service name's sub-names rebuild the service's context path, this time under the
    // fallback nucleus.
    ComponentName[] names = name.getSubNames();

    // The fallback nucleus is passed as nucleus, root and starting context alike.
    NucleusNameResolver remoteResolver = new NucleusNameResolver
                                              (mNucleus, mNucleus, mNucleus, pCreate);
    NameContext relativeContext = remoteResolver.createServiceContext(mNucleus, names, pLog);
    // The context must be set before this resolver is chained behind constResolver. Otherwise,
    // lookups through the chain would not be relative to the service's context in the fallback
    // nucleus.
    remoteResolver.setNameContext(relativeContext);

    // Chain this resolver to the constResolver we've created for the enclosing component.
    
    constResolver.setNameResolverChain(new NameResolverChain(remoteResolver));

    // The constResolver becomes identical to the pResolver, once its scope has
    // been properly set.

    constResolver.setScopeName(pResolver.mScopeName, pResolver.mIsDefaultScope);

    // And just do the configuration. Because we are using the chained name
    // resolver, any service properties also get resolved and configured from
    // the fallback nucleus.
    pConfig.configureService(pService, constResolver, pLog);

  } // MultiNucleusConfigurator.configureService
} // MultiNucleusConfigurator
