package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;

/**
 * Implementations receive the root contexts to configure a service from.
 * MultiRootNameResolverFactory installs MultiNucleusMultiRootConfigurator, built from a secondary
 * factory's roots.
 */
public
interface MultiRootServiceConfigurator
{
  
  ////////////////////////////////////////////////////////////////////////////
  // Constants ///////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/MultiRootServiceConfigurator.java#2 $$Change: 768621 $";

 
  ////////////////////////////////////////////////////////////////////////////
  // Interface Method ///////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  

  /**
   *  An implementation of this method takes some action when a service is configured.
   *  @param pRoots  The root contexts to use when configuring the service.
   */
  public
    void
  configureService(MultiRootNameResolver pNameResolver,
                   Object pService,
                   Configuration pConfig,
                   NameContext pRoots[],
                   boolean pCreate,
                   ApplicationLogging pLogging)
  ;
  
} // end of class MultiRootServiceConfigurator
