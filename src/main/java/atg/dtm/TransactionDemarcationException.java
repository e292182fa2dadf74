/*
 * Checked exception for failed transaction demarcation; the two-argument form keeps the
 * transaction manager's exception as the cause.
 */
package atg.dtm;

/**
 * Thrown when a transaction demarcation can't begin or end: the mode
 * refuses the thread's transaction state, or the transaction manager fails.
 */
public class TransactionDemarcationException extends Exception {

  public TransactionDemarcationException(String pMessage) {
    super(pMessage);
  }

  public TransactionDemarcationException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
