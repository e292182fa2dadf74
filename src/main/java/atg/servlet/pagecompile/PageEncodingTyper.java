/*
 * Picks a document's encoding by the longest matching path prefix among the configured mappings.
 * It falls back to the default encoding when no prefix matches, the path is null or the mappings
 * are null.
 */
package atg.servlet.pagecompile;

import atg.nucleus.GenericService;

import java.util.Properties;

/**
 * Tells the character encoding of pages (and of other documents named by
 * a path) from the path: the encoding configured for the longest path
 * prefix that matches, else the default encoding.
 */
public class PageEncodingTyper extends GenericService
{
  String mDefaultEncoding;
  Properties mEncodingMappings = new Properties();

  /** The encoding of paths no mapping matches; null for the platform's */
  public void setDefaultEncoding(String pEncoding) { mDefaultEncoding = pEncoding; }

  /** Path prefix (e.g. "/ja") to encoding (e.g. "Shift_JIS") */
  public void setEncodingMappings(Properties pMappings) { mEncodingMappings = pMappings; }

  /** The encoding of the document at pPath */
  public String getEncodingType(String pPath)
  {
    String best = null;
    if (pPath != null && mEncodingMappings != null) {
      for (String prefix : mEncodingMappings.stringPropertyNames()) {
        // The longest prefix wins. With "/ja" and "/ja/mobile" both mapped, "/ja/mobile/x.jsp"
        // takes the encoding of "/ja/mobile".
        if (pPath.startsWith(prefix) && (best == null || prefix.length() > best.length()))
          best = prefix;
      }
    }
    // A mapping with the empty prefix "" matches every non-null path, so it overrides
    // mDefaultEncoding for them.
    return (best == null) ? mDefaultEncoding : mEncodingMappings.getProperty(best);
  }
}
