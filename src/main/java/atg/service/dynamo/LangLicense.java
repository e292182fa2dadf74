/*
 * Picks the locale for resource bundles: the JVM default when its language is the base language,
 * otherwise the fixed base locale.
 */
package atg.service.dynamo;

import java.util.Locale;

/**
 * Language licensing: tells which locale the product's messages may be
 * shown in.  The base language needs no licence; another language needs a
 * language licence, and none is installed, so a default locale of another
 * language falls back to the base locale.
 **/
public class LangLicense
{
  //-------------------------------------
  /** The locale of the base resource bundles, which needs no licence. */
  static final Locale BASE_LOCALE = Locale.US;

  //-------------------------------------
  /**
   * Returns the locale to load resource bundles in: the JVM's default
   * locale when its language is licensed (only the base language is),
   * otherwise the base locale.
   **/
  public static Locale getLicensedDefault()
  {
    Locale locale = Locale.getDefault();
    // Only the language is compared, so a default of en_GB keeps its country and is returned as
    // is, while fr_FR gives en_US.
    if (BASE_LOCALE.getLanguage().equals(locale.getLanguage()))
      return locale;
    return BASE_LOCALE;
  }

} // end of class LangLicense
