/*
 * Carries the outcome of one transaction operation (a success flag and the failure exception) and
 * finds the UserTransaction that the operations act on.
 */
package atg.taglib.dspjsp;

import atg.transaction.ThreadUserTransaction;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.transaction.UserTransaction;

/**
 * The result of a transaction tag, stored in its variable: whether the
 * transaction operation succeeded, and the exception if it failed.  The
 * UserTransaction is the host's (JNDI java:comp/UserTransaction) if it has
 * one, else the in-process thread transaction of atg.transaction.
 */
public class TransactionResult
{
  /** Where a Java EE host binds its UserTransaction */
  public static final String USER_TRANSACTION_NAME = "java:comp/UserTransaction";

  boolean mSuccess;
  Throwable mException;

  //-------------------------------------
  /** Returns the UserTransaction the tags work on. */
  public UserTransaction getUserTransaction()
  {
    // A new InitialContext is built on every call, so nothing is cached between lookups. If the
    // name is bound to something other than a UserTransaction, or the lookup fails, the
    // atg.transaction thread transaction is returned.
    try {
      Object ut = new InitialContext().lookup(USER_TRANSACTION_NAME);
      if (ut instanceof UserTransaction)
        return (UserTransaction) ut;
    }
    catch (NamingException exc) {
      // no JNDI provider, or no UserTransaction bound: the host has none
    }
    return ThreadUserTransaction.getUserTransaction();
  }

  //-------------------------------------
  public boolean isSuccess() { return mSuccess; }
  public void setSuccess(boolean pSuccess) { mSuccess = pSuccess; }

  public Throwable getException() { return mException; }
  public void setException(Throwable pException) { mException = pException; }
}
