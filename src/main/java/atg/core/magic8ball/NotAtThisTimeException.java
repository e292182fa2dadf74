/*
 * Unchecked exception whose message is the answer text held in the static mMessage, whichever
 * constructor is used.
 */
package atg.core.magic8ball;

public class NotAtThisTimeException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/NotAtThisTimeException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Not at this time.";
  
  public NotAtThisTimeException()
  {
    // The static, non-final mMessage is read here, so its current value at construction is the
    // message.
    super(mMessage);
  }
  
  public NotAtThisTimeException(String pText)
  {
    // The argument is ignored, and this behaves like the no-argument constructor.
    super(mMessage);
  }
}
