/*
 * Checks the reverse of XML combining: from an original and a modified document, CombinerReverser
 * produces a change document whose xml-combine attributes (remove, append, replace, prepend) turn
 * the original into the modified one. The command is run through RunMain with an -o output file.
 * CombinerReverserBase.diffTags is also called directly, once with customizers over parsed tags
 * and once on raw bytes.
 */
package atg.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.RunMain;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CombinerReverserTest {

  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  /**
   * ORIG and MOD differ in every way the diff must cover: chain a changes an attribute and swaps
   * actor a2 for a3, chain b disappears, the note text changes, and chain d is new.
   */
  static final String ORIG =
    "<chains>\n"
    + "  <chain id=\"a\" tx=\"required\"><actor id=\"a1\" class=\"A\"/><actor id=\"a2\" class=\"B\"/></chain>\n"
    + "  <chain id=\"b\"/>\n"
    + "  <note>old</note>\n"
    + "</chains>\n";

  static final String MOD =
    "<chains>\n"
    + "  <chain id=\"a\" tx=\"supports\"><actor id=\"a1\" class=\"A\"/><actor id=\"a3\" class=\"C\"/></chain>\n"
    + "  <note>new</note>\n"
    + "  <chain id=\"d\"/>\n"
    + "</chains>\n";

  /** The command writes the change document of two files to the -o file (no Nucleus running). */
  @Test
  public void testCommand() throws Exception {
    File orig = mDir.newFile("orig.xml");
    File mod = mDir.newFile("mod.xml");
    File out = new File(mDir.getRoot(), "out.xml");
    Files.write(orig.toPath(), ORIG.getBytes(StandardCharsets.UTF_8));
    Files.write(mod.toPath(), MOD.getBytes(StandardCharsets.UTF_8));
    RunMain run = RunMain.run(null, "atg.xml.CombinerReverser", "-o", out.getPath(), orig.getPath(), mod.getPath());
    assertEquals(run.output, 0, run.exitCode);
    // Traced from ORIG and MOD: b, being gone, comes first as remove. a keeps its id, carries the
    // new tx and lists only its changed children, with a2 removed and a3 appended. note is written
    // with its new text and no mode. d is appended. Elements are matched by id, and a blank line
    // follows the root.
    assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                 + "<chains>\n"
                 + "  <chain id=\"b\" xml-combine=\"remove\"/>\n"
                 + "  <chain id=\"a\" tx=\"supports\">\n"
                 + "    <actor id=\"a2\" xml-combine=\"remove\"/>\n"
                 + "    <actor id=\"a3\" class=\"C\" xml-combine=\"append\"/>\n"
                 + "  </chain>\n"
                 + "  <note>new</note>\n"
                 + "  <chain id=\"d\" xml-combine=\"append\"/>\n"
                 + "</chains>\n\n",
                 new String(Files.readAllBytes(out.toPath()), StandardCharsets.UTF_8));
  }

  /**
   * Customizers: an atomic tag is replaced whole, the parent's combine mode
   * and child order shape its children; removed attributes force a replace.
   */
  @Test
  public void testCustomizers() throws Exception {
    CombinerCustomizersImpl customizers = new CombinerCustomizersImpl();
    // With PREPEND as the root's mode, new children under chains come out as prepend, and the
    // child order puts note before chain in the output.
    CombinerCustomizerImpl root = new CombinerCustomizerImpl(CombinerCustomizer.COMBINE_PREPEND);
    root.setChildTagOrder(new String[] { "note", "chain" });
    customizers.addCustomizer("chains", root);
    CombinerCustomizerImpl note = new CombinerCustomizerImpl();
    // An atomic note is written whole with replace instead of being diffed child by child.
    note.setAtomic(true);
    customizers.addCustomizer("note", note);

    // Chain a loses its tx attribute, and a removed attribute cannot be expressed as a merge, so a
    // is written with replace; chain n is new and takes the parent's prepend.
    ParsedTag diff = new CombinerReverserBase().diffTags(
      ParsedTag.parse("<chains><chain id='a' tx='r'/><note>old</note></chains>".getBytes()),
      ParsedTag.parse("<chains><chain id='a'/><chain id='n'/><note>new</note></chains>".getBytes()),
      customizers);
    assertEquals("<chains>\n"
                 + "  <note xml-combine=\"replace\">new</note>\n"
                 + "  <chain id=\"a\" xml-combine=\"replace\"/>\n"
                 + "  <chain id=\"n\" xml-combine=\"prepend\"/>\n"
                 + "</chains>\n", diff.toString());
  }

  /** Keyless tags match only when alone of their name or identical; different roots are refused. */
  @Test
  public void testMatchingAndErrors() throws Exception {
    // The i tags have no id and repeat, so only identical ones match: 1 and 3 match and are left
    // out, 2 is removed and 4 is appended.
    byte[] diff = new CombinerReverserBase().diffTags(
      "<r><i>1</i><i>2</i><i>3</i></r>".getBytes(), "<r><i>1</i><i>3</i><i>4</i></r>".getBytes());
    // endsWith skips whatever the byte form writes before the root.
    assertTrue(new String(diff, StandardCharsets.UTF_8).endsWith(
      "<r>\n  <i xml-combine=\"remove\">2</i>\n  <i xml-combine=\"append\">4</i>\n</r>\n"));
    try {
      // Documents with different root names cannot be diffed and raise XMLFileException.
      new CombinerReverserBase().diffTags("<a/>".getBytes(), "<b/>".getBytes());
      fail("different roots");
    }
    catch (XMLFileException exc) {
      // expected
    }
  }
}
