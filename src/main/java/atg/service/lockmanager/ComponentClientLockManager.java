package atg.service.lockmanager;

import atg.core.exception.TimeoutException;
import atg.nucleus.ComponentDeadlockException;
import atg.nucleus.ComponentLockManager;
import atg.nucleus.ServiceException;

import java.io.Serializable;

/**
 * This is a wrapper that implements ComponentLockManager on top
 * of the standard LockManager api.
 * Note: This class can only be used in local mode.
 * @see atg.service.lockmanager.ClientLockManager
 */

public class ComponentClientLockManager extends ClientLockManager
  implements ComponentLockManager
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/ComponentClientLockManager.java#2 $$Change: 768621 $";


  //---------------------------------------------------------------------------
  /**
   * Locks a resource referenced by a given object 
   * for writing. 
   * 
   * @param pKey Reference to the data record to be locked.
   *
   * @return true if the lock was acquired successfully,
   *         false if the resource was not available.
   * @exception ComponentDeadlockException If a deadlock condition is detected.
   **/

  public boolean acquireComponentWriteLock( Serializable pKey, Object pUniqueIdentifier )
    throws ComponentDeadlockException
  {
    // Translates the lock manager's DeadlockException into the ComponentDeadlockException of the
    // ComponentLockManager interface, keeping the original as its cause; the boolean result passes
    // through unchanged.
    try {
      return acquireWriteLock( pKey, pUniqueIdentifier );
    } catch ( DeadlockException deadEx ) {
      throw new ComponentDeadlockException( deadEx );
    }
  }

  /**
   * Locks a resource referenced by a given object
   * for writing.  It waits up to a specified maximum time period
   * for the lock to become available before giving up.
   *
   * @param pKey Reference to the data record to be locked.
   *
   * @return true if the lock was acquired successfully,
   *         false if the resource was not available.
   * @exception ComponentDeadlockException If a deadlock condition is detected.
   * @exception TimeoutException If the time period is exceeded.
   **/

  public boolean acquireComponentWriteLock( Serializable pKey, Object pUniqueIdentifier, long pMaxTimeSave )
    throws ComponentDeadlockException, TimeoutException
  {
    try {
      // Same translation with a time limit: TimeExceededException becomes TimeoutException, and
      // each wrapper keeps the original exception as its cause.
      return acquireWriteLock( pKey, pUniqueIdentifier, pMaxTimeSave );
    } catch ( DeadlockException deadEx ) {
      throw new ComponentDeadlockException( deadEx );
    } catch ( TimeExceededException timeEx ) {
      throw new TimeoutException( timeEx );
    }
  }

  /**
   * Release a write lock held on a resource.
   *
   * @param pKey Reference to the data record to be released.
   * @see #acquireComponentWriteLock(Serializable, Object)
   **/

  public void releaseComponentWriteLock( Serializable pKey, Object pUniqueIdentifier )
    throws ServiceException
  {
    try {
      // Any LockManagerException from the release is rethrown as a ServiceException, the only
      // checked exception this interface method declares.
      releaseWriteLock( pKey, pUniqueIdentifier );
    } catch ( LockManagerException ex ) {
      throw new ServiceException( ex );
    }
  }


  /**
   * Sets whether we should use a remote lock server or act as a
   * stand alone lock manager.
   * @param pUseLockServer false to be a stand alone lock manager and
   *                       true to throw a runtime exception.
   */
  public void setUseLockServer(boolean pUseLockServer) {
    // Only false reaches the superclass; true always throws, so configuration can never switch
    // this component to a lock server.
    if (pUseLockServer == false) {
      super.setUseLockServer(pUseLockServer);
    } else {
      throw new RuntimeException("ComponentClientLockManager must be used in local mode.");
    }
  }
  
  /**
   * Turns on deadlock checking and turns off the warning when unavailable.
   */
  public ComponentClientLockManager() {
    super();
    // Deadlock checking is on by default so that the acquire methods above can report deadlocks
    // through DeadlockException.
    setCheckForDeadlocks(true);
    setLogWarningWhenUnavailable(false);
  }
}
