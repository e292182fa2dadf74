/*
 * Unchecked exception that always carries the answer text in mMessage as its message.
 */
package atg.core.magic8ball;

public class OutlookGoodException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/OutlookGoodException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Outlook Good.";
  
  public OutlookGoodException()
  {
    // mMessage is read at construction, so only instances made after a reassignment see the new
    // text.
    super(mMessage);
  }
  
  public OutlookGoodException(String pText)
  {
    // pText is dropped, and the message comes from mMessage.
    super(mMessage);
  }
}
