/*
 * Implements the JTA UserTransaction calls on top of Transaction's thread-to-transaction map. Each
 * call finds the calling thread's Transaction with Transaction.current(). begin creates one and
 * binds it to the thread. commit, rollback and setRollbackOnly pass the call to the bound
 * Transaction and throw IllegalStateException when none is bound. getStatus reports
 * STATUS_NO_TRANSACTION in that case. The instance keeps no state of its own.
 */
package atg.transaction;

import javax.transaction.Status;
import javax.transaction.UserTransaction;

/**
 * This class provides a thread-associated Transaction management interface.
 */
public class ThreadUserTransaction implements javax.transaction.UserTransaction {

  //-------------------------------------
  // class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/transaction/ThreadUserTransaction.java#2 $$Change: 768621 $";

  //-------------------------------------
  // class variables
  //-------------------------------------

  static UserTransaction sUserTransaction = new ThreadUserTransaction();

  //-------------------------------------
  // class methods
  //-------------------------------------

  /**
   * Get the single instance of the ThreadUserTransaction.
   */
  public static UserTransaction getUserTransaction() {
    // The instance has no fields and all per-thread state lives in Transaction's map, so this one
    // object can serve every thread.
    return sUserTransaction;
  }

  //-------------------------------------

  public void begin() throws IllegalStateException {
    // Nesting is refused: a thread can have at most one bound Transaction at a time.
    if (Transaction.current() != null)
      throw new IllegalStateException("Thread is already associated with a Transaction");
    Transaction t = new Transaction();
    // join maps the calling thread to t; without it, later calls on this thread would find no
    // transaction.
    t.join();
  }

  //-------------------------------------

  public void commit()
            throws javax.transaction.RollbackException,
                   javax.transaction.HeuristicMixedException,
                   javax.transaction.HeuristicRollbackException,
                   IllegalStateException,
                   SecurityException {
    Transaction t = Transaction.current();
    if (t == null)
      throw new IllegalStateException("No transaction associated with current thread");
    // Transaction.commit ends in reset(), which unbinds the calling thread, so a later begin on
    // this thread succeeds.
    t.commit();
  }

  //-------------------------------------

  public void rollback() throws IllegalStateException, SecurityException {
    Transaction t = Transaction.current();
    if (t == null)
      throw new IllegalStateException("No transaction associated with current thread");
    // Like commit, this resets the transaction and unbinds the calling thread on every exit.
    t.rollback();
  }

  //-------------------------------------

  public void setRollbackOnly() throws IllegalStateException {
    Transaction t = Transaction.current();
    if (t == null)
      throw new IllegalStateException("No transaction associated with current thread");
    // This only sets a flag; the rollback happens when commit runs later and throws
    // RollbackException.
    t.setRollbackOnly();
  }

  //-------------------------------------

  public int getStatus() {
    Transaction t = Transaction.current();
    if (t == null)
      return Status.STATUS_NO_TRANSACTION;
    // After a commit or rollback from this thread, the thread is unbound, so a caller sees
    // STATUS_NO_TRANSACTION rather than COMMITTED.
    return t.getStatus();
  }

  //-------------------------------------

  public void setTransactionTimeout(int pTimeout) {
    // Timeouts are not supported.
  }

}
