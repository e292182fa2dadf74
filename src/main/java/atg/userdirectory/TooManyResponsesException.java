/*
 * A UserDirectoryException that the SearchableUserDirectory finders declare. Both constructors
 * pass the directory, and optionally a message, straight to the superclass.
 */
package atg.userdirectory;

public class TooManyResponsesException extends UserDirectoryException {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/TooManyResponsesException.java#2 $$Change: 768621 $";
    
  public TooManyResponsesException (UserDirectory pUserDirectory) {
    super(pUserDirectory);
  }
  
  public TooManyResponsesException (UserDirectory pUserDirectory, String pMessage) {
    super(pUserDirectory, pMessage);
  }
  
}
