package atg.service.lockmanager;

import atg.core.util.ResourceUtils;

import java.io.Serializable;

//--------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------

public class LockReleaser implements javax.transaction.Synchronization {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/LockReleaser.java#2 $$Change: 768621 $";


  /**
   * The "invalidTransaction" message is looked up in this bundle when the transaction is null.
   */
  static final String MY_RESOURCE_NAME = "atg.service.lockmanager.LockResources";
  private static java.util.ResourceBundle sResourceBundle = null;
  //-------------------------------------
  // these fields give the internal state of this lock releaser
  ClientLockManager clientLockManager = null;
  javax.transaction.Transaction localTransaction = null;
  java.util.Set readLocks = null;
  java.util.Set writeLocks = null;
  java.util.Set readLockEntrys = null;
  java.util.Set writeLockEntrys = null;

  private boolean mOnlyIfOwned = false;

  /**
   * Create a new LockReleaser.  This class is used as a Transaction synchronization
   * object to release locks after a transaction commits or aborts.
   * @param pCLM target Client Lock Manager
   * @param pTransaction Transaction to handle
   */
  public LockReleaser(ClientLockManager pCLM, javax.transaction.Transaction pTransaction) throws LockManagerException {
    if (pTransaction != null) {
      clientLockManager = pCLM;
      localTransaction = pTransaction;
      // The releaser is marked active before it registers. If registration fails, it is marked
      // inactive, so later add calls are ignored and afterCompletion releases nothing.
      setActiveState(true);
      try {
        localTransaction.registerSynchronization(this);
      } catch (javax.transaction.RollbackException re) {
        setActiveState(false);
        throw new LockManagerException(re);
      } catch (IllegalStateException ise) {
        setActiveState(false);
        throw new LockManagerException(ise);
      } catch (javax.transaction.SystemException se) {
        setActiveState(false);
        throw new LockManagerException(se);
      }
    } else {
      throw
        new LockManagerException(
          ResourceUtils.getMsgResource("invalidTransaction",
                                       MY_RESOURCE_NAME, getResourceBundle()));
    }
  }

  /**
   * Create a new LockReleaser.  This class is used as a Transaction synchronization
   * object to release locks after a transaction commits or aborts.
   * @param pCLM target Lock Manager
   * @param pTransaction Transaction to handle
   * @param pOnlyIfOwned flag passed to the lock manager's release methods
   */
  public LockReleaser(ClientLockManager pCLM,
                      javax.transaction.Transaction pTransaction,
                      boolean pOnlyIfOwned)
    throws LockManagerException
  {
    // mOnlyIfOwned is set after registration. It is read only when locks are released, and is
    // passed to every release call.
    this(pCLM, pTransaction);
    mOnlyIfOwned = pOnlyIfOwned;
  }

  //---------------------------------------------------------------------------
  /** state which indicates if this object is "active".  Active state means that
   * we can add locks and the locks will be released at the completion of the
   * associated transaction.  If this object is made inactive,
   * calls adding locks are ignored.
   */
  boolean mActiveState = true;

  /**
   * toggle/set the active state for this object
   */
  public void setActiveState(boolean pActiveState) { mActiveState = pActiveState; }
  /**
   * determine if this object is in the active state.  We can add locks to this object if
   * the state is active.
   */
  public boolean isActiveState() { return mActiveState; }

  /**
   * Keys go into a HashSet, so adding the same key twice releases it once. When inactive, the call
   * is ignored.
   */
  public void addReadLock(java.io.Serializable pKey) {
    if (isActiveState()) {
      if (readLocks == null) {
        readLocks = new java.util.HashSet();
      }
      readLocks.add(pKey);
    }
  }

  /**
   * These entries record an explicit owner thread. The inner LockEntry does not override equals,
   * so each call adds a separate entry, even for the same key and thread.
   */
  public void addReadLock(java.io.Serializable pKey, Thread pOwnerThread) {
    if (isActiveState()) {
      if (readLockEntrys == null) {
        readLockEntrys = new java.util.HashSet();
      }
      readLockEntrys.add(new LockEntry(pKey, pOwnerThread));
    }
  }

  public void addWriteLock(java.io.Serializable pKey) {
    if (isActiveState()) {
      if (writeLocks == null) {
        writeLocks = new java.util.HashSet();
      }
      writeLocks.add(pKey);
    }
  }

  public void addWriteLock(java.io.Serializable pKey, Thread pOwnerThread) {
    if (isActiveState()) {
      if (writeLockEntrys == null) {
        writeLockEntrys = new java.util.HashSet();
      }
      writeLockEntrys.add(new LockEntry(pKey, pOwnerThread));
    }
  }

  /**
   * The status is ignored, so commit and rollback release alike. Plain keys are released first,
   * for the thread running afterCompletion; entries are released after, each for its recorded
   * thread.
   */
  public void afterCompletion(int pStatus) {
    if (isActiveState()) {
      if (readLocks != null) {
        releaseReadLocks(readLocks);
      }
      if (writeLocks != null) {
        releaseWriteLocks(writeLocks);
      }

      if (readLockEntrys != null) {
        releaseReadLockEntrys(readLockEntrys);
      }
      if (writeLockEntrys != null) {
        releaseWriteLockEntrys(writeLockEntrys);
      }
    }
  }

  void releaseWriteLocks(java.util.Set pWriteLocks) {
    java.util.Iterator it = pWriteLocks.iterator();
    Serializable key = null;
    while (it.hasNext()) {
      try  {
        key = (java.io.Serializable)it.next();
        // A failed release is logged and the loop continues, so one failure does not leave the
        // remaining locks held.
        clientLockManager.releaseWriteLock(key, Thread.currentThread(), mOnlyIfOwned);
      }
      catch (LockManagerException lme) {
        if (clientLockManager.isLoggingError()) {
          clientLockManager.logError(lme);
        }
      }
    }
  }

  void releaseReadLocks(java.util.Set pReadLocks) {
    java.util.Iterator it = pReadLocks.iterator();
    Serializable key = null;
    while (it.hasNext()) {
      try {
        key = (java.io.Serializable)it.next();
        clientLockManager.releaseReadLock(key, Thread.currentThread(), mOnlyIfOwned);
      }
      catch (LockManagerException lme) {
        if (clientLockManager.isLoggingError()) {
          clientLockManager.logError(lme);
        }
      }
    }
  }

  void releaseWriteLockEntrys(java.util.Set pWriteLockEntrys) {
    java.util.Iterator it = pWriteLockEntrys.iterator();
    Serializable key = null;
    Thread ownerThread = null;
    while (it.hasNext()) {
      try {
        LockEntry entry = (LockEntry)it.next();
        key = entry.getKey();
        ownerThread = entry.getOwnerThread();
        // The release is made for the recorded owner thread rather than the current one. This lets
        // a completion that runs on another thread release the locks.
        clientLockManager.releaseWriteLock(key, ownerThread, mOnlyIfOwned);

      }
      catch (LockManagerException lme) {
        if (clientLockManager.isLoggingError()) {
          clientLockManager.logError(lme);
        }
      }
    }
  }

  /**
   * release the read locks in the given set of entries,
   * each for its own owner thread.
   */
  void releaseReadLockEntrys(java.util.Set pReadLockEntrys) {
    java.util.Iterator it = pReadLockEntrys.iterator();
    Serializable key = null;
    Thread ownerThread = null;
    while (it.hasNext()) {
      try {
        LockEntry entry = (LockEntry)it.next();
        key = entry.getKey();
        ownerThread = entry.getOwnerThread();
        clientLockManager.releaseReadLock(key, ownerThread, mOnlyIfOwned);
      }
      catch (LockManagerException lme) {
        if (clientLockManager.isLoggingError()) {
          clientLockManager.logError(lme);
        }
      }
    }
  }

  /**
   * nothing to do
   */
  public void beforeCompletion() { }

  /**
   * This inner class shadows the package-level LockEntry inside LockReleaser. It only pairs a key
   * with an owner thread.
   */
  class LockEntry {
    Serializable mKey = null;
    Thread mOwnerThread = null;

    public LockEntry(Serializable pKey, Thread pOwnerThread) {
      mKey = pKey;
      mOwnerThread = pOwnerThread;
    }

    public Serializable getKey() { return mKey; }

    public void setKey(Serializable pKey) { mKey = pKey; }

    public Thread getOwnerThread() { return mOwnerThread; }

    public void setOwnerThread(Thread pOwnerThread) { mOwnerThread = pOwnerThread; }


  }

  static java.util.ResourceBundle getResourceBundle()
  {
    // The bundle is loaded once with the licensed default locale and then shared by all instances.
    if (sResourceBundle == null) {
      sResourceBundle = java.util.ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                           atg.service.dynamo.LangLicense.getLicensedDefault());
    }
    return sResourceBundle;
  }
}
