/*
 * Tests the editors that LocalePropertyEditorManager hands out. The default Boolean, int, Float,
 * Byte and Schedule editors must parse text into values and print values back as text. A Float
 * editor's change listener must see the new value. Byte parsing must wrap or throw depending on
 * strict mode. An editor registered for a language alone must be found for a longer locale, and be
 * built with that longer locale.
 */
package atg.beans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import atg.service.scheduler.Schedule;

import java.beans.PropertyEditor;
import java.util.Locale;

import org.junit.Test;

public class LocalePropertyEditorsTest {

  /** An editor that remembers the locale it was given */
  public static class Remembering extends LocalePropertyEditor {
    /**
     * Holds whatever the manager passes to setLocale; the lookup test reads it to learn which
     * locale the editor was built for.
     */
    Locale mLocale;
    public void setLocale(Locale pLocale) { mLocale = pLocale; }
  }

  /** A type with its own editors */
  public static class Kind {}

  @Test
  public void defaultEditorsParseAndFormat() {
    PropertyEditor bool = LocalePropertyEditorManager.getPropertyEditor(Boolean.class);
    // Surrounding spaces and upper case are accepted, and "no" reads as false, printed back as
    // lower-case "false".
    bool.setAsText(" TRUE ");
    assertEquals(Boolean.TRUE, bool.getValue());
    bool.setAsText("no");
    assertEquals("false", bool.getAsText());

    PropertyEditor integer = LocalePropertyEditorManager.getPropertyEditor(int.class);
    integer.setAsText("42");
    assertEquals(Integer.valueOf(42), integer.getValue());
    // Blank text yields a null value rather than an exception.
    integer.setAsText(" ");
    assertNull(integer.getValue());

    PropertyEditor schedule = LocalePropertyEditorManager.getPropertyEditor(Schedule.class);
    schedule.setAsText("every 2 hours");
    assertTrue(schedule.getValue() instanceof Schedule);
  }

  @Test
  public void aFloatEditorsListenerReadsTheNewValuesText() {
    final PropertyEditor editor = LocalePropertyEditorManager.getPropertyEditor(Float.class);
    editor.setAsText("1.5");
    final String[] seen = new String[1];
    // The listener reads the text back while the change is being reported, so it must already see
    // 2.5 and not the earlier 1.5.
    editor.addPropertyChangeListener(e -> seen[0] = editor.getAsText());
    editor.setAsText("2.5");
    assertEquals("2.5", seen[0]);
  }

  @Test
  public void strictParsingRejectsOutOfRangeNumbers() {
    LocalePropertyEditors.LocaleBytePropertyEditor editor =
      (LocalePropertyEditors.LocaleBytePropertyEditor)
      LocalePropertyEditorManager.getPropertyEditor(Byte.class);
    // Without strict parsing, 300 does not fail: it becomes 44, which is 300 − 256, the value
    // wrapped to eight bits.
    editor.setAsText("300");
    assertEquals(Byte.valueOf((byte) 44), editor.getValue());
    // In strict mode the same text is rejected with a quoted message, and text that is not a
    // number at all gets a message starting "Unable to parse number: ".
    editor.setStrictParsing(true);
    try {
      editor.setAsText("300");
      fail();
    }
    catch (IllegalArgumentException exc) {
      assertEquals("\"300\" is not a valid byte value", exc.getMessage());
    }
    try {
      editor.setAsText("abc");
      fail();
    }
    catch (IllegalArgumentException exc) {
      assertTrue(exc.getMessage(), exc.getMessage().startsWith("Unable to parse number: "));
    }
  }

  @Test
  public void lookupFallsBackToLanguageCountryThenLanguage() {
    // The registration is for language fr only, with no country or variant.
    LocalePropertyEditorManager.registerEditor(Kind.class, Remembering.class, new Locale("fr"));
    Locale variant = new Locale("fr", "CA", "X");
    // The lookup for fr_CA_X finds the fr registration, yet the editor it builds is given the full
    // requested locale.
    Remembering editor = (Remembering) LocalePropertyEditorManager.getPropertyEditor(Kind.class, variant);
    assertEquals(variant, editor.mLocale);
    // German has no registration for Kind, so no editor is returned.
    assertNull(LocalePropertyEditorManager.getPropertyEditor(Kind.class, Locale.GERMAN));

    // the JDK's editor is found for an unregistered type and kept for the locale
    PropertyEditor jdk = LocalePropertyEditorManager.getPropertyEditor(Integer.class, Locale.GERMAN);
    assertTrue(!(jdk instanceof LocalePropertyEditor));
  }
}
