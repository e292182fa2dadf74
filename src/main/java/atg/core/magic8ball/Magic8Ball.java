/*
 * Command-line answer picker. main checks that a question was given, then calls ask and prints the
 * Throwable that results. ask never returns a value: it ends in one of the answer exceptions,
 * which is thrown while Magic8BallException is being constructed.
 */
package atg.core.magic8ball;

//-----------------------------------------------------------------------------
// class
//-----------------------------------------------------------------------------

public class Magic8Ball
{
  //-----------------------------------------------------------------------------
  // constants
  //-----------------------------------------------------------------------------
  
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/magic8ball/Magic8Ball.java#2 $$Change: 768621 $";
  
  //-----------------------------------------------------------------------------
  // methods
  //-----------------------------------------------------------------------------
  
  public String ask(String pQuestion)
    throws Throwable
  {
    // pQuestion is unused. Constructing Magic8BallException throws a randomly chosen answer
    // exception, so this throw statement itself never completes.
    throw new Magic8BallException();
  }
  
  //-----------------------------------------------------------------------------
  // main
  //-----------------------------------------------------------------------------
  
  public static void main( String args[] )
    throws Exception
  {
    if(args.length<1)
    {
      System.out.println("usage: Magic8Ball <Question>");
      // Exits with status -1 when no question is given. Any arguments after the first are ignored.
      System.exit(-1);
    }
    
    try
    {
      Magic8Ball magic8ball=new Magic8Ball();
      System.out.println(magic8ball.ask(args[0]));
    }
    catch(Throwable exc)
    {
      // Throwable.toString prints the class name and then the message, for example
      // atg.core.magic8ball.YesException: Yes.
      System.out.println(exc);
    }
  }
  
}
