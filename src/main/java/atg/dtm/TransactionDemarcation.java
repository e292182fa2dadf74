/*
 * Pairs begin with end through its fields. mBegun says whether begin started the transaction, and
 * mSuspended holds the one begin set aside. mTransactionManager, set by begin and cleared by end,
 * marks a demarcation in progress. end therefore does nothing unless begin ran first, and a second
 * end is a no-op. The six mode constants select the branch begin takes.
 */
package atg.dtm;

import javax.transaction.Status;
import javax.transaction.SystemException;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * Marks the start and end of a unit of work in one of the container
 * transaction modes. begin sets up the thread's transaction as the mode asks
 * (joins, begins, suspends or refuses); end undoes exactly that: it commits or
 * rolls back a transaction begin started and resumes one it suspended. The
 * object may be used again after end.
 */
public class TransactionDemarcation {

  /** Run outside any transaction; a current one is suspended. */
  public static final int NOT_SUPPORTED = 1;
  /** Run in the current transaction if there is one, else without. */
  public static final int SUPPORTS = 2;
  /** Join the current transaction, or begin one. */
  public static final int REQUIRED = 3;
  /** Always begin a new transaction; a current one is suspended. */
  public static final int REQUIRES_NEW = 4;
  /** A current transaction must exist. */
  public static final int MANDATORY = 5;
  /** No transaction may exist. */
  public static final int NEVER = 6;

  TransactionManager mTransactionManager;
  /** The transaction begin suspended, resumed by end */
  Transaction mSuspended;
  /** Whether begin started the transaction, so end completes it */
  boolean mBegun;

  /** Begins in REQUIRED mode. */
  public void begin(TransactionManager pTransactionManager) throws TransactionDemarcationException {
    begin(pTransactionManager, REQUIRED);
  }

  /**
   * Sets up the thread's transaction for pMode (one of the mode constants).
   * @exception TransactionDemarcationException if the mode refuses the
   * current state, the mode is unknown, or the manager fails
   */
  public void begin(TransactionManager pTransactionManager, int pMode)
    throws TransactionDemarcationException
  {
    if (pTransactionManager == null)
      throw new TransactionDemarcationException("No transaction manager");
    // Every field is reset at the start, so state from an earlier use cannot carry into this one.
    mTransactionManager = pTransactionManager;
    mSuspended = null;
    mBegun = false;
    try {
      // The current transaction is checked once, and the chosen mode acts on that answer.
      boolean current = pTransactionManager.getTransaction() != null;
      switch (pMode) {
        case NOT_SUPPORTED:
          if (current) mSuspended = pTransactionManager.suspend();
          break;
        case SUPPORTS:
          break;
        case REQUIRED:
          if (!current) beginNew();
          break;
        case REQUIRES_NEW:
          // The outer transaction is set aside first so the new one is not nested in it; end
          // resumes it.
          if (current) mSuspended = pTransactionManager.suspend();
          beginNew();
          break;
        case MANDATORY:
          if (!current) throw new TransactionDemarcationException("Mode MANDATORY needs a transaction");
          break;
        case NEVER:
          if (current) throw new TransactionDemarcationException("Mode NEVER refuses the current transaction");
          break;
        default:
          throw new TransactionDemarcationException("Unknown transaction mode " + pMode);
      }
    }
    catch (SystemException | javax.transaction.NotSupportedException exc) {
      throw new TransactionDemarcationException("Can't begin the transaction", exc);
    }
  }

  void beginNew() throws SystemException, javax.transaction.NotSupportedException {
    // mBegun is set only after begin returns, so end never commits or rolls back a transaction
    // whose begin failed.
    mTransactionManager.begin();
    mBegun = true;
  }

  /** Ends the demarcation, committing a transaction begin started. */
  public void end() throws TransactionDemarcationException {
    end(false);
  }

  /**
   * Ends the demarcation. A transaction begin started is committed, or
   * rolled back if pRollback is true or it is marked rollback-only; a joined
   * transaction is marked rollback-only if pRollback is true. A suspended
   * transaction is resumed.
   */
  public void end(boolean pRollback) throws TransactionDemarcationException {
    TransactionManager tm = mTransactionManager;
    if (tm == null)
      return;
    // The manager is cleared before any work, so even when commit throws, a second call to end
    // returns at once.
    mTransactionManager = null;
    try {
      if (mBegun) {
        // The flag is also cleared first, so completion is attempted only once.
        mBegun = false;
        // A transaction marked rollback-only cannot commit, so it is rolled back instead.
        if (pRollback || tm.getStatus() == Status.STATUS_MARKED_ROLLBACK)
          tm.rollback();
        else
          tm.commit();
      }
      else if (pRollback && tm.getTransaction() != null) {
        // A joined transaction was not started here, so it is only marked, never committed or
        // rolled back.
        tm.setRollbackOnly();
      }
    }
    catch (Exception exc) {
      throw new TransactionDemarcationException("Can't end the transaction", exc);
    }
    finally {
      // This runs in finally, so the suspended transaction is resumed even when commit or rollback
      // failed. A failure to resume replaces any exception from that step.
      if (mSuspended != null) {
        Transaction suspended = mSuspended;
        mSuspended = null;
        try {
          tm.resume(suspended);
        }
        catch (Exception exc) {
          throw new TransactionDemarcationException("Can't resume the suspended transaction", exc);
        }
      }
    }
  }
}
