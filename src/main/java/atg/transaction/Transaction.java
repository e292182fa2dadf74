package atg.transaction;

import java.util.Dictionary;
import java.util.Hashtable;
import java.util.Vector;

import javax.transaction.RollbackException;
import javax.transaction.Status;

/**
 * This class represents a generic single-phase and 2-phase-commit Transaction.
 * It provides methods for associating itself with the current Thread,
 * registering Synchronization callback objects,
 * registering TransactionResource objects,
 * and committing or rolling back the transaction.
 */
public class Transaction {

  //-------------------------------------
  // class version string
  //-------------------------------------

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/transaction/Transaction.java#2 $$Change: 768621 $";

  //-------------------------------------
  // class variables
  //-------------------------------------

  static Dictionary sTransactions = new Hashtable();

  //-------------------------------------
  // member variables
  //-------------------------------------

  Vector mSynchronizations;
  Vector mResources;
  /**
   * A javax.transaction.Status code. It is STATUS_ACTIVE between completions, since reset()
   * restores it.
   */
  int mStatus;
  boolean mRollbackOnly;

  //-------------------------------------
  // constructors
  //-------------------------------------

  /**
   * Create an Transaction.
   */
  public Transaction() {
    // reset() allocates the vectors and also calls leave(). Constructing a Transaction therefore
    // unbinds whatever transaction the constructing thread had joined.
    reset();
  }

  //-------------------------------------
  // transaction management
  //-------------------------------------

  /**
   *  Join the Transaction. Associate the transaction
   * with the currently executing thread.
   */
  public void join() {
    // Overwrites any transaction already bound to this thread. That one is neither completed nor
    // remembered.
    sTransactions.put(Thread.currentThread(), this);
  }

  //-------------------------------------

  /**
   *  Leave the Transaction. Disassociate the transaction
   * from the currently executing thread.
   */
  public void leave() {
    // Removes the thread's entry even if it holds a different Transaction.
    sTransactions.remove(Thread.currentThread());
  }

  //-------------------------------------

  /**
   * Get the Transaction currently associated with the
   * currently executing thread.
   */
  public static Transaction current() {
    return (Transaction) sTransactions.get(Thread.currentThread());
  }

  //-------------------------------------

  /**
   * Either get the Transaction currently associated with the running
   * Thread, or create an return an new one.
   */
  public static Transaction currentOrCreate() {
    // A new transaction is created and bound only when the thread has none. Repeated calls on one
    // thread return the same object until it completes.
    Transaction ret = current();
    if (ret == null) {
      ret = new Transaction();
      ret.join();
    }
    return ret;
  }

  //-------------------------------------
  // Synchronizations/Resources
  //-------------------------------------

  /**
   * Register a TransactionResource with this Transaction.
   */
  public synchronized void registerResource(TransactionResource pResource) {
    // Duplicates, by equals(), are ignored, so each resource is prepared at most once per
    // completion.
    if (!mResources.contains(pResource))
      mResources.addElement(pResource);
  }

  //-------------------------------------

  /**
   * Register a Synchronization with this Transaction.
   */
  public synchronized void registerSynchronization(Synchronization pSynchronization) {
    // Duplicates are ignored, so each callback fires once per phase.
    if (!mSynchronizations.contains(pSynchronization))
      mSynchronizations.addElement(pSynchronization);
  }

  //-------------------------------------
  // property: Status
  //-------------------------------------

  public int getStatus() {
    return mStatus;
  }

  //-------------------------------------
  // property: RollbackOnly
  //-------------------------------------

  public void setRollbackOnly() {
    // Unsynchronized flag. commit() reads it only after the beforeCompletion callbacks, and
    // reset() clears it.
    mRollbackOnly = true;
  }

  //-------------------------------------

  public boolean getRollbackOnly() {
    return mRollbackOnly;
  }

  //-------------------------------------
  // commit()
  //-------------------------------------

  /**
   * Do a 2-phase commit on the transaction. If successfull,
   * the data represented by the Transaction is updated atomically. If not,
   * a RollbackException may be thrown.
   */
  public void commit() throws javax.transaction.RollbackException, IllegalStateException {
    // Snapshots are taken first. Anything registered after this point is not called for this
    // completion and is then discarded by reset().
    Synchronization[] synchronizations = getSynchronizations();
    TransactionResource[] resources = getResources();
    // The check and the transition happen under the lock, so only one of several concurrent
    // commit or rollback calls gets past. The rest get IllegalStateException, before the try, so
    // they leave the completion in progress alone.
    synchronized (this) {
      if (mStatus != Status.STATUS_ACTIVE)
	throw new IllegalStateException();
      mStatus = Status.STATUS_PREPARING;
    }
    try {
      synchronizationsBeforeCompletion(synchronizations);

      // Read after the callbacks, so a beforeCompletion callback can still veto by calling
      // setRollbackOnly().
      if (mRollbackOnly)
	throw new RollbackException();

      TransactionResource[] resourcesToCommit = new TransactionResource[resources.length];
      int numResourcesToCommit = 0;

      for (int i = 0; i < resources.length; i++) {
	TransactionResource resource = resources[i];
	// This initial value only satisfies definite assignment; prepare() either overwrites it or
	// throws.
	int vote = TransactionResource.VOTE_READONLY;
	try {
	  vote = resource.prepare();
	} catch (Throwable t) {
	  // Any failure in prepare() counts as an abort vote, and the remaining resources are not
	  // prepared.
	  t.printStackTrace();
	  throw new RollbackException();
	}
	switch (vote) {
	case TransactionResource.VOTE_ABORT:
	  throw new RollbackException();
	case TransactionResource.VOTE_COMMIT:
	  // Only VOTE_COMMIT voters go into the commit list; read-only voters are not added.
	  resourcesToCommit[numResourcesToCommit++] = resource;
	  break;
	case TransactionResource.VOTE_READONLY:
	  break;
	// An unknown vote value rolls back, just like VOTE_ABORT.
	default:
	  throw new RollbackException();
	}
      }

      mStatus = Status.STATUS_PREPARED;

      mStatus = Status.STATUS_COMMITTING;

      resourcesCommit(resourcesToCommit);

      synchronizationsAfterCompletion(synchronizations, true);

      mStatus = Status.STATUS_COMMITTED;
    } catch (RollbackException exc) {
      mStatus = Status.STATUS_ROLLING_BACK;

      // Abort goes to every resource in the snapshot, whatever its vote.
      resourcesAbort(resources);

      synchronizationsAfterCompletion(synchronizations, false);

      mStatus = Status.STATUS_ROLLEDBACK;

      // Rethrown after cleanup so the caller learns the outcome. afterCompletion(false) has
      // already run by then.
      throw exc;
    } finally {
      // Runs on every exit once the status check has passed. It clears registrations, restores
      // STATUS_ACTIVE and unbinds the calling thread, so getStatus() reads ACTIVE once commit
      // returns.
      reset();
    }
  }

  //-------------------------------------
  // rollback()
  //-------------------------------------

  /**
   * Do a transaction rollback. Force the Transaction to undo any
   * changes made as part of the Transaction.
   */
  public void rollback() throws IllegalStateException {
    Synchronization[] synchronizations = getSynchronizations();
    TransactionResource[] resources = getResources();
    synchronized (this) {
      if (mStatus != Status.STATUS_ACTIVE)
	throw new IllegalStateException();
      mStatus = Status.STATUS_ROLLING_BACK;
    }
    try {
      // beforeCompletion runs on rollback as well. Its exceptions are swallowed, so it cannot stop
      // the rollback.
      synchronizationsBeforeCompletion(synchronizations);

      // Abort failures are printed and skipped, so every resource still gets its abort call.
      resourcesAbort(resources);

      synchronizationsAfterCompletion(synchronizations, false);

      mStatus = Status.STATUS_ROLLEDBACK;
    } finally {
      reset();
    }
  }

  //-------------------------------------
  // suspend/resume
  //-------------------------------------

  /**
   * Suspend the current Transaction by disassociating it from the
   * currently executing thread, and associate a new Transaction with
   * the thread. Returns the suspended Transaction, or null if there was none.
   */
  public static Transaction suspend() {
    // The returned transaction is unbound but otherwise untouched; pass it to resume() to rebind
    // it. The fresh transaction left on the thread is simply replaced by that resume.
    Transaction t = current();
    if (t != null)
      t.leave();

    // guarantee that a new transaction will always be created.
    currentOrCreate();

    return t;
  }

  //-------------------------------------

  /**
   * Resume a given Transaction
   */
  public static void resume(Transaction pTransaction) {
    // A non-null transaction replaces whatever is bound to the thread, without completing it. Null
    // leaves the current binding in place.
    if (pTransaction != null)
      pTransaction.join();
  }

  //-------------------------------------
  // resources
  //-------------------------------------

  /**
   * Commit the given TransactionResources.
   */
  void resourcesCommit(TransactionResource[] pResources) throws RollbackException {
    // Stops at the first failure. RollbackException passes through unchanged, and any other
    // Throwable is reported as one, so commit() takes its rollback path.
    for (int i = 0; i < pResources.length; i++) {
      try {
	pResources[i].commit();
      } catch (RollbackException exc) {
	throw exc;
      } catch (Throwable t) {
	t.printStackTrace();
	// Force a rollback if a resource commit throws any other exception.
	throw new RollbackException();
      }
    }
  }

  //-------------------------------------

  /**
   * Abort the given set of TransactionResources
   */
  void resourcesAbort(TransactionResource[] pResources) {
    // Failures are printed and the loop continues, so one bad resource does not stop the others.
    for (int i = 0; i < pResources.length; i++) {
      try {
        pResources[i].abort();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  //-------------------------------------
  // synchronizations
  //-------------------------------------

  /**
   * Signal to the given Synchronization callbacks that the
   * prepare() portion of the 2-phase commit protocol is starting.
   */
  void synchronizationsBeforeCompletion(Synchronization[] pSynchronizations) {
    // Callback failures are printed and ignored and do not veto. A callback vetoes by calling
    // setRollbackOnly() instead.
    for (int i = 0; i < pSynchronizations.length; i++) {
      try {
	pSynchronizations[i].beforeCompletion();
      } catch (Throwable t) {
        t.printStackTrace();
      }
    }
  }

  //-------------------------------------

  /**
   * Signal to the given Synchronization callbacks that the
   * final resolution portion of the 2-phase commit protocol is
   * starting.
   */
  void synchronizationsAfterCompletion(Synchronization[] pSynchronizations, boolean pCommitted) {
    // Same swallowing as above: a failing afterCompletion cannot change the outcome already
    // reached.
    for (int i = 0; i < pSynchronizations.length; i++) {
      try {
	pSynchronizations[i].afterCompletion(pCommitted);
      } catch (Throwable t) {
	t.printStackTrace();
      }
    }
  }

  //-------------------------------------
  // snapshots
  //-------------------------------------

  /**
   * Get a snapshot of the current set of Synchronization
   * callback objects.
   */
  synchronized Synchronization[] getSynchronizations() {
    // Copied under the same lock as registration, so the copy never sees a half-added element and
    // later registrations do not change it.
    Synchronization[] ret = new Synchronization[mSynchronizations.size()];
    mSynchronizations.copyInto(ret);
    return ret;
  }

  //-------------------------------------

  /**
   * Get a snapshot of the current set of TransactionResource objects.
   */
  synchronized TransactionResource[] getResources() {
    TransactionResource[] ret = new TransactionResource[mResources.size()];
    mResources.copyInto(ret);
    return ret;
  }

  //-------------------------------------
  // reset()
  //-------------------------------------

  /**
   * Reset the state of the transaction. This method is called when the
   * transaction is completed with through rollback() or commit().
   */
  synchronized void reset() {
    // Null only on the first call, from the constructor. Later calls empty the existing vectors in
    // place.
    if (mSynchronizations == null) {
      mSynchronizations = new Vector();
    } else {
      mSynchronizations.removeAllElements();
    }

    if (mResources == null) {
      mResources = new Vector();
    } else {
      mResources.removeAllElements();
    }

    mStatus = Status.STATUS_ACTIVE;

    mRollbackOnly = false;

    // Unbinds the calling thread, which need not be the thread that joined this transaction.
    leave();
  }

}
