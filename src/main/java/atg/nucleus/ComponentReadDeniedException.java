package atg.nucleus;

//------------------------------------------------------------------------
// ComponentReadDeniedException
//------------------------------------------------------------------------

/**
 * This exception is thrown when the current user is not allowed to
 * read this component.
 **/

public class ComponentReadDeniedException
  extends ComponentSecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentReadDeniedException.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  //------------------------------------------------------------------------
  /**
   * Create a ComponentReadDeniedException with the given detail message
   **/

  public ComponentReadDeniedException(String pPathname)
  {
    // pPathname is passed to ComponentSecurityException unchanged. The constructor doc describes
    // it as the detail message.
    super(pPathname);
  }
}
