/*
 * Extends the configuration finder contract with operations that change stored configuration for a
 * named service: writing a ConfigurationState, deleting, renaming, copying and creating a
 * directory. Each of these returns its success as a boolean. Configuration listeners can be added
 * and removed alongside them.
 */
package atg.nucleus;

import atg.nucleus.logging.ApplicationLogging;

/**
 * A configuration finder that can also update, delete, rename and copy
 * configuration data.
 */

public interface ConfigurationUpdater extends ConfigurationFinder
{
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ConfigurationUpdater.java#2 $$Change: 768621 $";

    //-------------------------------------
    // operations
    //-------------------------------------

    public boolean updateConfiguration(String pServiceName, 
                                     ConfigurationState pState,
                                     ApplicationLogging pLogging);

    public boolean deleteConfiguration(String pServiceName);

    /**
     * Takes the old service name first, then the new one; copyConfiguration below uses the same
     * source-then-target order.
     */
    public boolean renameConfiguration(String pOldServiceName,
                                     String pNewServiceName);

    public boolean copyConfiguration(String pFromServiceName,
                                   String pToServiceName);

    public boolean createConfigurationDirectory(String pServiceName);

    public void addConfigurationListener(ConfigurationListener pConfigListener);

    public void removeConfigurationListener(ConfigurationListener pConfigListener);
}
