package atg.nucleus;

import atg.core.exception.TimeoutException;

import java.io.Serializable;

//------------------------------------------------------------------------
// ComponentLockManager
//------------------------------------------------------------------------

public interface ComponentLockManager
{
  static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ComponentLockManager.java#2 $$Change: 768621 $";
  
  /**
   * get a (write) lock for the specified component.<BR>
   * Construct it appropriately.
   * @param pName - Name of the component
   * @param pRequester - The object to be held responsible for this lock.
   * @return true iff lock acquire successfully
   * @exception ComponentDeadlockException
   **/

  boolean acquireComponentWriteLock(Serializable pName, Object pRequester)
    throws ComponentDeadlockException;

  /**
   * get a (write) lock for the specified component.<BR>
   * Construct it appropriately.<BR>
   * Wait for a short period of time to acquire the lock
   * then report failure if still not received.
   * @param pName - Name of the component
   * @param pRequester - the object to be held responsible for this request
   * @param pSleepTimeInMillis - sleep time between attempts to acquire the lock.
   **/

  boolean acquireComponentWriteLock(Serializable pName, Object pRequester, long pSleepTimeInMillis)
    throws ComponentDeadlockException, TimeoutException;

  /**
   * return the write lock for the specified object
   * @param pName - Name of the component
   * @param pRequester - the object requesting this release
   * @exception ServiceException - Released by not Acquired by this owner
   **/

  void releaseComponentWriteLock(Serializable pName, Object pRequester)
    throws ServiceException;

  /**
   * Check if the current write lock for the objects of the given name
   * is owned by the given requester.
   **/
  boolean hasWriteLock(String pName,Object pRequester);
}
