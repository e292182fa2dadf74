/*
 * Runs two command-line tools of atg.nucleus through RunMain and checks their exit codes and
 * printed output. PrintClassVersion must print a CLASS_VERSION line for GenericService and exit
 * with 1 for Nucleus. LicenseUtil is pointed at a temporary dynamo home, where it must print
 * license.txt with its placeholder line replaced by the limitations value from localconfig.
 */
package atg.nucleus;

import static org.junit.Assert.*;

import atg.RunMain;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The command-line tools of atg.nucleus.
 */
public class NucleusCommandsTest
{
  /**
   * A fresh directory for each test, removed afterwards; here it serves as the dynamo home handed
   * to LicenseUtil.
   */
  @Rule
  public TemporaryFolder mHome = new TemporaryFolder();

  @Test
  public void printClassVersionPrintsTheVersionString() throws Exception
  {
    RunMain run = RunMain.run(null, "atg.nucleus.PrintClassVersion", "atg.nucleus.GenericService");
    assertEquals(0, run.exitCode);
    assertTrue(run.output, run.output.startsWith("atg.nucleus.GenericService.CLASS_VERSION=$Id: "));
    // Only the exit code matters for Nucleus: 1 here, against 0 for GenericService.
    assertEquals(1, RunMain.run(null, "atg.nucleus.PrintClassVersion", "atg.nucleus.Nucleus").exitCode);
  }

  @Test
  public void licenseUtilPutsTheLimitationsInPlace() throws Exception
  {
    File home = mHome.getRoot();
    Files.writeString(new File(home, "license.txt").toPath(),
                      "Terms.\n*** generic limits ***\nEnd of terms.\n");
    new File(home, "localconfig").mkdir();
    Files.writeString(new File(home, "localconfig/PlatformLicense.properties").toPath(),
                      "limitations=Two servers at most.\n");
    // The home reaches the tool as a JVM system property, so the tool finds license.txt and
    // localconfig under it.
    RunMain run = RunMain.run(List.of("-Datg.dynamo.home=" + home.getPath()), null, null,
                              "atg.nucleus.LicenseUtil");
    assertEquals(run.output, 0, run.exitCode);
    // The "*** generic limits ***" line becomes "Two servers at most." and the other lines are
    // kept. The trailing System.lineSeparator() is the end of line printed after the text.
    assertEquals("Terms.\nTwo servers at most.\nEnd of terms.\n" + System.lineSeparator(),
                 run.output);
  }
}
