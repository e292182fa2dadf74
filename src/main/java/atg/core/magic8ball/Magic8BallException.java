/*
 * Picks a random answer and throws it from inside its own constructor, so new
 * Magic8BallException() never yields an object. The instance initializer first builds the
 * fifteen-entry mAnswers table, and then the constructor body calls pickException, which throws
 * one of the entries.
 */
package atg.core.magic8ball;

public class Magic8BallException  extends RuntimeException
{
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/Magic8BallException.java#2 $$Change: 768621 $";

  //-----------------------------------------------------------------------------
  // properties
  //-----------------------------------------------------------------------------

  private RuntimeException[] mAnswers =
  {
    new TryAgainException(),
    new OutlookNotGoodException(),
    new OutlookGoodException(),
    new ItsPossibleException(),
    new YesException(),
    new NoException(),
    new MaybeException(),
    new ConcentrateAndAskAgainException(),
    new TooSoonToTellException(),
    new MySourcesSayNoException(),
    new MySourcesSayYesException(),
    new NotAtThisTimeException(),
    new AnswerABitHazyNowException(),
    new YesDefinitlyException(),
    new DoesntSeemLikelyException(),
  };
  
  //-----------------------------------------------------------------------------
  // methods
  //-----------------------------------------------------------------------------

  private void pickException()
    throws RuntimeException
  {
    int size=mAnswers.length;
    // Math.random returns a value in [0,1), so with 15 entries the truncated product runs from 0
    // to 14. For example, 0.5 gives 7.5, which becomes index 7, ConcentrateAndAskAgainException.
    int index=(int)(Math.random()*size);

    // Clamps the index into the table bounds whatever the product came to.
    if(index<0)
    {
      index=0;
    }
    else if(index>=size)
    {
      index=size-1;
    }
      
    throw mAnswers[index];
  }
  
  //-----------------------------------------------------------------------------
  // constructors
  //-----------------------------------------------------------------------------

  public Magic8BallException()
  {
    // Field initializers run before this body, so mAnswers is already filled when pickException
    // reads it.
    pickException();
  }
  
  public Magic8BallException(String pText)
  {
    // pText is ignored, and this constructor behaves like the no-argument one.
    pickException();
  }
}
