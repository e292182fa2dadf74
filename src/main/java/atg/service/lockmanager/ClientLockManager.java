/*
 * Keeps lock entries by key in a map, and each owner's held and awaited locks in a LockOwnerTable,
 * both changed only inside methods synchronized on this manager. Acquiring creates entries and
 * owners on demand and waits on this object's monitor; every release calls notifyAll so that
 * waiters recheck. Entries and owners are dropped once unused, so the maps hold only active keys.
 */
package atg.service.lockmanager;

import atg.nucleus.GenericService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Grants write locks on keys to owners (any object; LockReleaser uses
 * threads). A write lock held by one owner makes other owners wait until it
 * is released; an owner that already holds it gets it again at once. With
 * checkForDeadlocks, a request that would close a cycle of owners waiting for
 * each other fails with DeadlockException instead of waiting. Locks are kept
 * in this VM only: this build has no lock server.
 */
public class ClientLockManager extends GenericService {

  /** Lock entries by key */
  Map<Object, LockEntry> mEntries = new HashMap<>();
  /** What each owner holds and waits for */
  LockOwnerTable mOwners = new LockOwnerTable();

  //-------------------------------------
  // Properties

  /** Whether to ask a lock server; this build keeps locks locally either way. */
  public void setUseLockServer(boolean pUseLockServer) { }

  boolean mCheckForDeadlocks;
  /** Whether a request that would deadlock throws DeadlockException */
  public void setCheckForDeadlocks(boolean pCheckForDeadlocks) { mCheckForDeadlocks = pCheckForDeadlocks; }

  boolean mLogWarningWhenUnavailable = true;
  /** Whether a wait for a lock held by another owner logs a warning */
  public void setLogWarningWhenUnavailable(boolean pLogWarning) { mLogWarningWhenUnavailable = pLogWarning; }

  //-------------------------------------
  // Write locks

  /**
   * Locks pKey for writing by pOwner, waiting as long as another owner holds it.
   * @return true once the lock is held
   * @exception DeadlockException if waiting would deadlock
   */
  public boolean acquireWriteLock(Serializable pKey, Object pOwner) throws DeadlockException {
    try {
      // With 0 there is no deadline, so the timeout branch never runs; the exception is wrapped
      // only because the called method declares it.
      return acquireWriteLock(pKey, pOwner, 0);
    }
    catch (TimeExceededException exc) {
      throw new IllegalStateException(exc); // no time limit
    }
  }

  /**
   * Locks pKey for writing by pOwner, waiting at most pMaxWait ms (0: no limit).
   * @return true once the lock is held
   * @exception DeadlockException if waiting would deadlock
   * @exception TimeExceededException if the lock is not free in time
   */
  public synchronized boolean acquireWriteLock(Serializable pKey, Object pOwner, long pMaxWait)
    throws DeadlockException, TimeExceededException
  {
    LockEntry entry = mEntries.get(pKey);
    if (entry == null) {
      // Created before any check so that the waiter list and the deadlock check have an entry to
      // work on; the finally block drops it again if the request leaves it unused.
      entry = new LockEntry(pKey) {};
      mEntries.put(pKey, entry);
    }
    LockOwner owner = mOwners.getOrCreateLockOwner(pOwner);
    // Re-entrant without a count: an owner that already holds the write lock gets true at once,
    // and a single release frees it.
    if (pOwner.equals(entry.mCurrentWriteOwner))
      return true;
    long deadline = System.currentTimeMillis() + pMaxWait;
    try {
      // A loop rather than a single wait, because notifyAll wakes every waiter but only one can
      // take the lock; the others find it taken and wait again.
      while (!isFree(entry, pOwner)) {
        // Runs only when this owner already holds locks; copies of them and an empty list go to
        // the entry's check, and a non-null chain means waiting would deadlock.
        if (mCheckForDeadlocks && owner.getLocksHeld() != null) {
          List chain = entry.checkForDeadlocks(mOwners, new ArrayList(owner.getLocksHeld()), new ArrayList());
          if (chain != null)
            throw new DeadlockException("Deadlock on " + pKey + " for " + pOwner + " with " + chain);
        }
        // For example, pMaxWait 500 with 200 ms already gone leaves a wait of 300, and at or past
        // the deadline the request fails; with no limit the wait stays 0, which Object.wait treats
        // as waiting until notified.
        long wait = pMaxWait > 0 ? deadline - System.currentTimeMillis() : 0;
        if (pMaxWait > 0 && wait <= 0)
          throw new TimeExceededException("Write lock on " + pKey + " not granted to " + pOwner + " in " + pMaxWait + " ms");
        if (mLogWarningWhenUnavailable && isLoggingWarning())
          logWarning("Waiting for write lock on " + pKey + ", held by " + entry.getCurrentWriteOwner());
        if (!entry.mWaitingToWrite.contains(pOwner))
          entry.mWaitingToWrite.add(pOwner);
        owner.setLockWaitingFor(entry);
        try {
          // Waiting releases this manager's monitor, so releases by other threads can run and
          // notify.
          wait(wait);
        }
        catch (InterruptedException exc) {
          throw new DeadlockException("Interrupted waiting for write lock on " + pKey);
        }
      }
      entry.mCurrentWriteOwner = pOwner;
      entry.setAcquireTime(System.currentTimeMillis());
      owner.addLockHeld(pKey);
    }
    finally {
      // Runs on success and on every failure, so a timed-out, deadlocked or interrupted request
      // leaves no waiter entry, and unused owners and entries are dropped.
      entry.mWaitingToWrite.remove(pOwner);
      owner.setLockWaitingFor(null);
      if (!owner.isInUse())
        mOwners.removeLockOwner(pOwner);
      if (!entry.isInUse())
        mEntries.remove(pKey);
    }
    return true;
  }

  /** Whether pOwner may take the write lock of pEntry */
  boolean isFree(LockEntry pEntry, Object pOwner) {
    List readers = pEntry.getCurrentReadOwners();
    // Free when nobody writes and there are no readers, or when the only reader is the requester,
    // which lets a read lock be upgraded: readers [A] admit A, while readers [A, B] admit no one.
    return pEntry.getCurrentWriteOwner() == null
      && (readers.isEmpty() || (readers.size() == 1 && readers.contains(pOwner)));
  }

  /**
   * Releases the write lock of pOwner on pKey.
   * @exception LockManagerException if pOwner does not hold it
   */
  public void releaseWriteLock(Serializable pKey, Object pOwner) throws LockManagerException {
    releaseWriteLock(pKey, pOwner, false);
  }

  /**
   * Releases the write lock of pOwner (a thread, for LockReleaser) on pKey.
   * @param pOnlyIfOwned if true, a lock pOwner does not hold is left alone
   * @exception LockManagerException if pOwner does not hold it and pOnlyIfOwned is false
   */
  public synchronized void releaseWriteLock(Serializable pKey, Object pOwner, boolean pOnlyIfOwned)
    throws LockManagerException
  {
    LockEntry entry = mEntries.get(pKey);
    if (entry == null || !pOwner.equals(entry.mCurrentWriteOwner)) {
      if (pOnlyIfOwned) return;
      throw new LockManagerException("Write lock on " + pKey + " is not held by " + pOwner);
    }
    entry.mCurrentWriteOwner = null;
    released(entry, pOwner);
  }

  /**
   * Releases the read lock of pOwner on pKey.
   * @param pOnlyIfOwned if true, a lock pOwner does not hold is left alone
   * @exception LockManagerException if pOwner does not hold it and pOnlyIfOwned is false
   */
  public synchronized void releaseReadLock(Serializable pKey, Object pOwner, boolean pOnlyIfOwned)
    throws LockManagerException
  {
    LockEntry entry = mEntries.get(pKey);
    // remove returns false when pOwner was not a reader, so it doubles as the ownership check.
    if (entry == null || !entry.getCurrentReadOwners().remove(pOwner)) {
      if (pOnlyIfOwned) return;
      throw new LockManagerException("Read lock on " + pKey + " is not held by " + pOwner);
    }
    released(entry, pOwner);
  }

  /**
   * Shared end of both release kinds: updates the owner's held locks, drops the entry once unused,
   * and wakes all waiters to recheck; callers hold the monitor, as notifyAll requires.
   */
  void released(LockEntry pEntry, Object pOwner) {
    LockOwner owner = mOwners.getLockOwner(pOwner);
    if (owner != null)
      owner.removeLockHeld(pEntry.getKey(), pOwner, mOwners);
    if (!pEntry.isInUse())
      mEntries.remove(pEntry.getKey());
    notifyAll();
  }

  /** Whether pOwner holds the write lock on pKey */
  public synchronized boolean hasWriteLock(String pKey, Object pOwner) {
    LockEntry entry = mEntries.get(pKey);
    return entry != null && pOwner.equals(entry.getCurrentWriteOwner());
  }
}
