package atg.transaction;

import javax.transaction.RollbackException;

/**
 * This interface defines a common protocol for responding to a 2-phase
 * commit protocol.
 */
public interface TransactionResource {
  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/transaction/TransactionResource.java#2 $$Change: 768621 $";

  /**
   * Votes returned by prepare(). Any other value rolls the transaction back.
   */
  public static final int VOTE_READONLY = 0;
  public static final int VOTE_COMMIT = 1;
  public static final int VOTE_ABORT = 2;

  public int prepare();
  public void commit() throws RollbackException;
  public void abort();
}
