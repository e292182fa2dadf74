/*
 * Unchecked exception that always carries the answer text held in mMessage.
 */
package atg.core.magic8ball;

public class YesDefinitlyException
  extends RuntimeException
{  
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/YesDefinitlyException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  protected static String mMessage="Yes, definitely.";
  
  public YesDefinitlyException()
  {
    // mMessage is read at construction time, so later reassignment affects only new instances.
    super(mMessage);
  }
  
  public YesDefinitlyException(String pText)
  {
    // pText is discarded, and this constructor behaves like the no-argument one.
    super(mMessage);
  }
}
