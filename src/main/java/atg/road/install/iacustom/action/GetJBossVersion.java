package atg.road.install.iacustom.action;

import atg.road.install.iacustom.common.InstallReporter;
import atg.road.install.iacustom.common.InstallUtils;
import atg.road.install.iacustom.common.PlatformInstallConstants;
import atg.road.patchinstall.FileUtils;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.Attributes;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

/**
 * Custom Code Action to determine the JBoss Version
 *
 *
 */

public class GetJBossVersion extends CustomCodeAction implements PlatformInstallConstants {
  public static String CLASS_VERSION = "$Id: //road/install/version/10.2/Java/atg/road/install/iacustom/action/GetJBossVersion.java#2 $$Change: 800245 $";

  public GetJBossVersion() {
  }

  /** uninstall method - not used *
   *  @param uninstallerProxy
   */
  public void uninstall(UninstallerProxy uninstallerProxy) throws InstallException {
  }


  /** Not currently returning a status
   * @return a status message to the install status dialog - currently not implemented */
  public String getInstallStatusMessage() {
    return null;
  }

  /** Not currently returning a status
   * @return a status message to the uninstall status dialog - currently not implemented */
  public String getUninstallStatusMessage() {
    return null;
  }


  /**  install method
   *  @param ip - Installer Proxy
   */
  public void install(InstallerProxy ip) throws InstallException {

    // Old style
    String oldIndentificationJBossFile = ip.substitute("$ATG_JBOSS_HOME$"+File.separator + "bin" + File.separator + "run.jar");
    boolean isOldIndentificationJBossFile = FileUtils.exists(oldIndentificationJBossFile);

    // New style
    String newIndentificationJBossFile = ip.substitute("$ATG_JBOSS_HOME$"+File.separator + "modules" + File.separator + "org" + File.separator + "jboss" + File.separator + "as" + File.separator + "product" + File.separator + "eap" + File.separator + "dir" + File.separator + "META-INF" + File.separator + "MANIFEST.MF");
    boolean isNewIndentificationJBossFile = FileUtils.exists(newIndentificationJBossFile);

    try {
      // The version parsers run only when exactly one of the two marker files exists. If both
      // exist or neither does, no version variables are set by this action.
      if ( isOldIndentificationJBossFile && !isNewIndentificationJBossFile ) {
        // Old version specified
        oldJBossVersionParser(ip);
       }

       if ( !isOldIndentificationJBossFile && isNewIndentificationJBossFile ) {
        // New version specified
        newJBossVersionParser(ip);
       }
     } catch (IOException e) {
      e.printStackTrace();
      InstallReporter.logError(e.getMessage());
    }
  }

  /** Gets the old style version information
  *  @param ip - Installer Proxy
  */
  public void oldJBossVersionParser(InstallerProxy ip) throws IOException {

    JarFile jarFile = null;
    java.util.jar.Manifest manifest = null;
    // The reporter is initialised before anything here can log.
    InstallReporter.init(ip,GetJBossVersion.class.getName());

     jarFile = new JarFile(ip.substitute("$ATG_JBOSS_HOME$") + File.separator + "bin" + File.separator + "run.jar");
     manifest = jarFile.getManifest();

     Attributes attribute = manifest.getMainAttributes();

     // Store the detected JBoss version
     ip.setVariable("$ATG_DETECTED_JBOSS_VERSION$", attribute.getValue("Implementation-Version").substring(0,5));

     // Only the first five characters of Implementation-Version are kept, then split on dots. For
     // example, "5.1.2.GA" becomes "5.1.2" and then ["5","1","2"].
     String digs[]= (attribute.getValue("Implementation-Version").substring(0,5)).split("\\.");
    // A version at or above JBOSS_VERSION is stored as is. Anything older is stored as
    // "undefined".
    if(InstallUtils.parseAppServerVersion(digs, JBOSS_VERSION)) {
      ip.setVariable("$ATG_JBOSS_VERSION$", attribute.getValue("Implementation-Version").substring(0,5));
    }
    else {
      ip.setVariable("$ATG_JBOSS_VERSION$","undefined");
    }

    // Escape jboss home dir, if it contain whitespace
    if( (ip.substitute("$ATG_JBOSS_HOME$")).contains(" ") ) {
     // The escaped copy puts a backslash before each space. For example, "/opt/my jboss" becomes
     // "/opt/my\ jboss".
     ip.setVariable("$ATG_JBOSS_HOME_SPACE$", "true");
     ip.setVariable("$ATG_JBOSS_HOME_SLASH$", ip.substitute("$ATG_JBOSS_HOME$").replaceAll(" ", "\\\\ "));
    }

  }

  /** Gets the new style version information
  *  @param ip - Installer Proxy
  */
  public void newJBossVersionParser(InstallerProxy ip) throws IOException {

    File manifestFile = null;
    InstallReporter.init(ip,GetJBossVersion.class.getName());

    manifestFile = new File(ip.substitute("$ATG_JBOSS_HOME$") + File.separator + "modules" + File.separator + "org" + File.separator + "jboss" + File.separator + "as" + File.separator + "product" + File.separator + "eap" + File.separator + "dir" + File.separator + "META-INF" + File.separator + "MANIFEST.MF");

    InputStream fileInputStream = new FileInputStream(manifestFile);
    InputStream inputStream = fileInputStream;
    // The manifest is read straight from the file, because the newer layout keeps it as a plain
    // file rather than inside a jar.
    Manifest manifestNewJBoss = new Manifest(inputStream);
    Attributes attribute = manifestNewJBoss.getMainAttributes();

    // Store the detected JBoss version
    ip.setVariable("$ATG_DETECTED_JBOSS_VERSION$", attribute.getValue("JBoss-Product-Release-Version").substring(0,5));

     // The release version is trimmed to five characters and compared like the old style. For
     // example, "6.1.0.GA" becomes ["6","1","0"].
     String digs[]= (attribute.getValue("JBoss-Product-Release-Version").substring(0,5)).split("\\.");
    if(InstallUtils.parseAppServerVersion(digs, JBOSS_VERSION)) {
      ip.setVariable("$ATG_JBOSS_VERSION$", attribute.getValue("JBoss-Product-Release-Version").substring(0,5));
    }
    else {
      ip.setVariable("$ATG_JBOSS_VERSION$","undefined");
    }

   }

}
