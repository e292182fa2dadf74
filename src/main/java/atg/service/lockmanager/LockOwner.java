package atg.service.lockmanager;

/**
 * contains information about a lock owner: the lock entry it is waiting
 * for and the keys of the locks it holds.
 * @see atg.service.lockmanager.ClientLockManager
 */


public class LockOwner {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/LockOwner.java#2 $$Change: 768621 $";

  //------------
  LockEntry mLockWaitingFor = null;

  /**
   * Unlike the locks-held accessors, this setter and its getter are not synchronized.
   */
  public void setLockWaitingFor(LockEntry pLockWaitingFor) {
    mLockWaitingFor = pLockWaitingFor;
  }

  public LockEntry getLockWaitingFor() {return mLockWaitingFor; }

  //------------
  // sync - this is access by synchronized methods in this class.
  /**
   * the set of locks held by an owner
   */
  java.util.List mLocksHeld = null;

  synchronized public java.util.List getLocksHeld() {
    return mLocksHeld;
  }

  synchronized public void setLocksHeld(java.util.List pLocksHeld) {
    mLocksHeld = pLocksHeld;
  }

  synchronized public void addLockHeld(Object pKey) {
    if (mLocksHeld == null) {
      // The list is created on the first add and is synchronized. Until then getLocksHeld returns
      // null.
      mLocksHeld = java.util.Collections.synchronizedList( new java.util.ArrayList());
    }
    mLocksHeld.add(pKey);
  }

  synchronized public void removeLockHeld(Object pKey, Object pOwner, LockOwnerTable pTable) {
    // This call must follow at least one addLockHeld, since the list is only created there. A key
    // that is not found is only reported on stderr. The owner still leaves the table once it holds
    // nothing and waits for nothing.
    if (!mLocksHeld.remove(pKey)) {
      System.err.println("-- internal error.  Can't find lock held to remove: " + pKey + " owner=" + this);
    }
    if (! isInUse()) {
      pTable.removeLockOwner(pOwner);
    }
  }

  /**
   * See if the owner is in use.  It is not in use
   * if it is not holding any locks and it
   * is not waiting for a LockEntry.
   */
  public boolean isInUse() {
    return ((mLocksHeld != null && mLocksHeld.size() != 0) || mLockWaitingFor != null);
  }

  /**
   * return a string description of this object
   */
  public String toString() {
    return new StringBuilder().
      append("waiting for(").append(getLockWaitingFor()).append(")").
      append(" holding(").append(getLocksHeld()).append(")").
      toString();
  }


}
