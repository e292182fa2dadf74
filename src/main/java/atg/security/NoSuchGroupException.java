package atg.security;

/**
 * An exception to be thrown to indicate that the requested group is not defined
 */
public class NoSuchGroupException extends SecurityException
{
  /**
   * ID string for tracking source control
  */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/NoSuchGroupException.java#2 $$Change: 768621 $";
    
  /**
   * The group name becomes the exception message, so getMessage returns it.
   */
  public NoSuchGroupException(String groupName) { 
    super(groupName);
  }
}
