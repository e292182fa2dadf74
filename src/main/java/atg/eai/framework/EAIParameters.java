package atg.eai.framework;

import java.util.List;

/**
 * Interface for defining configuration parameter sets for a single component.
 * If any configurable component, such as a channel, uses the brokered
 * instance creation mechanism, it can be declaring its configuration
 * parameters here. The broker will then create component instances with these
 * properties pre-set to values declared in the configuration by the user. It
 * will also enforce the rule that all mandatory parameters are declared.
 */
public interface EAIParameters {
  /** Class version string */
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/eai/framework/EAIParameters.java#2 $$Change: 768621 $";
  
  // --------------------------------------------------
  /**
   * Returns a List of EAIParameters. All attributes of the parameters (name,
   * type, etc.) are loaded.
   * @return List of EAIParameter
   */
  public List declareParameters();
}
