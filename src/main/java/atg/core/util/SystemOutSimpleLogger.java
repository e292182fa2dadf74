package atg.core.util;

import java.util.Date;

/**
 * This is a naive simple logger that prints to system.out and err.
 */

public class SystemOutSimpleLogger 
  implements SimpleLogger
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/SystemOutSimpleLogger.java#2 $$Change: 768621 $";

  /**
   * Debug level output
   *
   * @param pOutput output
   */
  public void debug(Object pOutput)
  {
    // Each label is padded to ten characters so the dates line up, e.g. "DEBUG   : " + date + " :
    // " + output.
    System.out.println(DEBUG + new Date() + SPACE_COLON_SPACE + pOutput);

    // log stack trace if the object is a throwable
    logThrowable(pOutput);
  }
    
  /**
   * Information level output
   *
   * @param pOutput output
   */
  public void info(Object pOutput)
  {
    System.out.println (INFO + new Date() + SPACE_COLON_SPACE + pOutput);        

    // log stack trace if the object is a throwable
    logThrowable(pOutput);
  }
    
  /**
   * Error level output
   *
   * @param pOutput output
   */
  public void error(Object pOutput)
  {
    // Only error writes the message line to System.err. The stack trace from logThrowable always
    // goes to System.out, so the two can end up on different streams.
    System.err.println(ERROR + new Date() + SPACE_COLON_SPACE + pOutput);  

    // log stack trace if the object is a throwable
    logThrowable(pOutput);
  }
    
  /**
   * Warning level output
   *
   * @param pOutput output
   */
  public void warning(Object pOutput)
  {
    System.out.println(WARNING + new Date() + SPACE_COLON_SPACE + pOutput);

    // log stack trace if the object is a throwable
    logThrowable(pOutput);
  }

  /**
   * Dumps the stack trace of the output if it is a throwable.
   *
   * @param pOutput output, possibly of type Throwable
   */ 
  private void logThrowable(Object pOutput)
  {
    // Non-throwables print just the message line. A null output prints "null" and no trace.
    if (pOutput instanceof Throwable)
      ((Throwable) pOutput).printStackTrace(System.out);
  }

  private static final String DEBUG   = "DEBUG   : ";
  private static final String INFO    = "INFO    : ";
  private static final String WARNING = "WARNING : ";
  private static final String ERROR   = "ERROR   : ";

  public static final String SPACE_COLON_SPACE = " : ";
}
