/*
 * Two static, stateless calls that bracket super-user work in the current thread; the name shadows
 * java.lang.SecurityManager wherever this class is imported.
 */
package atg.deployment.server;

/**
 * Lets the deployment and publishing services act as the super user in the current thread,
 * e.g. while a background task changes a project no request user owns. Nothing in this tree
 * checks for the super user yet, so entering and leaving the mode change nothing.
 */
public class SecurityManager
{
  /** The current thread acts as the super user until the matching becomeNOTTheSuperDood */
  public static void becomeTheSuperDood() {
  }

  /**
   * Ends the mode; like the call that begins it, its body is empty.
   */
  public static void becomeNOTTheSuperDood() {
  }
}
