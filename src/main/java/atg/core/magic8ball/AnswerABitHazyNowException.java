/*
 * Unchecked exception whose message is always the fixed answer text in mMessage, whichever
 * constructor builds it.
 */
package atg.core.magic8ball;

public class AnswerABitHazyNowException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/AnswerABitHazyNowException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Answer a bit hazy now.";
  
  public AnswerABitHazyNowException()
  {
    // mMessage is static and not final, so the message taken here is whatever the field holds when
    // this instance is created.
    super(mMessage);
  }
  
  public AnswerABitHazyNowException(String pText)
  {
    // pText is not passed on, so the message is mMessage, the same as with the no-argument
    // constructor.
    super(mMessage);
  }
}
