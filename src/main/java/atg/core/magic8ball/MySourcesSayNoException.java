/*
 * Unchecked exception that carries the fixed answer text held in the static mMessage.
 */
package atg.core.magic8ball;

public class MySourcesSayNoException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/MySourcesSayNoException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="My sources say no.";
  
  public MySourcesSayNoException()
  {
    // mMessage is read at construction time, so reassigning it affects only instances created
    // afterwards.
    super(mMessage);
  }
  
  public MySourcesSayNoException(String pText)
  {
    // pText is discarded, and the message is mMessage as in the other constructor.
    super(mMessage);
  }
}
