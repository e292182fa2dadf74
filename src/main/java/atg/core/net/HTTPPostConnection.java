/*
 * Sends an HTTP POST the first time it connects and then exposes the reply. Callers set request
 * properties, timeouts and the encoded post data first, because connect copies them onto a fresh
 * HttpURLConnection and writes the body once. getInputStream and getHeaderField then connect on
 * demand and read from that same connection.
 */
package atg.core.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

/**
 * A URLConnection that POSTs form data (application/x-www-form-urlencoded) to an HTTP URL when
 * it connects, then gives the response's headers and body.
 */
public class HTTPPostConnection extends URLConnection
{
  /** The data to post, already URL-encoded. */
  protected String mPostData = "";
  /** The HTTP connection, once connected. */
  protected HttpURLConnection mConnection;

  public HTTPPostConnection(URL pURL) {
    super(pURL);
  }

  public void setPostData(String pPostData) {
    mPostData = pPostData;
  }

  /**
   * Opens the HTTP connection and sends the post data. Request properties set on this connection
   * are passed on.
   */
  public synchronized void connect() throws IOException {
    // Repeat calls, including the ones made by the getters, return here, so the body is posted
    // only once.
    if (connected)
      return;
    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    conn.setRequestMethod("POST");
    conn.setDoOutput(true);
    conn.setDoInput(true);
    conn.setUseCaches(false);
    conn.setAllowUserInteraction(getAllowUserInteraction());
    conn.setConnectTimeout(getConnectTimeout());
    conn.setReadTimeout(getReadTimeout());
    for (Map.Entry<String, List<String>> e : getRequestProperties().entrySet()) {
      for (String value : e.getValue())
        conn.addRequestProperty(e.getKey(), value);
    }
    if (conn.getRequestProperty("Content-Type") == null)
      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
    // Each character becomes one byte, so the fixed length given next matches exactly what is
    // written.
    byte[] data = mPostData.getBytes(StandardCharsets.ISO_8859_1);
    conn.setFixedLengthStreamingMode(data.length);
    // Closing the stream ends the body before any response is read.
    try (OutputStream out = conn.getOutputStream()) {
      out.write(data);
    }
    // These are set only after the write succeeds, so a failed post leaves connected false and a
    // later call opens a new connection.
    mConnection = conn;
    connected = true;
  }

  public InputStream getInputStream() throws IOException {
    connect();
    return mConnection.getInputStream();
  }

  /** Returns the response header, or null if the post could not be sent. */
  public String getHeaderField(String pName) {
    return connectQuietly() ? mConnection.getHeaderField(pName) : null;
  }

  /**
   * Connects for the header getter, which cannot throw (as in URLConnection); returns false if
   * connecting failed.
   */
  private boolean connectQuietly() {
    try {
      connect();
      return true;
    }
    catch (IOException exc) {
      return false;
    }
  }
}
