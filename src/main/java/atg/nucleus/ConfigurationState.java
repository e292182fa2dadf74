/*
 * Declares the contract for a holder of configuration properties that can also apply them to a
 * bean. It covers description and scope metadata, listener configuration kept per event name, and
 * configureBean, which configures the given object using a NameResolver for name lookup.
 */
package atg.nucleus;

import atg.naming.NameResolver;

/**
 * Represents a set of configuration properties and operations to configure
 * and introspect a bean relative to those properties.
 */
public interface ConfigurationState extends ComponentState
{
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationState.java#2 $$Change: 768621 $";

    //-------------------------------------
    // constants
    //-------------------------------------
    static final String DESCRIPTION_PROPERTY = "$description";
    static final String SCOPE_PROPERTY = "$scope";
    static final String LISTENER_PROPERTY_SUFFIX = "Listener";

    //-------------------------------------
    // operations
    //-------------------------------------
    public ConfigurationProperty getEventListeners(String pEventName);

    public void setEventListeners(String pEventName, ConfigurationProperty pConfig);

    public String getDescription();

    public void setDescription(String pStr);

    public String getScope();

    public void setScope(String pStr);

    /**
     * Failures while applying the state to the bean are reported through ConfigurationException
     * rather than a return value.
     */
    public void configureBean(Object pBean, NameResolver pResolver)
        throws ConfigurationException;
}
