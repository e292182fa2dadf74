/*
 * Wraps a checked SecurityException in an unchecked exception that keeps its message and cause.
 */
package atg.security;

/**
 * Carries a {@link SecurityException} out of a method that may not throw
 * checked exceptions.
 */
public class RuntimeSecurityException extends RuntimeException
{
  public RuntimeSecurityException(SecurityException pException)
  {
    super(pException.getMessage(), pException);
  }
}
