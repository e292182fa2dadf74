package atg.nucleus;

//------------------------------------------------------------------------
// ComponentListDeniedException
//------------------------------------------------------------------------

/**
 * This exception is thrown when the current user is not allowed to
 * read the list of children of a component.
 **/

public class ComponentListDeniedException
  extends ComponentSecurityException
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentListDeniedException.java#2 $$Change: 768621 $";
  
  //---------------------------------------------------------------------------
  //------------------------------------------------------------------------
  /**
   * Create a ComponentListDeniedException with the given detail message
   **/

  public ComponentListDeniedException(String pPathname)
  {
    // pPathname is passed to ComponentSecurityException unchanged. The constructor doc describes
    // it as the detail message.
    super(pPathname);
  }
}
