package atg.nucleus;

//------------------------------------------------------------------------
// ComponentCreateDeniedException
//------------------------------------------------------------------------

/**
 * This exception is thrown when the current user is not allowed to create
 * a component of the given type.
 **/

public class ComponentCreateDeniedException
  extends ComponentSecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentCreateDeniedException.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  //------------------------------------------------------------------------
  /**
   * Create a ComponentCreateDeniedException with the given detail message
   **/

  public ComponentCreateDeniedException(String pPathname)
  {
    // pPathname is passed to ComponentSecurityException unchanged. The constructor doc describes
    // it as the detail message.
    super(pPathname);
  }
}
