package atg.nucleus;

//------------------------------------------------------------------------
// ComponentExecuteDeniedException
//------------------------------------------------------------------------

/**
 * This exception is thrown when the current user is not allowed to
 * execute (use) this component.
 **/

public class ComponentExecuteDeniedException
  extends ComponentSecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentExecuteDeniedException.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  //------------------------------------------------------------------------
  /**
   * Create a ComponentExecuteDeniedException with the given detail message
   **/

  public ComponentExecuteDeniedException(String pPathname)
  {
    // pPathname is passed to ComponentSecurityException unchanged. The constructor doc describes
    // it as the detail message.
    super(pPathname);
  }
}
