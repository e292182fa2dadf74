/*
 * Wraps the container's HttpServletResponse so the pipeline can redirect output, track completion
 * and run without a container. All bytes take one path: getOutputStream returns stream() directly,
 * and getWriter encodes characters onto that same stream, so a replacement installed by
 * setOutputStream captures both. Header, status, type and locale calls are forwarded when a
 * container response is set, and otherwise kept in local fields or ignored. sendRedirect and both
 * sendError methods mark the response complete before forwarding, and reset clears that mark.
 */
package atg.servlet;

import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Locale;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletResponse;

/**
 * The response the pipeline passes on, wrapping the container's response
 * (getResponse). Its output stream can be replaced (setOutputStream), e.g.
 * by a filter that rewrites links; getWriter writes through the same
 * stream. It knows when the response is complete (a redirect or an error
 * was sent). With strict output access, as the servlet API asks, only one
 * of getOutputStream and getWriter may be used.
 * <p>A response that wraps no container response writes to standard output.
 */
public class DynamoHttpServletResponse
  implements HttpServletResponse
{
  /**
   * Null when the response runs outside a container; every forwarding method checks it and falls
   * back to local fields or does nothing.
   */
  HttpServletResponse mResponse;
  DynamoHttpServletRequest mRequest;
  /**
   * Created lazily by stream() and then reused; setOutputStream is the only other place that sets
   * it.
   */
  ServletOutputStream mOutputStream;
  PrintWriter mWriter;
  /**
   * Set by getOutputStream so that, under strict access, a later first getWriter call can be
   * refused; cleared by setOutputStream.
   */
  boolean mOutputStreamUsed;
  /**
   * On by default; setStrictOutputAccess turns it off to let a caller mix the stream and the
   * writer.
   */
  boolean mStrictOutputAccess = true;
  /**
   * Set by sendRedirect and both sendError methods, and cleared only by reset or
   * setResponseComplete.
   */
  boolean mResponseComplete;

  /** The content type and encoding when there is no wrapped response */
  String mContentType = "text/html";
  /**
   * Used only while mResponse is null; getWriter also falls back to this value when
   * getCharacterEncoding returns null.
   */
  String mCharacterEncoding = "ISO-8859-1";
  Locale mLocale = Locale.getDefault();

  //-------------------------------------
  public DynamoHttpServletResponse() {}

  /** The container's response this one wraps */
  public HttpServletResponse getResponse() { return mResponse; }
  public void setResponse(HttpServletResponse pResponse) { mResponse = pResponse; }

  /** The request this response answers */
  public DynamoHttpServletRequest getRequest() { return mRequest; }
  public void setRequest(DynamoHttpServletRequest pRequest) { mRequest = pRequest; }

  //-------------------------------------
  // output
  //-------------------------------------

  /**
   * Replaces the output stream: all later output, through getOutputStream
   * or getWriter, goes to pOutputStream.
   */
  public void setOutputStream(ServletOutputStream pOutputStream)
  {
    // Dropping the cached writer makes the next getWriter build one over the new stream, and
    // clearing the flag lets either accessor be used afresh.
    mOutputStream = pOutputStream;
    mWriter = null;
    mOutputStreamUsed = false;
  }

  public ServletOutputStream getOutputStream() throws IOException
  {
    // Under strict access, once a writer exists the stream is refused; repeated getOutputStream
    // calls on their own are allowed.
    if (mStrictOutputAccess && mWriter != null)
      throw new IllegalStateException("getWriter() has already been called for this response");
    mOutputStreamUsed = true;
    return stream();
  }

  public PrintWriter getWriter() throws IOException
  {
    // The mWriter == null test lets an existing writer be returned again; only creating a new
    // writer after the stream was handed out is refused.
    if (mStrictOutputAccess && mOutputStreamUsed && mWriter == null)
      throw new IllegalStateException("getOutputStream() has already been called for this response");
    if (mWriter == null) {
      final ServletOutputStream out = stream();
      // The encoding is read once here and captured by the anonymous Writer, so a later
      // setCharacterEncoding does not change a writer already made; e.g. the character é becomes
      // one byte under ISO-8859-1 and two under UTF-8.
      final String encoding = (getCharacterEncoding() == null) ? "ISO-8859-1" : getCharacterEncoding();
      // Characters are encoded and written as they come, so nothing waits in a buffer.
      mWriter = new PrintWriter(new Writer() {
        public void write(char[] pChars, int pOff, int pLen) throws IOException {
          out.write(new String(pChars, pOff, pLen).getBytes(encoding));
        }
        public void flush() throws IOException { out.flush(); }
        public void close() throws IOException { out.close(); }
      });
    }
    return mWriter;
  }

  /** The stream output goes to: the replacement, the container's, or standard output */
  ServletOutputStream stream() throws IOException
  {
    // The first call picks the target and caches it: the container's stream if a response is
    // wrapped, else a new stream over the process's standard output.
    if (mOutputStream == null) {
      if (mResponse != null)
        mOutputStream = mResponse.getOutputStream();
      else {
        // FileDescriptor.out is the descriptor behind System.out, so without a container the
        // output appears on the process's console.
        final OutputStream out = new FileOutputStream(FileDescriptor.out);
        mOutputStream = new ServletOutputStream() {
          public void write(int pByte) throws IOException { out.write(pByte); }
          public void write(byte[] pBytes, int pOff, int pLen) throws IOException {
            out.write(pBytes, pOff, pLen);
          }
        };
      }
    }
    return mOutputStream;
  }

  /**
   * Sets whether only one of getOutputStream and getWriter may be used;
   * returns the previous setting.
   */
  public boolean setStrictOutputAccess(boolean pStrict)
  {
    // Returning the old value lets a caller restore it after relaxing the rule for a while.
    boolean old = mStrictOutputAccess;
    mStrictOutputAccess = pStrict;
    return old;
  }

  public void flushBuffer() throws IOException
  {
    // The writer, then the stream, then the container's buffer are flushed, in that order, so each
    // passes its output on to the next.
    if (mWriter != null)
      mWriter.flush();
    if (mOutputStream != null)
      mOutputStream.flush();
    if (mResponse != null)
      mResponse.flushBuffer();
  }

  //-------------------------------------
  // completion and redirects
  //-------------------------------------

  /** True once a redirect or an error has been sent: nothing more is to be written */
  public boolean isResponseComplete() { return mResponseComplete; }
  public void setResponseComplete(boolean pComplete) { mResponseComplete = pComplete; }

  public void sendRedirect(String pLocation) throws IOException
  {
    // The flag is set even when no container response is wrapped, so code checking
    // isResponseComplete stops writing either way.
    mResponseComplete = true;
    if (mResponse != null)
      mResponse.sendRedirect(pLocation);
  }

  /**
   * Redirects to a URL of this site: a relative URL is taken relative to
   * the directory of pRequest's URI, and the URL is encoded for the session.
   */
  public void sendLocalRedirect(String pURL, DynamoHttpServletRequest pRequest)
    throws IOException
  {
    String url = pURL;
    // A URL that starts with / or contains a colon (a scheme such as http:) is used as is.
    if (!url.startsWith("/") && url.indexOf(':') < 0 && pRequest != null
        && pRequest.getRequestURI() != null) {
      String uri = pRequest.getRequestURI();
      // Keeps the URI up to and including its last slash; e.g. request URI /shop/cart/view.jsp and
      // pURL checkout.jsp give /shop/cart/checkout.jsp.
      url = uri.substring(0, uri.lastIndexOf('/') + 1) + url;
    }
    // The container may add the session to the URL; without a container the URL is used unchanged.
    sendRedirect(encodeRedirectURL(url));
  }

  public void sendError(int pStatus, String pMessage) throws IOException
  {
    // Completion is marked before forwarding, so the flag is set even if the container's sendError
    // throws.
    mResponseComplete = true;
    if (mResponse != null)
      mResponse.sendError(pStatus, pMessage);
  }

  public void sendError(int pStatus) throws IOException
  {
    mResponseComplete = true;
    if (mResponse != null)
      mResponse.sendError(pStatus);
  }

  //-------------------------------------
  // the rest of HttpServletResponse, from the wrapped response
  //-------------------------------------

  public void addCookie(Cookie pCookie) { if (mResponse != null) mResponse.addCookie(pCookie); }
  /**
   * Without a wrapped response no header is ever held, so this is false.
   */
  public boolean containsHeader(String pName) { return mResponse != null && mResponse.containsHeader(pName); }
  public String encodeURL(String pURL) { return (mResponse == null) ? pURL : mResponse.encodeURL(pURL); }
  public String encodeRedirectURL(String pURL)
  {
    return (mResponse == null) ? pURL : mResponse.encodeRedirectURL(pURL);
  }
  /** @deprecated as in HttpServletResponse */
  public String encodeUrl(String pURL) { return encodeURL(pURL); }
  /** @deprecated as in HttpServletResponse */
  public String encodeRedirectUrl(String pURL) { return encodeRedirectURL(pURL); }
  public void setDateHeader(String pName, long pDate) { if (mResponse != null) mResponse.setDateHeader(pName, pDate); }
  public void addDateHeader(String pName, long pDate) { if (mResponse != null) mResponse.addDateHeader(pName, pDate); }
  public void setHeader(String pName, String pValue) { if (mResponse != null) mResponse.setHeader(pName, pValue); }
  public void addHeader(String pName, String pValue) { if (mResponse != null) mResponse.addHeader(pName, pValue); }
  public void setIntHeader(String pName, int pValue) { if (mResponse != null) mResponse.setIntHeader(pName, pValue); }
  public void addIntHeader(String pName, int pValue) { if (mResponse != null) mResponse.addIntHeader(pName, pValue); }
  public void setStatus(int pStatus) { if (mResponse != null) mResponse.setStatus(pStatus); }
  /** @deprecated as in HttpServletResponse */
  public void setStatus(int pStatus, String pMessage) { if (mResponse != null) mResponse.setStatus(pStatus, pMessage); }

  public String getCharacterEncoding()
  {
    return (mResponse == null) ? mCharacterEncoding : mResponse.getCharacterEncoding();
  }
  public void setCharacterEncoding(String pEncoding)
  {
    if (mResponse == null) mCharacterEncoding = pEncoding;
    else mResponse.setCharacterEncoding(pEncoding);
  }
  public String getContentType() { return (mResponse == null) ? mContentType : mResponse.getContentType(); }
  public void setContentType(String pType)
  {
    if (mResponse == null) mContentType = pType;
    else mResponse.setContentType(pType);
  }
  public void setContentLength(int pLength) { if (mResponse != null) mResponse.setContentLength(pLength); }
  public void setBufferSize(int pSize) { if (mResponse != null) mResponse.setBufferSize(pSize); }
  public int getBufferSize() { return (mResponse == null) ? 0 : mResponse.getBufferSize(); }
  public boolean isCommitted() { return mResponse != null && mResponse.isCommitted(); }
  public void reset()
  {
    if (mResponse != null) mResponse.reset();
    // Clears completion so a response reset after an error or redirect can be written again; the
    // chosen stream and writer stay as they are.
    mResponseComplete = false;
  }
  public void resetBuffer() { if (mResponse != null) mResponse.resetBuffer(); }
  public void setLocale(Locale pLocale)
  {
    if (mResponse == null) mLocale = pLocale;
    else mResponse.setLocale(pLocale);
  }
  public Locale getLocale() { return (mResponse == null) ? mLocale : mResponse.getLocale(); }
}
