/*
 * Only adapts the constructor: the writer goes to WriterServletOutputStreamImpl, which does all
 * the work.
 */
package atg.servlet;

import java.io.PrintWriter;

/**
 * A servlet output stream over a PrintWriter: bytes are decoded as
 * ISO-8859-1 and written to the writer.
 */
public class PrintWriterServletOutputStream extends WriterServletOutputStreamImpl
{
  public PrintWriterServletOutputStream(PrintWriter pWriter)
  {
    super(pWriter);
  }
}
