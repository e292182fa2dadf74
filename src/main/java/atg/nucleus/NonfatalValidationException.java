package atg.nucleus;

/**
 * This exception is thrown during validation when a recoverable error occurs validating a
 * configurable.
 **/

public class NonfatalValidationException
  extends ValidationException
{
  //-----------------------------------
  // CONSTANTS
  //-----------------------------------

  /**
   * Class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NonfatalValidationException.java#2 $$Change: 768621 $";

  // ---------------------------------------
  /**
   *  An empty constructor
   **/
  public NonfatalValidationException()
  {
    // This creates the exception with no detail message.
    super();
  }

  // ---------------------------------------
  /**
   *  Constructs an NonfatalValidationException with the given detail message
   *
   *  @param pDetailMessage The given detail message
   **/
  public NonfatalValidationException( String pDetailMessage )
  {
    // The message is passed unchanged to ValidationException.
    super( pDetailMessage );
  }


}
