/*
 * Combines ConfigurationState with SecuredResource and names "$access" as the shared property key
 * ACCESS_PROPERTY.
 */
package atg.nucleus;

import atg.security.SecuredResource;

public interface SecuredConfigurationState
  extends ConfigurationState, SecuredResource {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/SecuredConfigurationState.java#2 $$Change: 768621 $";

  public static final String ACCESS_PROPERTY = "$access";

}
