/*
 * The checked base exception of security failures, with an optional message and no cause.
 */
package atg.security;

/**
 * The base of the security framework's exceptions: an access check or a
 * security operation failed. It is a checked exception; code that cannot
 * declare it (such as the methods of a Set) wraps it in a
 * {@link RuntimeSecurityException}.
 */
public class SecurityException extends Exception
{
  public SecurityException()
  {
    super();
  }

  public SecurityException(String pMessage)
  {
    super(pMessage);
  }
}
