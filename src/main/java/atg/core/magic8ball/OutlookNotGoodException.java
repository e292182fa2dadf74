/*
 * Unchecked exception whose message is the fixed answer text in the static mMessage.
 */
package atg.core.magic8ball;

public class OutlookNotGoodException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/OutlookNotGoodException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Outlook Not Good.";
  
  public OutlookNotGoodException()
  {
    // The value of mMessage at construction time becomes the message, because the field is static
    // and writable.
    super(mMessage);
  }
  
  public OutlookNotGoodException(String pText)
  {
    // The supplied text is not used, and the result matches the no-argument constructor.
    super(mMessage);
  }
}
