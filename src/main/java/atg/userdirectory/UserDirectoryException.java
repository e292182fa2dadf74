/*
 * A checked exception that records the UserDirectory it came from, which getUserDirectory returns.
 */
package atg.userdirectory;

public class UserDirectoryException extends Exception {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/UserDirectoryException.java#2 $$Change: 768621 $";

  private UserDirectory mDirectory;

  /**
   * This form leaves the Throwable message null.
   */
  public UserDirectoryException (UserDirectory pDirectory) {
    mDirectory = pDirectory;
  }
  
  public UserDirectoryException (UserDirectory pDirectory, String message) {
    super(message);
    mDirectory = pDirectory;
  }
  
  public UserDirectory getUserDirectory () {
    return mDirectory;
  }

}
