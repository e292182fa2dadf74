package atg.droplet;

import javax.servlet.ServletException;

public class DropletException extends ServletException
{
  /**
   * Class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/droplet/DropletException.java#2 $$Change: 768621 $";

  //------------------------------------------------------------------
  // Constructors and initialization methods
  //------------------------------------------------------------------

  /**
   * A convenience constructor
   */
  public DropletException(String pStr)
  {
    super(pStr);
  }
 
  /**
   * Another convenience constructor.
   */
  public DropletException(String pStr, Throwable pRootCause)
  {
    super(pStr, pRootCause);
  }

  /**
   * Another convenience constructor.
   */
  public DropletException(String pMessage, String pErrorCode)
  {
    super(pMessage);
    mErrorCode = pErrorCode;
  }

  /**
   * Another convenience constructor.
   */
  public DropletException(String pStr, Throwable pRootCause, String pErrorCode)
  {
    super(pStr, pRootCause);
    mErrorCode = pErrorCode;
  }
 
  //------------------------------------------------------------------
  // Fields
  //------------------------------------------------------------------
  /**
   * A string which uniquely identifies an error.
   * When not set, the fully qualified classname of the root cause,
   * or else of this exception, is used.
   */
  String mErrorCode = null;

  //------------------------------------------------------------------
  // User API
  //------------------------------------------------------------------

  /**
   * Returns the unique error code
   */
  public String getErrorCode()
  {
    // Never returns null: falls back to the root cause's class name, then to this class's name.
    // For a root cause of IOException the code is "java.io.IOException".
    if (mErrorCode == null) {
      Throwable root = getRootCause();
      if (root != null) {
        return root.getClass().getName();
      }
      else {
        return getClass().getName();
      }
    }
    return mErrorCode;
  }

  /**
   *  Formats the exception with error code and exception message included.
   */
  @Override
  public String toString()
  {
    String errCode = getErrorCode();
    String baseMsg = getMessage();
    // With no message of its own, the root cause's message is used instead.
    if (baseMsg == null && getRootCause() != null) {
      baseMsg = getRootCause().getMessage();
    }
    // Gives "code: message", or just the code when neither exception has a message. For example,
    // new DropletException(null, new IOException("disk")) prints "java.io.IOException: disk".
    return baseMsg != null ? errCode + ": " + baseMsg : errCode;
  }  // end of toString method
  
}  // end of DropletException class
