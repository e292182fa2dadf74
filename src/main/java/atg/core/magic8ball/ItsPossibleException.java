/*
 * Unchecked exception that always carries the answer text held in mMessage.
 */
package atg.core.magic8ball;

public class ItsPossibleException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/ItsPossibleException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="It's Possible.";
  
  public ItsPossibleException()
  {
    // mMessage is static and writable, so its current value at construction becomes this
    // instance's message.
    super(mMessage);
  }
  
  public ItsPossibleException(String pText)
  {
    // The given text is ignored in favour of mMessage.
    super(mMessage);
  }
}
