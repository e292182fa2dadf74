/* Stand-in for InstallAnywhere's UninstallerProxy (not available from Maven Central): the handle
 * an uninstaller passes to a custom code action. The project's actions call nothing on it. */
package com.zerog.ia.api.pub;

/**
 * InstallAnywhere's UninstallerProxy gives an action access to uninstaller services; this class
 * has an empty body and offers none.
 */
public class UninstallerProxy {
}
