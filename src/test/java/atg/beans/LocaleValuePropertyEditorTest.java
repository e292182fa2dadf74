/*
 * Checks LocaleValuePropertyEditor, which keeps locale codes as its value but shows and accepts
 * the locales' display names in the user's locale. Tags given as codes come back as display names,
 * and text is matched against display names only, so a raw code is rejected.
 */
package atg.beans;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Locale;

import org.junit.Test;

public class LocaleValuePropertyEditorTest {

  @Test
  public void showsDisplayNamesAndKeepsCodes() {
    // Expected names are built with the same user locale from ServletUtil, so the assertions hold
    // under any machine's settings.
    Locale user = atg.servlet.ServletUtil.getUserLocale();
    String french = Locale.FRENCH.getDisplayName(user);
    String us = Locale.US.getDisplayName(user);

    LocaleValuePropertyEditor editor = new LocaleValuePropertyEditor();
    editor.setTags(new String[] { "fr", "en_US" });
    assertArrayEquals(new String[] { french, us }, editor.getTags());
    editor.setAsText(us);
    assertEquals("en_US", editor.getValue());
    editor.setValue("fr");
    assertEquals(french, editor.getAsText());

    String[] codes = { "fr", "en_US" };
    editor = new LocaleValuePropertyEditor(codes, codes.clone());
    editor.setAsText(french);
    assertEquals("fr", editor.getValue());
    assertEquals("fr", codes[0]);
    try {
      // A bare code is not one of the display names, so it is refused.
      editor.setAsText("fr");
      fail();
    }
    catch (IllegalArgumentException exc) {}
  }
}
