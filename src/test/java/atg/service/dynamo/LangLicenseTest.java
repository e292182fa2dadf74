/*
 * Checks that getLicensedDefault maps a non-English default locale (France) to US English but
 * keeps UK English, which shares the base language.
 */
package atg.service.dynamo;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class LangLicenseTest {

  @Test
  public void onlyTheBaseLanguageIsLicensed() {
    Locale saved = Locale.getDefault();
    try {
      Locale.setDefault(Locale.FRANCE);
      assertEquals(Locale.US, LangLicense.getLicensedDefault());
      Locale.setDefault(Locale.UK);
      assertEquals(Locale.UK, LangLicense.getLicensedDefault());
    }
    finally {
      // The default locale is JVM-wide, so it is restored even when an assertion fails.
      Locale.setDefault(saved);
    }
  }
}
