package atg.nucleus;

/**
 * <p>This interface a filter over the configuration property applied by the
 * name resolver. The purpose of this is to enable name resolution to continue
 * silently when it would otherwise throw an exception.</p>
 */

public interface ConfigurationPropertyFilter
{
  /**
   * Returning true means a property that cannot be resolved is passed over silently instead of
   * causing an exception.
   */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationPropertyFilter.java#2 $$Change: 768621 $";

  //---------------------------------------
  /**
   * This module determines whether or not the property should be filtered
   * for the pConfigurable and the pPropertyName specified.
   */
  public boolean shouldFilterProperty(Object pConfigurable, String pPropertyName);
}
