package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

/**
 * The atg.nucleus.ResolvingConfiguration
 * extends interface atg.nucleus.Configuration
 * 
 * This interface provides a hook for the nucleus to provide some additional resolution of component names.
 * 
 */
public interface ResolvingConfiguration extends Configuration {
  /**
   * Constructs the component for this configuration.
   *
   * @param pLoggingDest The logging destination for the component. 
   * @param pDefaultNameResolver name Resolver that the configuration should use
   * to resolve names, may be null;
   **/
  public Object createNewInstance (ApplicationLogging pLoggingDest, NameResolver pDefaultNameResolver);
  
  /**
   * createNewInstance may receive a null default name resolver, so implementations must build the
   * component without one.
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ResolvingConfiguration.java#2 $$Change: 768621 $";

}
