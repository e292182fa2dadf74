/*
 * Checks XMLFile, obtained as the value XMLFileEditor makes from a path, for reading in the
 * declared encoding and for tracking modification against the file's timestamp.
 */
package atg.xml;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class XMLFileTest {

  @Rule
  public TemporaryFolder mDir = new TemporaryFolder();

  /** A file reads in its declared encoding, and counts as modified until read and after a change. */
  @Test
  public void testReadAndModified() throws Exception {
    File file = mDir.newFile("chains.xml");
    // The bytes are written in ISO-8859-1 with a matching declaration, so reading é back intact
    // shows the declared encoding is honored.
    Files.write(file.toPath(), "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><a>\u00e9</a>".getBytes("ISO-8859-1"));
    XMLFile xml = (XMLFile)editorValue(file.getPath());
    assertTrue(xml.hasBeenModified());
    assertTrue(xml.getAsString().endsWith("<a>\u00e9</a>"));
    assertFalse(xml.hasBeenModified());
    // Moving the timestamp 5 seconds ahead makes the file count as changed; opening and closing a
    // stream reads it and clears the flag.
    file.setLastModified(file.lastModified() + 5000);
    assertTrue(xml.hasBeenModified());
    xml.getAsStream().close();
    assertFalse(xml.hasBeenModified());
    try {
      new XMLFile(new File(mDir.getRoot(), "missing.xml").getPath()).getAsStream();
      fail("missing file read");
    }
    catch (XMLFileException exc) {
      // expected
    }
  }

  /**
   * The editor must give back exactly the text it was set to before its value is used.
   */
  static Object editorValue(String pText) {
    XMLFileEditor editor = new XMLFileEditor();
    editor.setAsText(pText);
    assertEquals(pText, editor.getAsText());
    return editor.getValue();
  }
}
