package atg.userdirectory;

import atg.core.exception.ContainerException;

/**
 * Used when a method throws an exception when a call attempts to modify the data directly.
 */
public class DirectoryModificationException extends ContainerException {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/DirectoryModificationException.java#2 $$Change: 768621 $";

  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Create an exception with no message.
   */
  public DirectoryModificationException () {
  }
  
  /**
   * Construct an exception
   */
  public DirectoryModificationException(String why) {
    super (why);
  }
  
  public DirectoryModificationException (Throwable pSourceException) {
    // The cause goes through setSourceException, not a superclass constructor, so no message is
    // passed here.
    setSourceException(pSourceException);
  }
  
}
