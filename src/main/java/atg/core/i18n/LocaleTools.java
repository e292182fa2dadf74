/*
 * Parses locale codes leniently, accepting hyphen or underscore separators and rejecting codes
 * whose language part is not two or three letters.
 */
package atg.core.i18n;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleTools {

  private LocaleTools() {
  }

  /**
   * Returns the Locale named by a code such as "en", "en_US", "en-US" or "en_US_variant", or null
   * for a null or blank code or one whose language is not two or three letters.
   */
  public static Locale getLocale(String pCode) {
    if (pCode == null)
      return null;
    String code = pCode.trim().replace('-', '_');
    if (code.length() == 0)
      return null;
    // With a limit of 3, any underscores beyond the second stay in the variant: "en_US_POSIX_x"
    // gives the variant "POSIX_x". The country part is not checked.
    String[] parts = code.split("_", 3);
    String language = parts[0];
    if (language.length() < 2 || language.length() > 3)
      return null;
    for (int i = 0; i < language.length(); i++) {
      if (!Character.isLetter(language.charAt(i)))
        return null;
    }
    String country = parts.length > 1 ? parts[1] : "";
    String variant = parts.length > 2 ? parts[2] : "";
    return new Locale(language, country, variant);
  }
}
