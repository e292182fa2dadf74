/*
 * Declares what one backgrounding service exposes to other servers over RMI, so a task submitted
 * on one server can be looked up or removed from another. The plain get and remove methods search
 * the whole cluster, while the Local forms answer only from the receiving server's own holding
 * map.
 */
package atg.epub;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Because it extends Remote, every method declares RemoteException, and a BackgroundableTask
 * passed through it is serialized, so the receiver gets a copy rather than a live reference.
 */
public interface BackgroundTaskRemote
  extends Remote
{
  static final String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/BackgroundTaskRemote.java#2 $$Change: 791340 $" ;

  /**
   * Retrieves a background task object by name.
   *
   * @param pTaskName
   * @return a BackgroundableTask.
   * @throws RemoteException
   */
  BackgroundableTask getTaskByName(String pTaskName)
    throws RemoteException;

  /**
   * Removes a backgroundingtask from the list.
   *
   * @param pTaskName
   * @return true if succesful, otherwise false.
   * @throws RemoteException
   */
  boolean removeTask(String pTaskName)
    throws RemoteException;
  
  /**
   * Submits the given task to be run in the background.
   *
   * @param pTask
   * @throws RemoteException
   */
  void submitTask(BackgroundableTask pTask)
    throws RemoteException;

  /**
   * Retrieves a task from the local machine.
   *
   * @param pTaskName
   * @return a <code>BackgroundableTask</code> object.
   * @throws RemoteException
   */
  BackgroundableTask getLocalTask(String pTaskName)
    throws RemoteException;

  /**
   * Removes a task from the local machine.
   *
   * @param pTaskName the namje of the task that should be removed.
   * @return true if the task was successfully removed, false otherwise.
     * @throws RemoteException
   */
  Boolean removeLocalTask(String pTaskName)
    throws RemoteException;
}
