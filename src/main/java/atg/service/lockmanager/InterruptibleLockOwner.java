package atg.service.lockmanager;

/**
 * This interface represents an owner of a lock that can be asked to
 * interrupt the work it's doing.  A typical implementation
 * of this interface might be that when the interrupt method is called, it
 * calls Thread.interrupt() to interrupt the thread that requested the lock.
 * @see java.lang.Thread#interrupt()
 */

public interface InterruptibleLockOwner {
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/service/lockmanager/InterruptibleLockOwner.java#2 $$Change: 768621 $";

  //-------------------------------------
  /**
   * Interrupt this lock owner.  Typically, you will call Thread.interrupt()
   * @param pRequestReason a user defined object specifying why the interrupt
   * was requested
   */
  public void interrupt(Object pRequestReason);
}
