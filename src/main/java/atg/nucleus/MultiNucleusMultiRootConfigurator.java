package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;

//-------------------------------------------------------------------------------
// MultiNucleusMultiRootConfigurator
// 1. Given a multi-nucleus resolver, it resolves all name elements in it to the
//    Nucleus to which it is assigned
// 2. Given the dynamo to use for a multi-named resolver, chains it to the given
//    resolver.
// 3. Configures the service using the chained resolver, so that any name elements
//    in the enclosing component's service hierarchy and all its properties
//    are resolved to the backup nucleus.
//

/****************************************************************************
 * A configurator that enforces multi-nucleus resolution symantics
 */

public class MultiNucleusMultiRootConfigurator implements MultiRootServiceConfigurator
{
  //--------------------------------------------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/MultiNucleusMultiRootConfigurator.java#3 $$Change: 768621 $";

  //---------------------------------------------------------------------------

  // For retrieving service hierarchies
  
  Nucleus mNucleus;

  // For retrieving scoped information
  
  MultiRootNameResolverFactory mFactory;

  // The roots

  NameContext[] mRoots;
  
  //---------------------------------------------------------------------------

  public MultiNucleusMultiRootConfigurator (Nucleus pNucleus, MultiRootNameResolverFactory pFactory,
                                            NameContext[] pRoots)
  {
    // Index i of pRoots corresponds to scope index i in pFactory. Entries may be null, and
    // configureService gives those a null context.
    mNucleus = pNucleus;
    mFactory = pFactory;
    mRoots = pRoots;
  } // MultiNucleusMultiRootConfigurator.new

  // Don't allow direct instantiation

  private MultiNucleusMultiRootConfigurator()
  {
  } // MultiNucleusMultiRootConfigurator.new

  //---------------------------------------------------------------------------
  
  /**
   * Configure a given service using the given resolver.  The resolver for the enclosing
   * component is not branded with any scopes; that is a responsibility of the calling
   * code to determine which dynamo (if multiple) or the fallback dynamo (if Local Scope
   * Separation is in effect) the given component is assigned to.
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
    // Start with a non-branded context for the enclosing component for both the
    // pContext roots (from which unbranded names can be resolved) and this
    // configurator's roots (from which the names can be resolved straight to
    // this dynamo)
    
    MultiRootNameResolver constRoot = new MultiRootNameResolver
                                              (pResolver.mNucleus, pResolver.mFactory,
                                               pResolver.mRoots, pContext,
                                               pResolver.mDefaultScope, pCreate);
    // Built from this configurator's nucleus, factory and roots, but with the caller's context and
    // default scope. It is the resolver that gets chained behind constRoot.
    MultiRootNameResolver alwaysCurrent = new MultiRootNameResolver 
                                               (mNucleus, mFactory, mRoots, pContext, 
                                                pResolver.mDefaultScope, pCreate);

    // The sub-names are computed once and reused to build the context path under every root.
    ComponentName name = ComponentName.getComponentName(pConfiguration.getServiceName());
    ComponentName[] names = name.getSubNames();
                                                
    // Now, get the relative context for each root; null roots get a null context

    for (int i = 0; i < mRoots.length; i++)
    {
      // Every index gets a context, even a null one, so positions in alwaysCurrent stay aligned
      // with the factory's scope indexes.
      NameContext relativeContext = null;

      // Essentially, we just create a non-branded relative context for our conditional
      // roots, too.
      
      if (mRoots[i] == null)
        relativeContext = null;
      else
      {
        // Only the root at the caller's default scope index is marked as the default scope.
        String strScopeName = mFactory.getNameForScopeIndex(i);
        relativeContext = alwaysCurrent.createServiceContext(mRoots[i], names, pLog, strScopeName, i == pResolver.mDefaultScopeIndex);
      }
      
      // Every index is set, including null ones, so no entry keeps a context left over from
      // construction.
      alwaysCurrent.setNameContext(i, relativeContext);
    }
    
    // Chain these resolvers to the resolver we've created for the enclosing component.
    
    constRoot.setNameResolverChain(new NameResolverChain(alwaysCurrent));

    // Configure the service, allowing property helpers to pick up from the
    // parent chained resolver.
    
    pConfiguration.configureService(pService, constRoot, pLog);
  } // MultiNucleusMultiRootConfigurator.configureService
} // MultiNucleusMultiRootConfigurator
