package atg.deployment.server;

/**
 * Lets the deployment and publishing services act as the super user in the current thread,
 * e.g. while a background task changes a project no request user owns.
 */
public class SecurityManager
{
  static final ThreadLocal<Integer> sDepth = ThreadLocal.withInitial(() -> 0);

  /** The current thread acts as the super user until the matching becomeNOTTheSuperDood */
  public static void becomeTheSuperDood() {
    sDepth.set(sDepth.get() + 1);
  }

  public static void becomeNOTTheSuperDood() {
    if (sDepth.get() > 0)
      sDepth.set(sDepth.get() - 1);
  }

  /** True if the current thread acts as the super user */
  public static boolean isTheSuperDood() {
    return sDepth.get() > 0;
  }
}
