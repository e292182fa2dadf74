/*
 * Formats a Date as the fixed GMT date text used in HTTP headers and cookie expiry.
 */
package atg.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers.
 */
public class DateDoodads {

  private DateDoodads() {
  }

  /**
   * Returns pDate in the Internet (RFC 1123) form used by HTTP headers and cookie expiry, always
   * in GMT, e.g. "Sun, 06 Nov 1994 08:49:37 GMT".
   */
  public static String internetTimeString(Date pDate) {
    // A new format is made on each call because SimpleDateFormat is not thread-safe; Locale.US
    // keeps the day and month names in English whatever the default locale is.
    SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
    format.setTimeZone(TimeZone.getTimeZone("GMT"));
    return format.format(pDate);
  }
}
