/*
 * Checks that the editor and the property value parser both turn comma-separated key=value text
 * into an OrderedHashtable, and that the editor writes the same form back.
 */
package atg.core.util;

import static org.junit.Assert.assertEquals;

import java.util.Collections;

import org.junit.Test;

public class OrderedHashtableEditorTest {

  @Test
  public void editorReadsAndWritesPairsWithDoubledCommas() {
    OrderedHashtableEditor editor = new OrderedHashtableEditor();
    // A doubled comma stands for a literal comma in a value, so a gets x,y=z; the trailing junk
    // has no equals sign and adds no entry.
    editor.setAsText(" b=1,a=x,,y=z,junk");
    OrderedHashtable table = (OrderedHashtable) editor.getValue();
    assertEquals(2, table.size());
    assertEquals("1", table.get("b"));
    assertEquals("x,y=z", table.get("a"));
    // Keys come back in insertion order, b before a.
    assertEquals("[b, a]", Collections.list(table.keys()).toString());
    assertEquals("b=1,a=x,,y=z", editor.getAsText());
  }

  @Test
  public void parserBuildsTheSameTable() throws Exception {
    Object value = new OrderedHashtablePropertyValueParser()
      .parsePropertyValue("k=v,,w, k2=v2", OrderedHashtable.class);
    OrderedHashtable table = (OrderedHashtable) value;
    assertEquals("v,w", table.get("k"));
    assertEquals("v2", table.get("k2"));
  }
}
