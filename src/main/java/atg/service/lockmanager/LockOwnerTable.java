package atg.service.lockmanager;

import java.util.HashMap;
import java.util.Map;

/**
 * holds the global collection of all LockOwners by owner.
 * @see atg.service.lockmanager.ClientLockManager
 */

public class LockOwnerTable {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/LockOwnerTable.java#2 $$Change: 768621 $";

  /**
   Map of LockOwner's where key is the owner object.
   LockOwner objects contain the lock state of an owner (current lock being waited on,
   list of lock objects held)
   */
  Map mLockOwnerTable = new HashMap();

  synchronized public LockOwner getLockOwner(Object pKey) {
    // Lookup only, with no entry created. An unknown owner yields null, which testOwnerForDeadlock
    // treats as no chain.
    LockOwner lockOwner = (LockOwner)mLockOwnerTable.get(pKey);
    return lockOwner;
  }

  synchronized public LockOwner getOrCreateLockOwner(Object pKey) {
    // The check and the put both happen under the table's lock, so concurrent callers for the same
    // owner receive the same LockOwner.
    LockOwner lockOwner = (LockOwner)mLockOwnerTable.get(pKey);
    if (lockOwner == null) {
      lockOwner = new LockOwner();
      mLockOwnerTable.put(pKey, lockOwner);
    }
    return lockOwner;
  }

  // removes the owner from the table
  synchronized void removeLockOwner(Object pKey) {
    mLockOwnerTable.remove(pKey);
  }

  /**
   * get the number of objects in this table
   */
  public int getSize() { return mLockOwnerTable.size(); }
}
