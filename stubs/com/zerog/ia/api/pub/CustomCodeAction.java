/* Stand-in for InstallAnywhere's CustomCodeAction (not available from Maven Central): the base
 * class of a custom step that the installer runs on install and on uninstall. */
package com.zerog.ia.api.pub;

public abstract class CustomCodeAction {

    /** Run the step during installation. */
    public abstract void install(InstallerProxy ip) throws InstallException;

    /** Run the step during uninstallation. */
    public abstract void uninstall(UninstallerProxy up) throws InstallException;

    /** Return the text shown while install runs, or null for none. */
    public abstract String getInstallStatusMessage();

    /** Return the text shown while uninstall runs, or null for none. */
    public abstract String getUninstallStatusMessage();
}
