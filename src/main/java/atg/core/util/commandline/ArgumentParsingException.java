package atg.core.util.commandline;

/**
 * Exception thrown when an unknown argument switch is found.
 *
 * @see ArgumentParser
 */

public class ArgumentParsingException extends Exception
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/commandline/ArgumentParsingException.java#2 $$Change: 768621 $";

  /**
   * The parser also throws this for a null argument list and for a duplicate argument name.
   */
  public ArgumentParsingException( String pMessage )
  {
    super( pMessage );
  }

}
