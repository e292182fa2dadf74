/*
 * Writes each error to standard error, prefixed with the action name init set, and once init has
 * supplied an installer stores the message in $ATG_INSTALL_ERROR$, each report overwriting the
 * last. The state is static and both methods lock the class.
 */
package atg.road.install.iacustom.common;

import com.zerog.ia.api.pub.InstallerProxy;

/**
 * Reports the problems of the installer's custom code actions: each error
 * goes to standard error, named by the action that reported it, and the
 * last one is kept in the installer variable ATG_INSTALL_ERROR.
 */
public class InstallReporter
{
  static InstallerProxy sProxy;
  static String sSource;

  /** Sets the installer and the action name the next reports are made for */
  public static synchronized void init(InstallerProxy pProxy, String pSource)
  {
    sProxy = pProxy;
    sSource = pSource;
  }

  /** Reports the error pMessage */
  public static synchronized void logError(String pMessage)
  {
    // Without init the message still prints, with no prefix.
    System.err.println("ERROR " + (sSource == null ? "" : sSource + ": ") + pMessage);
    if (sProxy != null)
      sProxy.setVariable("$ATG_INSTALL_ERROR$", pMessage);
  }
}
