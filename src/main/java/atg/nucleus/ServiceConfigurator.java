/*
 * Applies a Configuration to a target object using a name resolver, a containing NameContext, a
 * design-assembly flag and a logger for problems found while configuring.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;

public interface ServiceConfigurator {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ServiceConfigurator.java#2 $$Change: 768621 $";

  public void configureService(NucleusNameResolver pResolver,
                               Object pTarget,
                               Configuration pFinderConfiguration,
                               NameContext pContainer,
                               boolean pDesignAssembly,
                               ApplicationLogging pLogger);

}
