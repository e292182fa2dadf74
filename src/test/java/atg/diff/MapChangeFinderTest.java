/*
 * Runs MapChangeFinder as a separate program on two temporary properties files and checks what it
 * prints. The output must show one deletion, one addition and one replacement, and must end with
 * PASS once the program has applied its diff to the first file and checked the result.
 */
package atg.diff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MapChangeFinderTest {

  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  /** The command diffs two properties files, applies the diff to the first and checks it. */
  @Test
  public void testCommand() throws Exception {
    File a = mDir.newFile("a.properties");
    File b = mDir.newFile("b.properties");
    // Key by key: kept is equal in both files, changed goes from 2 to 5, dropped is only in a, and
    // added is only in b, which gives the three change lines asserted below.
    Files.write(a.toPath(), "kept=1\nchanged=2\ndropped=3\n".getBytes("ISO-8859-1"));
    Files.write(b.toPath(), "kept=1\nchanged=5\nadded=4\n".getBytes("ISO-8859-1"));
    RunMain run = RunMain.run(null, "atg.diff.MapChangeFinder", a.getPath(), b.getPath());
    // The program's output is the assertion message, so a failure shows what it printed.
    assertEquals(run.output, 0, run.exitCode);
    assertTrue(run.output, run.output.contains("[MapEntryDeletion: dropped=3]"));
    assertTrue(run.output, run.output.contains("[MapEntryAddition: added=4]"));
    assertTrue(run.output, run.output.contains("[MapEntryChange: changed: [Replacement: 2 -> 5]]"));
    assertTrue(run.output, run.output.trim().endsWith("PASS"));
  }
}
