package atg.servlet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.servlet.ServletOutputStream;

/**
 *
 * This servlet output stream buffers up its output to a ByteArrayOutputStream, which
 * can later be used to get the buffered data as bytes or as a String.
 *
 */

public class ByteArrayServletOutputStream extends ServletOutputStream
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/ByteArrayServletOutputStream.java#2 $$Change: 768621 $";

  /**
   * underlying byte array stream
   */

  protected ByteArrayOutputStream
    mByteStream
    = new ByteArrayOutputStream ();

  //-------------------------------------

  public byte[] toByteArray ()
  { return ( mByteStream.toByteArray () ); }

  /**
   * Decodes the buffered bytes with the platform default charset. Output is held only in memory,
   * grows without limit and is never sent anywhere by this class; toByteArray returns a copy of
   * the bytes written so far.
   */
  public String toString ()
  { return ( mByteStream.toString () ); }

  /**
   * Write a single byte of output to the stream.
   * @param pItem the byte to write
   */

  public void write (int pItem)
                throws IOException
  { mByteStream.write ( pItem ); }

  /**
   * Write a buffer of bytes to the stream.
   * @param pItem the buffer to write
   */

  public void write (byte[] pItem)
                throws IOException
  { mByteStream.write ( pItem ); }

  /**
   * Write a buffer of bytes to the stream.
   * @param pItem the buffer to write
   */

  public void write (byte[] pItem, int pStart, int pLength)
                throws IOException
  { mByteStream.write ( pItem, pStart, pLength ); }


}
