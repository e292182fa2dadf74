/*
 * Unchecked exception whose message is always the static mMessage answer text.
 */
package atg.core.magic8ball;

public class DoesntSeemLikelyException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/DoesntSeemLikelyException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Doesn't Seem Likely.";
  
  public DoesntSeemLikelyException()
  {
    // mMessage is read when the instance is built, so a later reassignment does not alter
    // exceptions that already exist.
    super(mMessage);
  }
  
  public DoesntSeemLikelyException(String pText)
  {
    // pText is dropped, and this constructor behaves exactly like the no-argument one.
    super(mMessage);
  }
}
