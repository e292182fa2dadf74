package atg.service.lockmanager;

//--------------------------------------------------------------------------------------------------
//class LockEntry
//--------------------------------------------------------------------------------------------------
/**
 * An entry describing the state of a particular resource to be controlled by the ClientLockManager.
 */
public abstract class LockEntry {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/LockEntry.java#2 $$Change: 768621 $";

  /**
   * These codes are matched by value in getMessage, so every constant must stay distinct.
   */
  public static final int WRITE_RELEASED               = 4097;
  public static final int READ_RELEASED                = 4098;
  public static final int SET_IDENTITY                 = 4099;
  public static final int CONVERT_READ_TO_WRITE        = 4100;
  public static final int CANCEL_WRITE_REQUESTED       = 4101;
  public static final int CANCEL_READ_REQUESTED        = 4102;

  public static final int WRITE_GRANTED                = 8193;
  public static final int READ_GRANTED                 = 8194;
  public static final int DEADLOCK_DETECTED            = 8195;
  public static final int CONVERT_READ_TO_WRITE_FAILED = 8196;
  public static final int SERVER_IS_BACKUP             = 8197;
  public static final int CHECK_FOR_DEADLOCKS          = 8198;
  public static final int WRITE_REQUESTED              = 12289;
  public static final int READ_REQUESTED               = 12290;
  public static final int SERVER_BACKUP_STATUS         = 16385;

  /**
   * SERVER_IS_BACKUP and SERVER_BACKUP_STATUS have no case here, so they map to "unknown code"
   * like any value not listed.
   */
  public static String getMessage(int pCode) {
    switch(pCode) {
    case WRITE_RELEASED              : return "writeReleased";
    case READ_RELEASED               : return "readReleased";
    case SET_IDENTITY                : return "setIdentity";
    case CONVERT_READ_TO_WRITE       : return "convertReadToWrite";
    case CANCEL_WRITE_REQUESTED      : return "cancelWriteRequested";
    case CANCEL_READ_REQUESTED       : return "cancelReadRequested";
    case WRITE_GRANTED               : return "writeGranted";
    case READ_GRANTED                : return "readGranted";
    case DEADLOCK_DETECTED           : return "deadlockDetected";
    case CONVERT_READ_TO_WRITE_FAILED: return "convertReadToWriteFailed";
    case CHECK_FOR_DEADLOCKS         : return "checkForDeadlocks";
    case WRITE_REQUESTED             : return "writeRequested";
    case READ_REQUESTED              : return "readRequested";


    default:
      return "unknown code";
    }
  }

  Object mKey = null;
  /**
   * Get the key associated with this lock
   */
  public Object getKey() { return mKey; }

  //------------
  /**
   * a list of objects (entries to wake up if we get a write ownership)
   */
  java.util.List mWaitingToWrite = new java.util.ArrayList();

  /**
   * get the list of objects waiting to get write ownership
   */
  public java.util.List getWaitingToWrite() { return mWaitingToWrite; }

  //------------
  /**
   * a list of objects (entries to wake up if we get a read ownership)
   */
  java.util.List mWaitingToRead = new java.util.ArrayList();

  /**
   * get the list of objects waiting to get read ownership
   */
  public java.util.List getWaitingToRead() { return mWaitingToRead; }
  //------------
  /**
   * a list of objects (entries) which currently own this thing for reading
   */
  java.util.List mCurrentReadOwners = new java.util.ArrayList();      // list of current read owners

  /**
   * get a list of the read owners
   */
  public java.util.List getCurrentReadOwners() { return mCurrentReadOwners; }

  /**
   * Get the list of duplicate owners for this entry.
   *
   * returns the duplicate owner list or null when there are none.
   */
  public java.util.List getDuplicateOwners() {
    // The base entry has no duplicate owners, and callers treat null as none. An override that
    // returns a list must return an ArrayList, because checkForDeadlocks casts it so it can clone
    // it.
    return null;
  }

  //------------
  /**
   * an object (entry) which currently owns this thing for writing
   */
  public Object mCurrentWriteOwner = null;

  /**
   * get the current write owner
   */
  public Object getCurrentWriteOwner() { return mCurrentWriteOwner; }

  //------------
  /**
   * the time this lock was acquired.
   */
  long mAcquireTime = 0;

  public void setAcquireTime(long pAcquireTime) { mAcquireTime = pAcquireTime; }
  public long getAcquireTime() {return mAcquireTime; }
  //------------
  /**
   * See if the entry is in use.  Is entry in use if there are any owners (read/write) or
   * any people trying to acquire.
   */
  public boolean isInUse() {
    // An entry stays in use while anyone owns it or waits on it, including waiters that do not yet
    // own it.
    return getCurrentWriteOwner() != null ||
           getCurrentReadOwners().size() > 0 ||
           getWaitingToRead().size() > 0 ||
           getWaitingToWrite().size() > 0;
  }

  //------------
  boolean mRemoved = false;

  public void setRemoved(boolean pRemoved) { mRemoved = pRemoved; }
  public boolean isRemoved() { return mRemoved; }

  //------------
  /**
   Construct a LockEntry for an object
   @param pObj - the key for the new lock entry
   */
  public LockEntry(Object pObj) {
    mKey = pObj;
  }

  //------------
  /**
   * check for deadlocks.  Follows the owners of this entry (write owner,
   * read owners and duplicate owners) to the entries they are waiting for.
   * @param pTable table of lock owners
   * @param pLocksHeld full list of locks already held.
   * @param pVisited list of lock entries already visited for this search.  This
   * prevents us from searching down paths we've already searched.
   * @return null if no deadlock or the list of owners in the deadlock chain
   * if there is a deadlock.
   */
  public java.util.List checkForDeadlocks(
                           LockOwnerTable pTable,
                           java.util.List pLocksHeld,
                           java.util.List pVisited) {
    // Each entry is searched at most once per search because pVisited is shared across the whole
    // recursion. This stops cycles of waiting entries from recursing forever.
    if (pVisited.contains(this)) {
      return null;
    }
    pVisited.add(this);

    // quick escape for easy case
    if (pLocksHeld.size() == 0) {
      return null;
    }

    Object ownerObj;
    java.util.List deadlockOwners;

    // 1 - check the write owner.
    ownerObj = getCurrentWriteOwner();
    if (ownerObj != null) {
      if ( (deadlockOwners = testOwnerForDeadlock(pTable, ownerObj, pLocksHeld, pVisited)) != null) {
        return deadlockOwners;
      }
    }

    // 2 - check each read owner, working on a copy of the list.
    java.util.List readOwners = getCurrentReadOwners();
    // Snapshot the owners under the list's monitor, then iterate over the copy. Owners added or
    // removed meanwhile do not disturb the loop; they are simply not seen.
    synchronized(readOwners) {
      readOwners = (java.util.List)(((java.util.ArrayList)readOwners).clone());
    }
    int size = readOwners.size();
    for (int i=0; i < size; i++) {
      ownerObj = readOwners.get(i);
      if ( (deadlockOwners = testOwnerForDeadlock(pTable, ownerObj, pLocksHeld, pVisited)) != null) {
        return deadlockOwners;
      }
    }

    // 3 - check each duplicate owner, working on a copy of the list.
    java.util.List dupOwners = getDuplicateOwners();
    if (dupOwners != null) {
      synchronized(dupOwners) {
        // The cast requires the duplicate owner list to be an ArrayList.
        dupOwners = (java.util.List)(((java.util.ArrayList)dupOwners).clone());
      }
      size = dupOwners.size();
      for (int i=0; i < size; i++) {
        ownerObj = dupOwners.get(i);
        if ( (deadlockOwners = testOwnerForDeadlock(pTable, ownerObj, pLocksHeld, pVisited)) != null) {
          System.out.println("**** duplicate owner deadlock: " + ownerObj + " for entry: " + this);
          return deadlockOwners;
        }
      }
    }
    return null;
  }

  // determine whether an owner is blocked for a deadlock.
  public java.util.List testOwnerForDeadlock(
                                       LockOwnerTable pTable, Object pOwner, java.util.List pLocksHeld, java.util.List pVisited) {
    // Deadlock means this owner waits for an entry whose key the requester already holds.
    // Otherwise the search follows the chain into that entry. The chain list is built from the
    // deepest owner outward. For example, if the requester holds K1, owner A waits for entry E2,
    // and E2's owner B waits for K1, the result is [B, A].
    LockOwner owner = pTable.getLockOwner(pOwner);
    if (owner != null) {
      LockEntry owned = owner.getLockWaitingFor();
      if (owned != null) {
        if(pLocksHeld.contains(owned.getKey())) {
          java.util.List l = new java.util.ArrayList();
          l.add(pOwner);
          return l;
        } else {
          java.util.List l = owned.checkForDeadlocks(pTable, pLocksHeld, pVisited);
          if (l != null) {
            l.add(pOwner);
          }
          return l;
        }
      }
    }
    // If the owner is not in the table, or is not waiting for anything, no chain passes through
    // it.
    return null;
  }
  // ---------------------------------------

  /**
   * get the string description represented by this object
   */
  public String toString() {
    // A null write owner and empty owner lists are left out, so an idle entry prints only its key.
    StringBuffer sb = new StringBuffer();
    sb.append("key=");
    sb.append(getKey());

    if(getCurrentWriteOwner() != null) {
      sb.append(" writeOwner=");
      sb.append(getCurrentWriteOwner());
    }

    java.util.List readOwners = getCurrentReadOwners();
    if (readOwners.size() > 0) {
      sb.append(" readOwners=" + readOwners);
    }
    

    java.util.List dupOwners = getDuplicateOwners();
    if (dupOwners != null && dupOwners.size() > 0) {
      sb.append(" dupOwners=" + dupOwners);
    }

    return sb.toString();
  }

}
