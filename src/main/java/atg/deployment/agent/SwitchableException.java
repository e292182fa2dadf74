package atg.deployment.agent;

import atg.core.exception.ContainableException;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * An exception during a switch operation
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/agent/SwitchableException.java#2 $$Change: 768621 $
 */
public class SwitchableException extends Exception
  implements ContainableException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/agent/SwitchableException.java#2 $$Change: 768621 $";

  //-------------------------------------
  // constructors

  public SwitchableException ()
  {
    super();
  }

  public SwitchableException (String pMessage)
  {
    super (pMessage);
  }

  /**
   * The source is kept only in mSourceException and not passed to the superclass, so the message
   * stays null and getCause() does not return it.
   */
  public SwitchableException (Throwable pSourceException)
  {
    setSourceException (pSourceException);
  }

  public SwitchableException (String pMessage,
                              Throwable pSourceException)
  {
    // The message goes to the superclass; the source is kept separately and shows up only through
    // getSourceException() and the printStackTrace overrides.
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
    // The source trace prints before this exception's own, so the innermost failure comes first.
    // With no source set, only this exception's trace prints.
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
