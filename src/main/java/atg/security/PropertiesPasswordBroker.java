package atg.security;

import atg.core.util.ResourceUtils;
import atg.nucleus.ConfigurationConstant;
import atg.nucleus.ConfigurationFileSystems;
import atg.nucleus.ConfigurationState;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.nucleus.SimpleConfigurationState;
import atg.service.configuration.UpdateableService;
import atg.ui.component.model.ComponentManager;

import java.beans.IntrospectionException;
import java.util.ResourceBundle;

/**
 * This class, derived from MapPasswordBroker, provides default implementation
 * for PasswordBroker service by implementing UpdateableService
 * interface to enable the user updating password aliases.
 * When aliases are modified the ComponentManager persists the modified
 * configuration state to the default update layer.
 * 
 */
public class PropertiesPasswordBroker extends MapPasswordBroker implements UpdateableService
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/PropertiesPasswordBroker.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * The resource bundle name
   */
  static final String BUNDLE_NAME = "atg.security.PasswordBrokerResources";
  /**
   * Loaded when the class initializes, so a missing bundle makes the class fail to load.
   */
  static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

  //-------------------------------------
  /**
   * The default path for the ComponentManager
   */
  static final String DEFAULT_COMPONENT_MANAGER_PATH = "/atg/devtools/ComponentManager";

  //-------------------------------------
  /**
   * Stores the instance of the ComponentManager for
   * persisting the password aliasess to the default file system of ComponentManager
   */
  private ComponentManager mComponentManager = null;

  //-------------------------------------
  public void setComponentManager(ComponentManager pComponentManager)
  {
    mComponentManager = pComponentManager;
  }

  public ComponentManager getComponentManager()
  {
    return mComponentManager;
  }

  //-------------------------------------
  /**
   * Stores the configuration state holding the
   * password aliasess table.
   */
  private ConfigurationState mConfigurationState = null;

  //-------------------------------------
  /**
   * Stores the layer that is the configuration
   * state is persisted to.
   */
  private String mUpdateLayer = null;

  //-------------------------------------
  /**
   * Overrides GenericService method to check whether the required
   * services were set, otherwise resolve the name using defaults.
   * Also creates a configuration state for persisting the
   * modified password aliases table.
   */
  public void doStartService() throws ServiceException
  {
    // The superclass is started first, and the extra setup here builds on it.
    super.doStartService();
    // resolve the ComponentManager name to the instance if not set
    // using the default path.
    if (getComponentManager() == null) {
      // The default path is used only when no ComponentManager was configured.
      setComponentManager((ComponentManager) resolveName(DEFAULT_COMPONENT_MANAGER_PATH));
    }

    // create a configuration state for persisting the updated
    // password aliases table modeling the
    // property "passwordsTable"
    try {
      // setPassword writes through this state, so setPassword before the service starts would hit
      // a null state.
      mConfigurationState = new SimpleConfigurationState(this.getClass());
    } catch(IntrospectionException exc) {
      throw new ServiceException(exc);
    }
    // get the default update layer name from the
    // configuration file systems used, we will use this when
    // persisting the configuration state
    ConfigurationFileSystems configFileSystems =
            getNucleus().getConfigurationFileSystems();
    // Without configuration file systems there is nowhere to persist, so start fails here.
    if (configFileSystems == null) {
      throw new ServiceException(ResourceUtils.
              getMsgResource("propertiesPasswordBroker.noUpdateSystem",
              BUNDLE_NAME, BUNDLE));
    }
    // The update layer is captured once at start, and every later save goes to it.
    mUpdateLayer = configFileSystems.getDefaultUpdateSystem().getDescriptor().getName();
  }

  //-------------------------------------
  /**
   * implements UpdateableService interface
   */
  public void updateService(ServiceEvent pEvent) throws ServiceException
  {
    // nothing for now....
  }

  //-------------------------------------
  // public methods
  //-------------------------------------

  /**
   * updates the password alias and persists the change to the
   * ComponentManager.
   */
  public boolean setPassword(String aPasswordAlias, String aPassword) throws PasswordBrokerException
  {
    boolean ret;
    // The whole passwords table is written back, not just the changed alias. Persisting runs even
    // if this call returned false, and the result is true only if both steps succeed.
    ret = super.setPassword(aPasswordAlias, aPassword);
    // update the configuration state with
    // the updated password aliases table and..
    mConfigurationState.setProperty("passwordsTable",
            new ConfigurationConstant(getPasswordsTable()));
    // ... persist the configuration state to the componentManager
    ret &= persistProperties();
    return ret;
  }

  //-------------------------------------
  // private methods
  //-------------------------------------

  // inovkes Component manager method to persist the configuration state
  private boolean persistProperties() throws PasswordBrokerException
  {
    // check with the component manager....
    ComponentManager componentManager = getComponentManager();
    // This throws instead of returning false, so setPassword fails with an exception when no
    // manager can be found.
    if (componentManager == null) {
      throw new PasswordBrokerException(ResourceUtils.getMsgResource("propertiesPasswordBroker.noComponentManager",
              BUNDLE_NAME, BUNDLE));
    }
    // save the configuration state to file
    return componentManager.setConfigurationState(getAbsoluteName(),
            mConfigurationState,
            mUpdateLayer);
  }

}
