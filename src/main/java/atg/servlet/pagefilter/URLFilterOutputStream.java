package atg.servlet.pagefilter;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.io.OutputStream;

import javax.servlet.ServletOutputStream;

/**
 * This classs is used when we have to encode urls.
 * Used to replace the response output stream, every write to HTML content
 * is filtered through the html parser before being written to the original
 * output stream
 */
public class URLFilterOutputStream extends ServletOutputStream {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/servlet/pagefilter/URLFilterOutputStream.java#2 $$Change: 768621 $";
  
  //----------------------------------------
  // property: request
  DynamoHttpServletRequest mRequest;
  
  //----------------------------------------
  // property: response
  DynamoHttpServletResponse mResponse;
  
  //----------------------------------------
  // property: parseOutStream
  OutputStream mParseOutStream;

  //----------------------------------------
  // property: streamParser
  HtmlFilterParser mStreamParser;

  //----------------------------------------
  // property: firstWrite
  boolean mFirstWrite = true;

  //----------------------------------------
  // property: htmlContent
  boolean mHtmlContent = false;

  //----------------------------------------
  // Constructors
  //----------------------------------------
  
  /**
   * Construct a new URL filter output stream with the specified request 
   * and response. This stream passes HTML content through the html parser
   * before it is written to the response output stream.
   *
   * @exception IOException if an I/O error occurs.
   */
  public URLFilterOutputStream(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
    throws IOException {
    mRequest        = pRequest;
    mResponse       = pResponse;
    // The response's stream is captured here, before the pipeline servlet installs this object as
    // the output stream. Parsed output therefore goes to the original stream and not back into
    // this filter.
    mParseOutStream = pResponse.getOutputStream();
    mStreamParser   = new HtmlFilterParser (mParseOutStream, pRequest, false);
  } // Constructor

  //----------------------------------------
  // Methods
  //----------------------------------------

  /**
   * Writes the specified byte to this output stream.
   *
   * @param      c   the <code>byte</code>.
   * @exception  IOException  if an I/O error occurs.
   */
  @Override
  public void write(int c) throws IOException {
    // The first time we check if the content is HTML
    if (mFirstWrite) {
      // The content type is read only on the first write. A content type changed after output
      // starts is not seen.
      String strContentType = mResponse.getContentType();
      
      // This is a prefix match, so parameters are allowed: "text/html; charset=UTF-8" counts as
      // HTML. WML pages are filtered as well, since they also carry links.
      mHtmlContent = ((strContentType != null) &&
                      (strContentType.startsWith("text/html") ||
                       strContentType.startsWith("text/vnd.wap.wml")));
      
      mFirstWrite = false;
    }

    // Content that is not HTML bypasses the parser byte for byte.
    if (mHtmlContent)
      // Use the parser if the content is html
      mStreamParser.parseChar (c);

    else
      mParseOutStream.write (c);

  } 

  /**
   * Writes <code>len</code> bytes from the specified byte array 
   * starting at offset <code>off</code> to this output stream. 
   * The general contract for <code>write(b, off, len)</code> is that
   * some of the bytes in the array <code>b</code> are written to the
   * output stream in order; element <code>b[off]</code> is the first
   * byte written and <code>b[off+len-1]</code> is the last byte written
   * by this operation.
   *
   * @param b     the data.
   * @param off   the start offset in the data.
   * @param len   the number of bytes to write.
   * @exception IOException if an I/O error occurs.
   */
  @Override
  public void write(byte b[], int off, int len) throws IOException {
    // The first time we check if the content is HTML
    if (mFirstWrite) {
      String strContentType = mResponse.getContentType();

      mHtmlContent = ((strContentType != null) &&
                      (strContentType.startsWith("text/html") ||
                       strContentType.startsWith("text/vnd.wap.wml")));

      mFirstWrite = false;
    }

    if (mHtmlContent) {
      // Masking gives the parser values from 0 to 255. For example, the byte 0xE9, which is -23 as
      // a Java byte, becomes 233.
      for (int i = off; i < off + len; i++)
        mStreamParser.parseChar (b[i] & 0xFF);
    }

    else
      mParseOutStream.write(b, off, len);
  } // write
  
  /**
   * Test harness
   */
  public static void main (String[] pArgs) throws Exception {
    // Reads standard input and pushes every byte through the filter, one write per byte.
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    DynamoHttpServletResponse response = new DynamoHttpServletResponse();
    URLFilterOutputStream out = new URLFilterOutputStream (request,response);
    int b;
    while ((b = System.in.read()) != -1)
      out.write (b);
    
  }
}
