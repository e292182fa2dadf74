/*
 * Unchecked exception whose message is always taken from the static mMessage answer text.
 */
package atg.core.magic8ball;

public class MySourcesSayYesException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/MySourcesSayYesException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="My Sources say Yes.";
  
  public MySourcesSayYesException()
  {
    // Because mMessage is static and writable, the value it holds at this moment becomes the
    // message.
    super(mMessage);
  }
  
  public MySourcesSayYesException(String pText)
  {
    // The supplied text is ignored, and the result matches the no-argument constructor.
    super(mMessage);
  }
}
