package atg.security;

/**
 * An action that can be performed by an authenticated user.
 */
public interface Action
{
  /**
   * run may throw any exception, checked or not, so callers must catch Exception.
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/security/Action.java#2 $$Change: 768621 $";

  /**
   * Initiates the performance of the action.
   *
   * @see java.security.AccessController#doPrivileged(java.security.PrivilegedAction)
   */
  public Object run()
    throws Exception;

}
