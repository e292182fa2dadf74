/*
 * Exercises the Xcl command-line tool through RunMain, which captures output and an exit code, and
 * the template API: parsing XML into a template, building a context from it, and serializing it.
 * The template helper parses an in-memory document, so the template tests need no file. Those
 * tests cover references to elements the caller already placed in a context, a template's
 * stylesheet, and how a serializable template merges into an existing context while giving each
 * new context its own copies.
 */
package atg.xcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.RunMain;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The Xcl command, and the rules of building templates into contexts.
 */
public class XclTest {

  @Rule
  public TemporaryFolder mTemp = new TemporaryFolder();

  static final String SAMPLE = "atg.xcl.SampleTemplate";

  @Test
  public void listsTheElementsOfATemplate() throws Exception {
    RunMain r = RunMain.run(null, "atg.xcl.Xcl", SAMPLE);
    // The captured output is the failure message, so a nonzero exit shows what the tool printed.
    assertEquals(r.output, 0, r.exitCode);
    // With no element id, the tool prints every element of the template as its id, a colon and its
    // toString; the range line is DefaultBoundedRangeModel's own toString.
    assertEquals("title: Sample\n"
                 + "range: javax.swing.DefaultBoundedRangeModel[value=7, extent=0, min=0, max=50, adj=false]\n"
                 + "names: [first, 42]\n"
                 + "count: 42\n"
                 + "props: {color=blue}\n",
                 r.output);
  }

  @Test
  public void printsOneElementById() throws Exception {
    RunMain r = RunMain.run(null, "atg.xcl.Xcl", SAMPLE, "names");
    assertEquals(r.output, 0, r.exitCode);
    assertEquals("names: [first, 42]\n", r.output);

    // An unknown template name exits with status 1 and names the template in the output.
    RunMain missing = RunMain.run(null, "atg.xcl.Xcl", "atg.xcl.NoSuchTemplate");
    assertEquals(1, missing.exitCode);
    assertTrue(missing.output, missing.output.contains("Unable to find template: atg.xcl.NoSuchTemplate"));
  }

  @Test
  public void extractsResources() throws Exception {
    // -resources prints key=value lines; only the presence of two keys is checked, not their
    // order.
    RunMain r = RunMain.run(null, "atg.xcl.Xcl", "-resources", SAMPLE);
    assertEquals(r.output, 0, r.exitCode);
    assertTrue(r.output, r.output.contains("sample.title=Sample\n"));
    assertTrue(r.output, r.output.contains("sample.first=first\n"));
  }

  @Test
  public void serializesATemplate() throws Exception {
    // The XML source sits beside this class on the classpath and must be a plain file, because new
    // File(URI) accepts only file URIs.
    File xml = new File(getClass().getResource("SampleTemplate.xml").toURI());
    File ser = new File(mTemp.getRoot(), "SampleTemplate.ser");
    RunMain r = RunMain.run(null, "atg.xcl.Xcl", "-serialize", xml.getPath(), ser.getPath());
    assertEquals(r.output, 0, r.exitCode);
    XclTemplate template;
    try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(ser))) {
      // Reading the output back with plain Java serialization shows that -serialize wrote a
      // serialized XclTemplate.
      template = (XclTemplate)in.readObject();
    }
    XclContext ctx = template.createContext();
    assertEquals("{color=blue}", ctx.getElement("props").toString());
    // every context is a copy of its own
    assertNotSame(ctx.getElement("names"), template.createContext().getElement("names"));
  }

  /**
   * Parses XML from a UTF-8 string, with a null second argument to parseDocument, and wraps the
   * result in a SerializableTemplate.
   */
  static XclTemplate template(String pXml) {
    byte[] bytes = pXml.getBytes(StandardCharsets.UTF_8);
    return new SerializableTemplate(new XclParser().parseDocument(new ByteArrayInputStream(bytes), null));
  }

  /**
   * Declares the vector and invoke builders, fills "list" from a ref to "external", then calls
   * addElement on it with the string typed as java.lang.Object, the parameter type of
   * Vector.addElement after erasure. Each test prepends its own root tag.
   */
  static final String REFERRING =
    "<builder tag='vector' class='atg.xcl.VectorBuilder'/>"
    + "<builder tag='invoke' class='atg.xcl.InvocationBuilder'/>"
    + "<vector id='list'><ref name='external'/></vector>"
    + "<invoke target='list' method='addElement'><string type='java.lang.Object'>added</string></invoke>"
    + "</template>";

  @Test
  public void refersToTheCallersElements() throws Exception {
    // The caller's context already holds "external", so the ref resolves and the invoke appends
    // after it, giving [mine, added].
    XclContext ctx = new XclContext();
    ctx.putElement("external", "mine");
    XclTemplate t = template("<template>" + REFERRING);
    t.buildContext(ctx);
    assertEquals("[mine, added]", ctx.getElement("list").toString());

    // alone (as a serializable template is built) the reference can't be satisfied
    for (String root : new String[] { "<template>", "<template serializable='true'>" }) {
      try {
        // createContext starts with no caller elements, so the ref fails under both the plain and
        // the serializable root.
        template(root + REFERRING).createContext();
        fail(root);
      }
      catch (XclException exc) {
        assertEquals("Unsatisfied reference: external", exc.getMessage());
      }
    }
  }

  @Test
  public void appliesTheTemplatesStylesheet() throws Exception {
    // The template is loaded by name, and the expected greeting comes from applying the template's
    // stylesheet.
    XclContext ctx = Xcl.getTemplate("atg.xcl.GreetingTemplate").createContext();
    assertEquals("Hello, world", ctx.getElement("greeting"));
  }

  @Test
  public void mergesASerializedContextIntoTheCallers() throws Exception {
    XclTemplate t = template("<template serializable='true'>"
                             + "<builder tag='vector' class='atg.xcl.VectorBuilder'/>"
                             + "<vector id='list'><int>1</int></vector><string id='s'>new</string>"
                             + "</template>");
    // The caller's context already holds "s", which the template also defines, and "other", which
    // it does not.
    XclContext ctx = new XclContext();
    ctx.putElement("s", "old");
    ctx.putElement("other", "kept");
    t.buildContext(ctx);
    // The template's element overrides the caller's entry with the same id, while other entries
    // stay.
    assertEquals("new", ctx.getElement("s"));
    assertEquals("kept", ctx.getElement("other"));
    ((Vector)ctx.getElement("list")).addElement("changed");
    assertEquals("[1]", t.createContext().getElement("list").toString());
  }
}
