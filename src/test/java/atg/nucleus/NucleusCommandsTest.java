package atg.nucleus;

import static org.junit.Assert.*;

import atg.RunMain;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools of atg.nucleus.
 */
public class NucleusCommandsTest
{
  @Rule
  public TemporaryFolder mHome = new TemporaryFolder();

  @Test
  public void printClassVersionPrintsTheVersionString() throws Exception
  {
    RunMain run = RunMain.run(null, "atg.nucleus.PrintClassVersion", "atg.nucleus.GenericService");
    assertEquals(0, run.exitCode);
    assertTrue(run.output, run.output.startsWith("atg.nucleus.GenericService.CLASS_VERSION=$Id: "));
    assertEquals(1, RunMain.run(null, "atg.nucleus.PrintClassVersion", "atg.nucleus.Nucleus").exitCode);
  }

  /**
   * LicenseUtil reads its files under the system property atg.dynamo.home,
   * which RunMain can't pass, so its main runs here.
   */
  @Test
  public void licenseUtilPutsTheLimitationsInPlace() throws Exception
  {
    File home = mHome.getRoot();
    Files.writeString(new File(home, "license.txt").toPath(),
                      "Terms.\n*** generic limits ***\nEnd of terms.\n");
    new File(home, "localconfig").mkdir();
    Files.writeString(new File(home, "localconfig/PlatformLicense.properties").toPath(),
                      "limitations=Two servers at most.\n");
    System.setProperty("atg.dynamo.home", home.getPath());
    PrintStream stdout = System.out;
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    System.setOut(new PrintStream(out, true));
    try {
      LicenseUtil.main(new String[0]);
    }
    finally {
      System.setOut(stdout);
      System.clearProperty("atg.dynamo.home");
    }
    assertEquals("Terms.\nTwo servers at most.\nEnd of terms.\n" + System.lineSeparator(),
                 out.toString());
  }
}
