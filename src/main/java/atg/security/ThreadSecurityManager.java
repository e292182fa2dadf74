/*
 * Stores the acting user per thread in a ThreadLocal. It creates an anonymous user lazily on the
 * first read and removes the user on clear.
 */
package atg.security;

/**
 * Keeps the user on whose behalf the current thread works.
 */
public class ThreadSecurityManager
{
  private static final ThreadLocal<User> sThreadUser = new ThreadLocal<User>();

  /**
   * The current thread's user. A thread that has none gets a new, anonymous
   * user (no personae), which stays its user until it is cleared.
   */
  public static User currentUser()
  {
    // Each thread sees only its own value, so a user set on one thread never appears on another.
    User user = sThreadUser.get();
    if (user == null) {
      user = new User();
      sThreadUser.set(user);
    }
    return user;
  }

  /** Makes pUser the current thread's user; null clears it */
  public static void setThreadUser(User pUser)
  {
    if (pUser == null)
      sThreadUser.remove();
    else
      sThreadUser.set(pUser);
  }

  /** The current thread has no user any more */
  public static void clearThreadUser()
  {
    sThreadUser.remove();
  }
}
