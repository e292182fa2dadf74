package atg.service.actor;

import atg.servlet.PrintWriterServletOutputStream;
import atg.servlet.wrappers.LazyServletOutputStream;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

/**
 * This wrapper class provides handling support for instances where
 * the targeted action associated with the actor chain modifies the
 * response key factors.
 * <p>
 * It records errors passed to sendError, ignores redirects and keeps
 * any generated content that might have been generated in the targeted
 * action instead of writing it to the wrapped response.
 * </p>
 */
public class ActorFauxHttpServletResponseWrapper extends HttpServletResponseWrapper {
  //---------------------------------------------
  /** Class version */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ActorFauxHttpServletResponseWrapper.java#2 $$Change: 791340 $";
  
  //---------------------------------------------
  /** Error code recorded during send error **/
  private int mErrorCode = 0;
  
  /**
   * @return the errorCode
   */
  public int getErrorCode() {
    return mErrorCode;
  }
  
  /**
   * Returns true if and only if an error code other than 0 was recorded
   * 
   * @return true if an error was recorded
   */
  public boolean hasError() {
    // A code of 0 cannot be told apart from no error, so sendError(0) does not count as an error.
    return mErrorCode != 0;
  }

  //---------------------------------------------
  /** Error message recorded during send error **/
  private String mErrorMessage;
  
  /**
   * @return returns the error message 
   */
  public String getErrorMessage() {
    return mErrorMessage;
  }
  
  //---------------------------------------------
  /** A writer **/
  private PrintWriter mWriter;
  
  /** True if PrintWriter was requested **/
  private boolean mWriterSet = false;
  
  /** True if PrintWriter usage **/
  private boolean mWriterUsed = false;
  
  //---------------------------------------------
  /** An output stream **/
  private ServletOutputStream mOutputStream;
  
  /** True if the output stream was created **/
  private boolean mOutputStreamSet = false;
  
  /** True if the output stream was requested **/
  private boolean mOutputStreamUsed = false;

  //---------------------------------------------
  /**
   * This member variable retains any output written through
   * the writer of this response wrapper from a targeted
   * dynamo action.
   */
  private StringWriter mOutput = new StringWriter();

  //---------------------------------------------
  /**
   * Constructor
   */
  public ActorFauxHttpServletResponseWrapper(HttpServletResponse pResponse) {
    super(pResponse);
  }

  //---------------------------------------------
  /**
   * Use this to get the accumulated output
   */
  public String getOutput() {
    // Holds only what was written through a writer created before any getOutputStream call. Once a
    // stream exists, the writer writes into that stream instead of this buffer.
    return mOutput.toString();
  }

  //---------------------------------------------
  /**
   * Use this method to determine whether the output contains
   * a minimum amount of data or not. This can be used to
   * determine whether to ignore the output or not.
   * @return true if the trimmed output is longer than two characters
   */
  public boolean isOutputContainsData() {
    //See what we've got as a response
    String output = mOutput.toString();

    //Trim the output if possible
    if(output != null && output.length() > 0) {
      // Trimming drops surrounding whitespace before the length test. For example, " {} " trims to
      // "{}" (length 2) and gives false, while "abc" gives true.
      output = output.trim();
    }

    //Compute our invalid flag
    boolean invalid = output != null && output.length() > 2;

    //Return the invalid flag
    return invalid;
  }

  //---------------------------------------------
  /**
   * Returns the wrapped response as an HttpServletResponse.
   */
  public HttpServletResponse getResponse() {
    // Narrows the return type so callers get the HTTP response without casting.
    return (HttpServletResponse)super.getResponse();
  }

  //---------------------------------------------
  /**
   * This method returns a servlet output stream.
   * It does this so that content is not written to the original
   * servlet output stream.
   * <p>
   * This method has been overriden for several reasons:-
   * </p>
   * <ul>
   *   <li>To ensure that the underlying servlet never gives us a
   *       servlet output stream.</li>
   *   <li>To record if it had been called.</li>
   * </ul>
   */
  public ServletOutputStream getOutputStream()
    throws IOException {
    //The output stream has been used **/
    mOutputStreamUsed = true;
    
    //Make sure the output stream is set
    if(mOutputStreamSet) {
      // Every call returns the same instance, including the stream that getWriter may swap in.
      return mOutputStream;
    }

    //Create the lazy servlet output stream
    ServletOutputStream ret = new LazyServletOutputStream(this);

    //Record the output stream and state variable
    mOutputStream = ret;
    // Marked as set so that later calls reuse this stream and getWriter builds on top of it.
    mOutputStreamSet = true;

    //Return the servlet output stream.
    return mOutputStream;
  }

  //---------------------------------------------
  /**
   * This method records the error instead of sending it so that
   * the error can be read outside the scope of the actor
   * chain.
   * 
   * @param pCode the error code that was set
   * @param pMessage the error message
   * @throws IOException propagate exception
   */
  public void sendError(int pCode, String pMessage)
    throws IOException {
    //Set the error code.
    mErrorCode = pCode;
    // Nothing is forwarded to the wrapped response. A later sendError(int) replaces the code but
    // keeps this message.
    mErrorMessage = pMessage;
  }
  
  //---------------------------------------------
  /**
   * This method records the error code instead of sending it so that
   * the error can be read outside the scope of the actor
   * chain.
   * 
   * @param pCode the error code that was set
   * @throws IOException propagate exception
   */
  public void sendError(int pCode) 
    throws IOException {
    //Set the error code.
    mErrorCode = pCode;
  }
 
  //---------------------------------------------
  /**
   * This method does not do anything in this context.
   */
  public void sendRedirect(String pLocation)
    throws IOException {
    //do nothing
  }

  //---------------------------------------------
  /**
   * This method has been overridden for several reasons:
   * <ul>
   *   <li>To return locally buffered servlet output writer.</li>
   *   <li>To prevent the getWriter call on the underlying
   *       servlet response.</li>
   * </ul>
   */
  public PrintWriter getWriter()
    throws IOException {
    //The writer is used
    mWriterUsed = true;

    //If the writer is set reuse and return it.
    if(mWriterSet) {
      // Calling both getWriter and getOutputStream never raises IllegalStateException here, unlike
      // a standard servlet response.
      return mWriter;
    }

    //If the output steam has been set then we used that to
    //form our writer.
    if(mOutputStreamSet) {
      //Get the character encoding
      String charEncoding = this.getCharacterEncoding();

      //Make sure that the writer and the stream share the same state.
      mWriter = new PrintWriter(new OutputStreamWriter(mOutputStream, charEncoding));
      // The writer encodes into the stream handed out earlier, so text and bytes end up in one
      // destination.
      mWriterSet = true;

      //And then replace the output stream with one over the writer
      mOutputStream = new PrintWriterServletOutputStream(mWriter);
      // Later getOutputStream calls now return a stream over the writer. Code already holding the
      // earlier stream keeps it.
      mOutputStreamSet = true;

      //return our writer
      return mWriter;
    }

    //Write into the local output buffer
    mWriter = new PrintWriter(mOutput);
    // A PrintWriter built straight on a StringWriter adds no buffering, so getOutput sees the text
    // without a flush.
    mWriterSet = true;

    //Return our writer
    return mWriter;
  }

  //---------------------------------------------
  /**
   * Returns true or false depending if the writer was used or not
   */
  public boolean isWriterUsed() {
    return mWriterUsed || (mWriter != null);
  }

  //---------------------------------------------
  /**
   * Returns true or false depending if the output stream was used or not
   */
  public boolean isOutputStreamUsed() {
    return mOutputStreamUsed || (mOutputStream != null);
  }

  //---------------------------------------------
  /**
   * The buffer size is always reported as zero.
   */
  public int getBufferSize() {
    // Reporting zero and ignoring setBufferSize leaves the wrapped response's buffer untouched.
    return 0;
  }

  //---------------------------------------------
  /**
   * No buffer sizes are ever set on the underlying servlet response.
   */
  public void setBufferSize(int pBufferSize) {
    //do nothing
  }

  //---------------------------------------------
  /**
   * The response is never reported as committed.
   */
  public boolean isCommitted() {
    // The response never reports as committed, so the target action can still set headers or call
    // sendError. Since reset and resetBuffer do nothing, text already captured in mOutput is never
    // cleared.
    return false;
  }

  //---------------------------------------------
  /**
   * No flushing of the response is done.
   */
  public void flushBuffer()
    throws IOException {
    ///do nothing
  }

  //---------------------------------------------
  /**
   * No resetting object content on the response is required.
   */
  public void reset() {
    //do nothing
  }

  //---------------------------------------------
  /**
   * No resetting object content on the response is required.
   */
  public void resetBuffer() {
    //do nothing
  }
}
