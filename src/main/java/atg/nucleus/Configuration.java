/*
 * Describes how a component is built: the name, scope, class and description that identify it,
 * createNewInstance to make an instance, and configureService to set the instance's properties.
 * Property references are resolved through a NameResolver. configureState copies the same settings
 * into a ConfigurationState instead of a live object. getSources lists where the settings came
 * from, and the required property names can be set after the configuration exists.
 */
package atg.nucleus;

import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;

/**
 * How one component is made: its name, scope, class and description, how to
 * create an instance and how to set its properties. DefaultConfiguration is
 * the simplest one.
 */
public interface Configuration
{
  /** The absolute name of the component this configures */
  public String getServiceName();

  /** The component's scope ("global", "session", "request", ...), or null for the default */
  public String getScope();

  /** The class of the component's instances */
  public Class getServiceClass();

  /** A description of the component, for the admin screens */
  public String getDescription();

  /**
   * Creates a new, unconfigured instance of the component: the proxy the
   * Nucleus's component proxy factory puts in its place, if it makes one.
   * @param pLogging where problems are reported
   */
  public Object createNewInstance(ApplicationLogging pLogging);

  /**
   * Sets the properties of pServiceObject from this configuration,
   * resolving the components it refers to with pResolver; problems are
   * reported to pLogging.
   */
  public void configureService(Object pServiceObject, NameResolver pResolver,
                               ApplicationLogging pLogging);

  /** Copies this configuration into pConfigurationState */
  public void configureState(ConfigurationState pConfigurationState);

  /** The sources this configuration was read from, most basic first */
  public ConfigurationSource[] getSources();

  /** The names of the properties that must be set (annotation.Service) */
  public String[] getRequiredPropertyNames();
  /**
   * Setting the names replaces any earlier list; FileConfiguration stores the array as given.
   */
  public void setRequiredPropertyNames(String[] pRequiredPropertyNames);
}
