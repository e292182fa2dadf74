/*
 * Maps a file name to a MIME type by its last extension, trying the configured table before the
 * JDK's file name map; the JDK map is also used when no table is set.
 */
package atg.servlet;

import java.net.URLConnection;
import java.util.Locale;
import java.util.Properties;

/**
 * Finds the MIME type of a file from its name's extension: first in the
 * configured mimeTypes (extension to type, e.g. "jhtml=text/html"), then in
 * the JDK's table of file name types.
 */
public class MimeTyper
{
  Properties mMimeTypes = new Properties();

  /** Extension (without the dot, lower case) to MIME type */
  public void setMimeTypes(Properties pMimeTypes) { mMimeTypes = pMimeTypes; }

  /**
   * Returns the MIME type of the file named pFile, or null if its
   * extension is unknown.
   */
  public String getMimeType(String pFile)
  {
    if (pFile == null)
      return null;
    int slash = pFile.lastIndexOf('/');
    int dot = pFile.lastIndexOf('.');
    // dot > slash keeps the dot in the last path segment: "a.d/readme" has no extension, while
    // "x/Page.JHTML" looks up "jhtml".
    if (dot > slash && mMimeTypes != null) {
      String type = mMimeTypes.getProperty(pFile.substring(dot + 1).toLowerCase(Locale.ROOT));
      if (type != null)
        return type;
    }
    return URLConnection.getFileNameMap().getContentTypeFor(pFile);
  }
}
