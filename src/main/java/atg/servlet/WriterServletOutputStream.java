package atg.servlet;

import atg.servlet.wrappers.BytesToWriter;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;

import javax.servlet.ServletOutputStream;

/**
 * WriterServletOutputStream must accept a delegate Writer.  It may also
 * accept a charset name, used when converting bytes to chars.
 **/

public abstract class 
WriterServletOutputStream
extends ServletOutputStream 
implements WriteDisallowable
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/WriterServletOutputStream.java#3 $$Change: 788278 $";
  
  //-------------------------------------
  // static constants: 
  //-------------------------------------

  /**
   * line separator system property
   **/
  private static final String sLineSeparator = System.getProperty ("line.separator");

  //-------------------------------------
  // members: 
  //-------------------------------------
  protected final Charset mCharset;
  /**
   * Built once with mCharset; flush and close flush it before the writer so anything it holds
   * reaches the writer first.
   */
  final BytesToWriter mBytesToWriter;
  
  //-------------------------------------
  // accessors: 
  //-------------------------------------

  // indicates if this is simulating being closed, though maybe we're really
  // closed, maybe not
  
  boolean mDisallowingWrites;

  /**
   * Called from the constructor, before any subclass field initializers have run.
   */
  protected abstract Writer getWriter();
  protected abstract void setWriter(Writer pWriter);

  public void setDisallowingWrites( boolean pDisallowingWrites ) {
    mDisallowingWrites = pDisallowingWrites;
  }

  public boolean isDisallowingWrites( ) {
    return mDisallowingWrites;
  }

  //-------------------------------------
  // Constructors
  //-------------------------------------
  
  public WriterServletOutputStream( Writer pOut )
    { this(pOut, null); }
  public WriterServletOutputStream( Writer pOut, String pCharset )
    {
      setWriter(pOut);
      // Only "ISO-8859-1" exactly or "iso8859_1" in any case map to null; other names go to
      // Charset.forName, which throws for unknown or illegal names.
      if (pCharset == null || pCharset.equals("ISO-8859-1")
          || pCharset.equalsIgnoreCase("iso8859_1")) {
        mCharset = null; // assumed to degrade to this anyway
      }
      else {
        mCharset = Charset.forName(pCharset);
      }
      mBytesToWriter = new BytesToWriter(mCharset);
    }

  //-------------------------------------
  // Member Functions: 
  //-------------------------------------

  public void write(byte[] pBuf)
    throws IOException
  { write(pBuf, 0, pBuf.length); }

  /**
   * Writes a single value to the delegate writer, unless writes are
   * disallowed.
   *
   * @param      pVal   the value to be written.
   * @exception  IOException	If an I/O error has occurred.
   */
  public void write(int pVal)
    throws IOException
  {
    // Bypasses mBytesToWriter, so the value becomes the char with that code, e.g. 233 becomes 'é',
    // as in ISO-8859-1 whatever mCharset is.
    if (mDisallowingWrites) throw new IOException("treating stream as closed");
    getWriter().write(pVal);
  }

  public void write(byte[] pByte, int pOffset, int pLength)
    throws IOException
  {
    if (mDisallowingWrites) throw new IOException("treating stream as closed");
    // Multi-byte writes are decoded with mCharset by mBytesToWriter.
    mBytesToWriter.write(getWriter(), pByte, pOffset, pLength);
  }

  public void flush()
    throws IOException
  {
    mBytesToWriter.flush(getWriter());
    // Flushes are passed on even while writes are disallowed.
    getWriter().flush();
    
    // even when closed, pretend to be a good writer
  }

  public void close()
    throws IOException
  {
    mBytesToWriter.flush(getWriter());
    getWriter().close();
    // closed really means don't write, not necessarily don't take close calls
  }

  //-------------------------------------
  // Convenience methods for ServletOutput stream:
  //
  // (mimic PrintWriter convenience methods, but delegate)
  //
  //-------------------------------------


  /**
   * This method's implementation is specific to this class, it is
   * not inherited from <code>ServletOutputStream</code>.
   *
   * @param pVal a <code>String</code> value
   * @exception IOException if an error occurs
   */
  public void print(String pVal)
    throws IOException
  {
    if (mDisallowingWrites) throw new IOException("treating stream as closed");
    getWriter().write(pVal);
  }

  /**
   * This method's implementation is specific to this class, it is
   * not inherited from <code>ServletOutputStream</code>.
   *
   * @param pVal a <code>String</code> value
   * @exception IOException if an error occurs
   */
  public void println(String pVal)
    throws IOException
  {
    if (mDisallowingWrites) throw new IOException("treating stream as closed");
    getWriter().write(pVal);
    // The separator comes from the line.separator system property, e.g. "\n" or "\r\n".
    getWriter().write(sLineSeparator);
  }

  /**
   * This method's implementation is specific to this class, it is
   * not inherited from <code>ServletOutputStream</code>.
   *
   * @exception IOException if an error occurs
   */
  public void println()
    throws IOException
  {
    if (mDisallowingWrites) throw new IOException("treating stream as closed");
    getWriter().write(sLineSeparator);
  }
}
