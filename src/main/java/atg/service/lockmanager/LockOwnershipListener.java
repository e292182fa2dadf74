package atg.service.lockmanager;

import java.util.EventListener;

/**
 * The listener interface for receiving lock ownership notifications.
 */

public interface LockOwnershipListener extends EventListener {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/LockOwnershipListener.java#2 $$Change: 768621 $";


  /**
   * Notification - write ownership has been released
   *
   * @param pLockOwnershipEvent The write ownership event.
   */
  public void writeOwnershipReleased(Object pLockOwnershipEvent);

  /**
   * Notification - read ownership has been released
   *
   * @param pLockOwnershipEvent The read ownership event.
   */
  public void readOwnershipReleased(Object pLockOwnershipEvent);
}
