/*
 * Runs the Schema command in a separate main against a fresh H2 file database and checks the
 * output of each operation. -l lists the two table models without any connection arguments. -c
 * creates, -t tests for, -p prints the DDL of and -d drops the Person and Birthstone tables. An
 * unknown driver, or too few arguments, must fail.
 */
package atg.cortex;

import static org.junit.Assert.*;

import atg.RunMain;

import java.io.File;

import org.junit.Test;

/**
 * The schema command, atg.cortex.test.Schema, on an H2 database under target/.
 */
public class SchemaTest
{
  static final String SCHEMA = "atg.cortex.test.Schema";

  /**
   * Passes the H2 driver, the given URL and user sa, and fails the test unless the exit code is 0.
   */
  static String schema(String pOperation, String pUrl) throws Exception
  {
    RunMain run = RunMain.run(null, SCHEMA, pOperation, "org.h2.Driver", pUrl, "sa");
    assertEquals(run.output, 0, run.exitCode);
    return run.output;
  }

  @Test
  public void listsCreatesTestsPrintsAndDropsTables() throws Exception
  {
    // A nanoTime directory gives each run its own database file, so tables from an earlier run
    // cannot change what -c reports.
    File db = new File("target/schema-test/" + System.nanoTime());
    // DATABASE_TO_UPPER=FALSE keeps mixed-case identifiers such as Person as written, and
    // NON_KEYWORDS=MONTH lets MONTH be used as an identifier.
    String url = "jdbc:h2:file:" + db.getAbsolutePath() + ";NON_KEYWORDS=MONTH;DATABASE_TO_UPPER=FALSE";
    assertTrue(RunMain.run(null, SCHEMA, "-l").output.contains(
      "Listing 2 tables\ntableName: Person  columnCount: 3\ntableName: Birthstone  columnCount: 2"));
    assertTrue(schema("-c", url).contains("Table Person created\nTable Birthstone created"));
    assertTrue(schema("-t", url).contains("Table Person exists\nTable Birthstone exists"));
    String sql = schema("-p", url);
    assertTrue(sql, sql.contains("CREATE TABLE Person (\n  name CHARACTER VARYING(40) NOT NULL PRIMARY KEY,\n" +
                                 "  age INTEGER,\n  birthmonth CHARACTER VARYING(40)\n);\nCREATE TABLE Birthstone ("));
    // dropped in reverse order
    assertTrue(schema("-d", url).contains("Table Birthstone dropped\nTable Person dropped"));
    // After the drop, -t reports the tables missing, and a second -d reports that nothing was
    // there to drop.
    assertTrue(schema("-t", url).contains("Table Person does not exist"));
    assertTrue(schema("-d", url).contains("Table Birthstone does not exist"));
  }

  @Test
  public void wrongDriverAndArguments() throws Exception
  {
    RunMain run = RunMain.run(null, SCHEMA, "-t", "no.such.Driver", "jdbc:h2:mem:x", "sa");
    assertNotEquals(0, run.exitCode);
    assertTrue(run.output, run.output.contains("java.lang.ClassNotFoundException: no.such.Driver"));
    run = RunMain.run(null, SCHEMA, "-c", "org.h2.Driver");
    // Without the user argument, the command prints its usage line and exits with 255.
    assertEquals(255, run.exitCode);
    assertTrue(run.output, run.output.startsWith("Usage: java atg.cortex.test.Schema -[l|t|d|c|p]"));
  }
}
