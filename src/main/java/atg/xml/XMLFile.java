/*
 * Locates an XML file once, caches its URL, reads it whole into memory and keeps the modification
 * time seen at the last read. getURL tries the file system first, then the last config-path layer
 * that holds the path, then the class path. getLastModified and read both go through getURL. read
 * stores the time in mLastRead, and hasBeenModified compares against it. getAsString decodes the
 * bytes in the encoding named by a leading XML declaration.
 */
package atg.xml;

import atg.nucleus.FileConfigurationFinder;
import atg.nucleus.Nucleus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * An XML file named by a component property (see XMLFileEditor): a path
 * of the file system, else a file of the config path of the running Nucleus
 * (of the last layer that holds it, as repository definitions are read), or
 * else a resource of the class path. It remembers
 * when it was last read, so that a service can reload it once it has
 * changed.
 */
public class XMLFile {

  /**
   * Matches only a declaration at the very first character and captures the quoted encoding value;
   * for example <?xml version="1.0" encoding="ISO-8859-1"?> gives ISO-8859-1.
   */
  static final Pattern ENCODING = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']");

  String mPath;
  /**
   * Resolved lazily by getURL and then kept, so a file that appears later in an earlier search
   * location is not picked up.
   */
  URL mURL;
  /**
   * Set only when the path resolved to a file system file; modification times then come from the
   * file instead of a URL connection.
   */
  File mFile;
  /**
   * Modification time recorded by the latest complete read; -1 means never read.
   */
  long mLastRead = -1;

  /**
   * @param pPath  a file path, or a class path resource name
   */
  public XMLFile(String pPath) {
    mPath = pPath;
  }

  public String getPath() {
    return mPath;
  }

  /** Finds the file, first in the file system, then in the config path, then on the class path. */
  URL getURL() throws XMLFileException {
    if (mURL == null) {
      File file = new File(mPath);
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      // Skipped when the path already names a file, or when the finder is not file based; each
      // later layer overrides an earlier one, so the last layer holding the path wins.
      if (!file.isFile() && nucleus != null && nucleus.getConfigurationFinder() instanceof FileConfigurationFinder) {
        for (File layer : ((FileConfigurationFinder) nucleus.getConfigurationFinder()).getConfigPath())
          if (new File(layer, mPath).isFile())
            file = new File(layer, mPath);
      }
      // A found file gives a file URL; otherwise the path is tried as a class loader resource with
      // any leading slash dropped, so /a/b.xml is looked up as a/b.xml.
      try {
        if (file.isFile()) {
          mFile = file;
          mURL = file.toURI().toURL();
        }
        else
          mURL = XMLFile.class.getClassLoader().getResource(mPath.startsWith("/") ? mPath.substring(1) : mPath);
      }
      catch (IOException exc) {
        throw new XMLFileException("Bad XML file path " + mPath, exc);
      }
      // A missing file leaves mURL null, so the next call searches all locations again.
      if (mURL == null)
        throw new XMLFileException("XML file " + mPath + " not found");
    }
    return mURL;
  }

  long getLastModified() throws XMLFileException {
    URL url = getURL();
    if (mFile != null)
      return mFile.lastModified();
    try {
      URLConnection connection = url.openConnection();
      // Caches are turned off so a changed resource reports its new time, and the input stream is
      // closed afterwards to release the connection.
      connection.setUseCaches(false);
      long modified = connection.getLastModified();
      connection.getInputStream().close();
      return modified;
    }
    catch (IOException exc) {
      throw new XMLFileException("Cannot read XML file " + mPath, exc);
    }
  }

  /** Reads the whole file and records the time it was read. */
  byte[] read() throws XMLFileException {
    // Taken before reading, so a change made during the read differs from mLastRead and is
    // reported as a modification next time.
    long modified = getLastModified();
    try (InputStream in = getURL().openStream()) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[4096];
      int count;
      while ((count = in.read(buffer)) > 0)
        out.write(buffer, 0, count);
      // Set only after the whole stream was copied; a failed read keeps the previous value.
      mLastRead = modified;
      return out.toByteArray();
    }
    catch (IOException exc) {
      throw new XMLFileException("Cannot read XML file " + mPath, exc);
    }
  }

  /** The file's content. */
  public InputStream getAsStream() throws XMLFileException {
    return new ByteArrayInputStream(read());
  }

  /** The file's content as text, in the encoding its XML declaration names (UTF-8 by default). */
  public String getAsString() throws XMLFileException {
    byte[] bytes = read();
    // ISO-8859-1 maps each byte to exactly one char, so the first 200 bytes can be searched as
    // ASCII whatever the real encoding is.
    String head = new String(bytes, 0, Math.min(bytes.length, 200), java.nio.charset.StandardCharsets.ISO_8859_1);
    Matcher matcher = ENCODING.matcher(head);
    String encoding = matcher.find() ? matcher.group(1) : "UTF-8";
    try {
      return new String(bytes, encoding);
    }
    catch (UnsupportedEncodingException exc) {
      throw new XMLFileException("Unknown encoding " + encoding + " of XML file " + mPath, exc);
    }
  }

  /** True if the file was never read, or has changed since it was last read. */
  public boolean hasBeenModified() throws XMLFileException {
    // Tests for inequality, not for a later time, so a file restored with an older time also
    // counts as changed.
    return mLastRead == -1 || getLastModified() != mLastRead;
  }

  public String toString() {
    return mPath;
  }
}
