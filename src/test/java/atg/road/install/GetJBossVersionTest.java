/*
 * Builds fake server install trees in temp directories and runs the GetJBossVersion installer
 * action on them through an InstallerProxy, then reads the variables it set by substitution. A
 * tree can carry a bin/run.jar whose manifest holds an implementation version, a product manifest
 * holding a release version, both, or neither. The tests cover a readable version, a version below
 * the supported range and a tree with both markers. InstallUtils.validate is checked by its
 * numeric codes.
 */
package atg.road.install;

import static org.junit.Assert.*;

import atg.road.install.iacustom.action.GetJBossVersion;
import atg.road.install.iacustom.common.InstallUtils;
import com.zerog.ia.api.pub.InstallerProxy;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.jar.Attributes;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import org.junit.Test;

/**
 * GetJBossVersion reads the version of a JBoss tree made here and sets the
 * installer's variables; InstallUtils validates installer input.
 */
public class GetJBossVersionTest {

  /**
   * The name may contain a space so that the escaping of the home path shows; a null version
   * leaves out that marker.
   */
  static File jbossHome(String pName, String pRunJarVersion, String pEapVersion) throws Exception {
    File home = new File(Files.createTempDirectory("jb").toFile(), pName);
    if (pRunJarVersion != null) {
      new File(home, "bin").mkdirs();
      Manifest m = new Manifest();
      m.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
      m.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, pRunJarVersion);
      // An empty jar carrying only the manifest is enough, and server/default is created beside
      // it.
      new JarOutputStream(new FileOutputStream(new File(home, "bin/run.jar")), m).close();
      new File(home, "server/default").mkdirs();
    }
    if (pEapVersion != null) {
      File dir = new File(home, "modules/org/jboss/as/product/eap/dir/META-INF");
      dir.mkdirs();
      // Written as plain manifest text under the product module path.
      Files.write(new File(dir, "MANIFEST.MF").toPath(),
                  ("Manifest-Version: 1.0\nJBoss-Product-Release-Version: " + pEapVersion + "\n").getBytes());
    }
    return home;
  }

  static InstallerProxy install(File pHome) throws Exception {
    InstallerProxy ip = new InstallerProxy();
    ip.setVariable("ATG_JBOSS_HOME", pHome.getPath());
    // The action reads ATG_JBOSS_HOME from the proxy and writes its results back as installer
    // variables.
    new GetJBossVersion().install(ip);
    return ip;
  }

  @Test
  public void versionOfTheRunJarSetsTheVariables() throws Exception {
    File home = jbossHome("my jboss", "5.1.2.GA", null);
    InstallerProxy ip = install(home);
    // The GA suffix is dropped, giving 5.1.2 for both version variables; the home holds a space,
    // so the space flag is true and the slash variable holds the path with each space escaped by a
    // backslash.
    assertEquals("5.1.2 5.1.2 true " + home.getPath().replace(" ", "\\ "),
                 ip.substitute("$ATG_DETECTED_JBOSS_VERSION$ $ATG_JBOSS_VERSION$ $ATG_JBOSS_HOME_SPACE$ $ATG_JBOSS_HOME_SLASH$"));
    // Code 12 accepts this tree as a home, while an empty directory fails it.
    assertTrue(InstallUtils.validate(home.getPath(), 12));
  }

  /**
   * A value of undefined, or the variable name left unsubstituted, are the two ways the action
   * shows that no supported version was set.
   */
  @Test
  public void oldOrAmbiguousTreesAreNotTakenAsSupported() throws Exception {
    // an EAP release below the oldest supported version
    assertEquals("4.3.0 undefined",
                 install(jbossHome("eap", null, "4.3.0.GA")).substitute("$ATG_DETECTED_JBOSS_VERSION$ $ATG_JBOSS_VERSION$"));
    // both marker files: no version is read
    assertEquals("$ATG_JBOSS_VERSION$",
                 install(jbossHome("both", "5.1.2.GA", "6.1.0.GA")).substitute("$ATG_JBOSS_VERSION$"));
  }

  @Test
  public void validateDispatchesByCode() throws Exception {
    // Code 3 accepts a numeric port and rejects a word.
    assertTrue(InstallUtils.validate("8080", 3));
    assertFalse(InstallUtils.validate("port", 3));
    assertFalse(InstallUtils.validate(Files.createTempDirectory("empty").toString(), 12));
    try {
      // An unknown code throws IllegalArgumentException instead of returning false.
      InstallUtils.validate("x", 2);
      fail("code 2 is no check");
    }
    catch (IllegalArgumentException exc) {
      // expected
    }
  }
}
