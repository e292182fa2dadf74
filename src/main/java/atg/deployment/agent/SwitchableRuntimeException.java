package atg.deployment.agent;

import atg.core.exception.ContainableException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * A runtime exception during a switch operation
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/agent/SwitchableRuntimeException.java#2 $$Change: 768621 $
 */
public class SwitchableRuntimeException extends RuntimeException
  implements ContainableException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/agent/SwitchableRuntimeException.java#2 $$Change: 768621 $";

  //-------------------------------------
  // constructors

  public SwitchableRuntimeException ()
  {
    super();
  }

  /**
   * Turns a checked SwitchableException into an unchecked one by copying its message, source,
   * facility name and error code. The SwitchableException itself is not kept as the source, so its
   * own stack trace is dropped. A null argument throws NullPointerException.
   */
  public SwitchableRuntimeException (SwitchableException pSwitchableException)
  {
    super (pSwitchableException.getMessage());
    setSourceException (pSwitchableException.getSourceException());
    setFacilityName (pSwitchableException.getFacilityName());
    setErrorCode (pSwitchableException.getErrorCode());        
  }

  public SwitchableRuntimeException (String pMessage)
  {
    super (pMessage);
  }

  /**
   * The source goes only into mSourceException, not the superclass, so the message is null and
   * getCause() does not return it.
   */
  public SwitchableRuntimeException (Throwable pSourceException)
  {
    setSourceException (pSourceException);
  }

  public SwitchableRuntimeException (String pMessage,
                                     Throwable pSourceException)
  {
    // The message goes to the superclass; the source is held separately, as in
    // SwitchableException.
    super (pMessage);
    setSourceException (pSourceException);
  }

  //-------------------------------------
  // property: SourceException
  Throwable mSourceException = null;

  public void setSourceException (Throwable pSourceException)
  {
    mSourceException = pSourceException;
  }

  public Throwable getSourceException ()
  {
    return mSourceException;
  }

  //--------------------------------------------------
  // property FacilityName
  private String mFacilityName;
  //--------------------------------------------------

  /**
   * Sets property FacilityName.
   **/
  public void setFacilityName (String pFacilityName)
  {
    mFacilityName = pFacilityName;
  }

  /**
   * Returns property FacilityName
   **/
  public String getFacilityName ()
  {
    return mFacilityName;
  }

  //-----------------------------------
  // property: ErrorCode

  String mErrorCode = null;

  /**
   * Set error code that needs to be associated with this exception.  This
   * allows internationalized messages to be associated with exceptions.
   */
  public void setErrorCode (String pErrorCode)
  {
    mErrorCode = pErrorCode;
  }
  
  /**
   * @see #setErrorCode(String)
   * @return error code associated with this exception
   */
  public String getErrorCode ()
  {
    return mErrorCode;
  }
  
  /**
   * Print the stack trace full depth.
   **/
  public void printStackTrace ()
  {
    // The source trace prints first, then this one. With no source set, only this exception's
    // trace prints.
    if (mSourceException != null)
      mSourceException.printStackTrace ();
    super.printStackTrace ();
  }

  /**
   * Same ordering as printStackTrace(), written to the given stream.
   */
  public void printStackTrace (PrintStream pStream)
  {
    if (mSourceException != null)
      mSourceException.printStackTrace (pStream);
    super.printStackTrace (pStream);
  }

  /**
   * Same ordering as printStackTrace(), written to the given writer.
   */
  public void printStackTrace (PrintWriter pWriter)
  {
    if (mSourceException != null)
      mSourceException.printStackTrace (pWriter);
    super.printStackTrace (pWriter);
  }
}
