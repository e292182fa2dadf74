package atg.nucleus;

//------------------------------------------------------------------------
// ComponentControlDeniedException
//------------------------------------------------------------------------

/**
 * This exception is thrown when the current user is not allowed to
 * control (set and clear) this component.
 **/

public class ComponentControlDeniedException
  extends ComponentSecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentControlDeniedException.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  //------------------------------------------------------------------------
  /**
   * Create a ComponentControlDeniedException with the given detail message
   **/

  public ComponentControlDeniedException(String pPathname)
  {
    // pPathname is passed to ComponentSecurityException unchanged. The constructor doc describes
    // it as the detail message.
    super(pPathname);
  }
}
