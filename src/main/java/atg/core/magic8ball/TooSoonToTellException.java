/*
 * Unchecked exception carrying the answer text held in mMessage, whichever constructor creates it.
 */
package atg.core.magic8ball;

public class TooSoonToTellException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/TooSoonToTellException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Too Soon to Tell.";
  
  public TooSoonToTellException()
  {
    // mMessage is read when the instance is built, so reassigning it later does not change
    // existing instances.
    super(mMessage);
  }
  
  public TooSoonToTellException(String pText)
  {
    // pText is ignored, and the message is mMessage as in the no-argument constructor.
    super(mMessage);
  }
}
