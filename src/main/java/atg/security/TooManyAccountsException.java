/*
 * A security exception raised when an account listing exceeds the manager's limit.
 */
package atg.security;

/**
 * An account listing would return more accounts than the manager hands out
 * at once.
 */
public class TooManyAccountsException extends SecurityException
{
  public TooManyAccountsException()
  {
    super();
  }

  public TooManyAccountsException(String pMessage)
  {
    super(pMessage);
  }
}
