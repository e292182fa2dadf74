/* Stand-in for InstallAnywhere's InstallException (not available from Maven Central): the
 * checked error a custom code action reports to the installer. */
package com.zerog.ia.api.pub;

public class InstallException extends Exception {

    public InstallException(String message) {
        super(message);
    }
}
