/*
 * Runs the Rview2XML command on a definition file given as input, compares its XML output with a
 * stored file, and checks the parser's error messages, each prefixed with the line of the error.
 * The error helper parses a definition directly and returns the RelationalViewException message,
 * failing the test when parsing succeeds.
 */
package atg.rview;

import static org.junit.Assert.*;

import atg.RunMain;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/**
 * The command atg.rview.Rview2XML turns a definition file into XML; syntax errors name their line.
 */
public class Rview2XMLTest
{
  static final String DIR = "src/test/resources/atg/rview/";

  @Test
  public void printsTheDefinitionFileAsXml() throws Exception
  {
    String rview = new String(Files.readAllBytes(Paths.get(DIR + "people.rview")), StandardCharsets.UTF_8);
    // The definition text is passed as the command's input, not as a file argument.
    RunMain run = RunMain.run(rview, "atg.rview.Rview2XML");
    assertEquals(run.output, 0, run.exitCode);
    assertEquals(new String(Files.readAllBytes(Paths.get(DIR + "people.xml")), StandardCharsets.UTF_8),
                 run.output);

    run = RunMain.run("relationalview x {\n  class\n}", "atg.rview.Rview2XML");
    assertNotEquals(0, run.exitCode);
    assertTrue(run.output, run.output.contains(
      "atg.rview.RelationalViewException: Line 3: expected <IDENTIFIER> but found \"}\""));
  }

  static String error(String pDefinition)
  {
    try {
      DefinitionFileHandler.parseDefinitionFile(
        new ByteArrayInputStream(pDefinition.getBytes(StandardCharsets.UTF_8)));
      // The return only satisfies the compiler, since fail throws.
      fail(pDefinition);
      return null;
    }
    catch (RelationalViewException exc) {
      return exc.getMessage();
    }
  }

  @Test
  public void syntaxErrorsNameTheirLine()
  {
    // a keyword is no name
    assertEquals("Line 1: expected <IDENTIFIER> but found \"table\"", error("relationalview table {}"));
    // Class names are resolved while parsing, so an unknown class is a line-numbered error as
    // well.
    assertEquals("Line 2: class no.Such not found", error("relationalview v {\n class no.Such;\n}"));
    assertEquals("Line 2: expected a join type but found \"outer\"",
                 error("relationalview v {\n join a.b = c.d jointype outer;\n}"));
    assertEquals("Line 1: expected where, orderby, distinct or unique but found \"select\"",
                 error("relationalview v { subview s () { select; } }"));
    // One input holds one view, so text after its closing brace is an error.
    assertEquals("Line 3: expected <EOF> but found \"relationalview\"",
                 error("relationalview v {\n}\nrelationalview w {}"));
    assertEquals("Line 2: string not closed", error("relationalview v {\n switch a { case \"x: b; }\n}"));
    assertEquals("Line 1: comment not closed", error("relationalview v { /* }"));
    assertEquals("Line 1: unexpected character '#'", error("relationalview v { # }"));
  }
}
