package atg.nucleus;

//----------------------------------------------------------------------------------
// LicenseFailureException
/****************************************************************************
 * Exception signalling a license failure, such as the rejection of a
 * license agreement.
 */

@SuppressWarnings("serial")
public class LicenseFailureException extends Exception 
{
  //---------------------------------------------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/LicenseFailureException.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------

  //----------------------------------------
  // Constructor

  /**
   * Constructor. The message is set to go with the exception.
   *
   * @param pMsg
   *   message appropriate to the exception
   */

  public LicenseFailureException(String pMsg)
  {
    // The message goes unchanged to Exception and comes back from getMessage(). No cause is
    // recorded.
    super (pMsg);
  } // LicenseFailureException.new


} // LicenseFailureException
