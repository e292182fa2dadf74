/*
 * Lets code that has no transaction manager of its own run work inside a REQUIRED transaction.
 * getTransactionManager looks the manager up in the global Nucleus on first use and caches it.
 * begin hands that manager, with the REQUIRED mode, to the shared TransactionDemarcation. end then
 * closes that same demarcation, so begin and end must be called in pairs on one instance.
 */
package atg.dtm;

import atg.nucleus.Nucleus;

import javax.transaction.TransactionManager;
import javax.transaction.UserTransaction;

/**
 * Demarcates a REQUIRED transaction with the container's transaction manager
 * (the component at TRANSACTION_MANAGER_PATH of the global Nucleus), for
 * code that has no manager of its own.
 */
public class UserTransactionDemarcation {

  /** Path of the container's transaction manager component */
  public static final String TRANSACTION_MANAGER_PATH = "/atg/dynamo/transaction/TransactionManager";

  /**
   * Shared by begin and end, so end must be called on the same instance whose begin started the
   * demarcation.
   */
  TransactionDemarcation mDemarcation = new TransactionDemarcation();
  TransactionManager mTransactionManager;

  TransactionManager getTransactionManager() throws TransactionDemarcationException {
    if (mTransactionManager == null) {
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      Object tm = nucleus == null ? null : nucleus.resolveName(TRANSACTION_MANAGER_PATH);
      // A missing Nucleus, an unregistered path or a component of another type all throw here, and
      // nothing is cached, so the next call looks the manager up again.
      if (!(tm instanceof TransactionManager))
        throw new TransactionDemarcationException("No transaction manager at " + TRANSACTION_MANAGER_PATH);
      mTransactionManager = (TransactionManager) tm;
    }
    return mTransactionManager;
  }

  /** The transaction manager as a UserTransaction, or null if there is none. */
  public UserTransaction getUserTransaction() {
    try {
      TransactionManager tm = getTransactionManager();
      return (tm instanceof UserTransaction) ? (UserTransaction) tm : null;
    }
    catch (TransactionDemarcationException exc) {
      return null;
    }
  }

  /** Joins the current transaction, or begins one. */
  public void begin() throws TransactionDemarcationException {
    mDemarcation.begin(getTransactionManager(), TransactionDemarcation.REQUIRED);
  }

  /** Commits a transaction begin started (rolls it back if marked rollback-only). */
  public void end() throws TransactionDemarcationException {
    mDemarcation.end();
  }
}
