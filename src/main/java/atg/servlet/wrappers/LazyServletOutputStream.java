/*
 * Defers getting the response's real output stream until the first write and then caches it in
 * mOut. Flush and close act only on a stream already fetched, so flushing or closing before any
 * write neither fetches a stream nor commits the response to byte output.
 */
package atg.servlet.wrappers;

import java.io.IOException;

import javax.servlet.ServletOutputStream;
import javax.servlet.ServletResponse;
import javax.servlet.ServletResponseWrapper;
import javax.servlet.http.HttpServletResponse;

/**
 * An output stream that asks the response for its real output stream only
 * when the first byte is written (or on flush), so handing it out does not
 * fix the response to byte output. For a response wrapper, which gives this
 * stream out as its own, the real stream is that of the response it wraps.
 */
public class LazyServletOutputStream extends ServletOutputStream
{
  final HttpServletResponse mResponse;
  ServletOutputStream mOut;

  public LazyServletOutputStream(HttpServletResponse pResponse)
  {
    mResponse = pResponse;
  }

  ServletOutputStream out() throws IOException
  {
    if (mOut == null) {
      // If a wrapper hands out this stream as its own, its getOutputStream would return this same
      // object, so the stream is taken from the response it wraps to keep writes from looping back
      // here.
      ServletResponse target = (mResponse instanceof ServletResponseWrapper)
        ? ((ServletResponseWrapper) mResponse).getResponse() : mResponse;
      mOut = target.getOutputStream();
    }
    return mOut;
  }

  public void write(int pByte) throws IOException { out().write(pByte); }

  public void write(byte[] pBytes, int pOffset, int pLength) throws IOException
  {
    out().write(pBytes, pOffset, pLength);
  }

  public void flush() throws IOException
  {
    if (mOut != null)
      mOut.flush();
  }

  public void close() throws IOException
  {
    if (mOut != null)
      mOut.close();
  }
}
