/*
 * Unchecked exception whose message is the fixed answer text in mMessage.
 */
package atg.core.magic8ball;

public class YesException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/YesException.java#2 $$Change: 768621 $";
  
  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------
  
  protected static String mMessage="Yes.";
  
  public YesException()
  {
    // The message is whatever the static, writable mMessage holds when this instance is created.
    super(mMessage);
  }
  
  public YesException(String pText)
  {
    // The supplied text is ignored, and the message stays mMessage.
    super(mMessage);
  }
}
