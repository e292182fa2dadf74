/*
 * Unchecked SecurityException subtype whose two constructors create it either with no message or
 * with a given message passed to the superclass.
 */
package atg.security;

public class PermissionDeniedException extends SecurityException {
  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PermissionDeniedException.java#2 $$Change: 768621 $";

  public PermissionDeniedException() {
    super();
  }
  
  public PermissionDeniedException(String pMsg) {
    super(pMsg);
  }
  
}
