/*
 * Runs background tasks through the scheduler and lets any server in a cluster find or remove a
 * task submitted on another. submitTask skips a task whose name is already known and running;
 * otherwise it stores the task under its upper-cased name in a bounded holding map and schedules a
 * job that runs it through PublishingBackgroundableSchedulable. Lookups and removals try the
 * holding map first, then ask the same component on each configured peer for its local entry only.
 */
package atg.epub;

import atg.epub.remote.PublishingRMIService;
import atg.epub.remote.ResourceUtil;
import atg.nucleus.GenericRMIService;
import atg.service.scheduler.RelativeSchedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class PublishingBackgroundingService
  extends GenericRMIService
  implements BackgroundTaskRemote
{
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/PublishingBackgroundingService.java#2 $$Change: 791340 $" ;

  /** serialVersionUID for serializable */
  private static final long serialVersionUID = 1L;

  /** Scheduler to use */
  public Scheduler mScheduler;

  /** PublishingRMIService reference for this instance. */
  PublishingRMIService mPublishingRMIService = null;

  /** The maximum number of tasks to keep in memory when this instance
   * is asked to submit a background task.  If this count is exceeded, the
   * the oldest tasks are removed.
   */
  int mSubmittedTaskHoldingSize = 100;

  /**
   * The map that holds tasks that have been submitted for scheduling.
   */
  Map<String, BackgroundableTask> mSubmittedJobs = Collections.synchronizedMap(new FixedSizeMap(getTaskCacheSize()));

  /**
   * Creates a background service service.
   * @throws RemoteException
   */
  public PublishingBackgroundingService() throws RemoteException {
    super();
  }

  /**
   * Gets the publishing scheduler.
   * @return a Scheduler
   */
  public Scheduler getScheduler()
  {
    return mScheduler;
  }

  /**
   * Sets the publishing scheduler.
   * @param pScheduler
   */
  public void setScheduler(Scheduler pScheduler)
  {
    mScheduler = pScheduler;
  }

  /**
   * Gets the PublishingRMIService wherein this instance can get remote hosts.
   * @return a PublishingRMIService.
   */
  public PublishingRMIService getPublishingRMIService()
  {
    return mPublishingRMIService;
  }

  /**
   * Sets the PublishingRMIService wherein this instance can get remote hosts.
   * @param pPublishingRMIService the PublishingRMIService.
   */
  public void setPublishingRMIService(PublishingRMIService pPublishingRMIService)
  {
    mPublishingRMIService = pPublishingRMIService;
  }

  /**
   * Getter for the task holding cache size.
   * @return the maximum level of task objects that this object should maintain.
   */
  public int getTaskCacheSize()
  {
    return mSubmittedTaskHoldingSize;
  }

  /**
   * The maximum size to set the task holding cache.
   * @param pTaskCacheSize the maxiumum task holding cache size.
   */
  public void setTaskCacheSize(int pTaskCacheSize)
  {
    mSubmittedTaskHoldingSize = pTaskCacheSize;
  }

  /**
   * Retrieves a backgroundable task object by name.
   *
   * @param pTaskName
   * @return a BackgroundableTask.
   * @throws RemoteException
   */
  public BackgroundableTask getTaskByName(String pTaskName)
  throws RemoteException
  {
    String[] remoteHosts = getPublishingRMIService().getRemoteHosts();
    int[] remoteRMIPorts = getPublishingRMIService().getRemoteRMIPorts();

    // A task held on this server wins with no network call; upper-casing matches how submitTask
    // stores keys.
    BackgroundableTask localCopy = mSubmittedJobs.get(pTaskName.toUpperCase());
    if (localCopy != null) {
      return localCopy;
    }

    if ((remoteHosts == null || remoteHosts.length == 0) ||
        (remoteRMIPorts == null || remoteRMIPorts.length == 0)) {
      return null;
    }

    for (int i=0; i<remoteHosts.length; i++) {
        String rmiUri = "rmi://" + remoteHosts[i] + ":" + remoteRMIPorts[i] + getAbsoluteName();

        if (isLoggingDebug()) {
          logDebug("calling getTaskByName() one: " + remoteHosts[i] + ":" + remoteRMIPorts[i]);
        }

        try {
          BackgroundTaskRemote serviceOnOtherServer =
              (BackgroundTaskRemote)Naming.lookup(rmiUri);
          // Asking for getLocalTask rather than getTaskByName keeps the peer from searching its
          // own peers in turn; the peer upper-cases the raw name itself. A null moves on, so the
          // first peer holding the task decides the result, and what comes back is a serialized
          // copy.
          BackgroundableTask task = serviceOnOtherServer.getLocalTask(pTaskName);
          if (task == null) {
            continue;
          }
          return task;
        } catch (NotBoundException nbEx) {
          if (isLoggingError()) {
            logError(ResourceUtil.getResourceString("remoteBackgroundingTaskError", rmiUri),
                     nbEx);
          }
          continue;
        } catch (MalformedURLException muEx) {
          if (isLoggingError()) {
            logError(ResourceUtil.getResourceString("remoteBackgroundingTaskError", rmiUri),
                     muEx);
          }
          continue;
        } catch (RemoteException rEx) {
          // A ConnectException cause means no server answered at that address and is logged only
          // as a warning; other failures are errors. Either way the loop continues, so one
          // unreachable peer does not end the search.
          if (rEx.getCause() != null && ConnectException.class.isAssignableFrom(rEx.getCause().getClass())) {
            if (isLoggingWarning()) {
              logWarning(ResourceUtil.getResourceString("remoteServerNoRunningWarning2", rmiUri),
                         rEx);
            }
          } else {
            if (isLoggingError()) {
              logError(ResourceUtil.getResourceString("remoteBackgroundingTaskError", rmiUri),
                       rEx);
            }
          }
          continue;
        }
    }

    return null;
  }

  /**
   * Gets a local task (and does not attempt to contact others in the cluster).
   * If none are found, then null is returned.  This method is called by the
   * remote getTaskByName method when it's run on the other machines.
   *
   * @param pTaskName The name of the task to retrieve.
   * @return the task if found, otherwise null.
   */
  public BackgroundableTask getLocalTask(String pTaskName)
  {
    return mSubmittedJobs.get(pTaskName.toUpperCase());
  }

  /**
   * Removes a backgroundingtask from the list, first locally and then on
   * the remote servers.
   *
   * @param pTaskName
   * @return true if succesful, otherwise false.
   * @throws RemoteException
   */
  public boolean removeTask(String pTaskName)
    throws RemoteException
  {
    // A local hit returns true without contacting peers. Removal drops only the map entry: the
    // task is not cancelled and its scheduled job stays with the scheduler.
    BackgroundableTask localRemovedJob = mSubmittedJobs.remove(pTaskName.toUpperCase());

    if (localRemovedJob != null) {
      return Boolean.TRUE;
    }

    String[] remoteHosts = getPublishingRMIService().getRemoteHosts();
    int[] remoteRMIPorts = getPublishingRMIService().getRemoteRMIPorts();
    if ((remoteHosts == null || remoteHosts.length == 0) ||
        (remoteRMIPorts == null || remoteRMIPorts.length == 0)) {
      return Boolean.FALSE;
    }
    for (int i=0; i<remoteHosts.length; i++) {
        String rmiUri = "rmi://" + remoteHosts[i] + ":" + remoteRMIPorts[i] + getAbsoluteName();

        if (isLoggingDebug()) {
          logDebug("calling getTaskByName() one: " + remoteHosts[i] + ":" + remoteRMIPorts[i]);
        }

        try {
          BackgroundTaskRemote serviceOnOtherServer =
              (BackgroundTaskRemote)Naming.lookup(rmiUri);
          // Stops at the first peer that reports a removal. Unlike in getTaskByName, the failures
          // below are logged without the exception itself.
          Boolean taskRemoved = serviceOnOtherServer.removeLocalTask(pTaskName);
          if (!taskRemoved) {
            continue;
          }
          return Boolean.TRUE;
        } catch (NotBoundException nbEx) {
          if (isLoggingError()) {
            logError(ResourceUtil.getResourceString("remoteBackgroundingTaskError", rmiUri));
          }
          continue;
        } catch (MalformedURLException muEx) {
          if (isLoggingError()) {
            logError(ResourceUtil.getResourceString("remoteBackgroundingTaskError", rmiUri));
          }
          continue;
        } catch (RemoteException rEx) {
          if (rEx.getCause() != null && ConnectException.class.isAssignableFrom(rEx.getCause().getClass())) {
            if (isLoggingWarning()) {
              logWarning(ResourceUtil.getResourceString("remoteServerNoRunningWarning2", rmiUri));
            }
          } else {
            if (isLoggingError()) {
              logError(ResourceUtil.getResourceString("remoteBackgroundingTaskError", rmiUri));
            }
          }
          continue;
        }
    }

    return Boolean.FALSE;
  }

  /**
   * Removes a local task and returns true if successful, otherwise returns false.
   *
   * @param pTaskName the task to remove.
   * @return true if this object has removed the task, otherwise false.
   */
  public Boolean removeLocalTask(String pTaskName)
  {
    // True only if an entry existed, so removing the same name twice gives true, then false.
    return (mSubmittedJobs.remove(pTaskName.toUpperCase()) != null);
  }

  /**
   * Submits the given task to be run in the background.
   *
   * @param pTask
   * @throws RemoteException
   */
  public void submitTask(BackgroundableTask pTask)
    throws RemoteException
  {
    // This lookup may reach every peer, so a same-named task running on another server also blocks
    // this submission.
    BackgroundableTask task = getTaskByName(pTask.getName().toUpperCase());
    // A running match makes the call return without storing or scheduling anything, and the caller
    // gets no sign of it; a match that has stopped running is replaced.
    if (task == null || !task.isRunning()) {
      PublishingBackgroundableSchedulable schedulable =
        new PublishingBackgroundableSchedulable(pTask);
      // The job is scheduled 1000 milliseconds after it is added, runs on its own thread, and is
      // named pTask.getName() unchanged, the exact name PublishingBackgroundableSchedulable
      // compares before running the task.
      ScheduledJob scheduledJob =
        new ScheduledJob(pTask.getName(),
                         pTask.getDescription(),
                         pTask.getName(),
                         new RelativeSchedule(1000L),
                         schedulable,
                         ScheduledJob.SEPARATE_THREAD,
                         false);

      // Stored before the job is added, so by the time it can fire, lookups here and from peers
      // already find the task; this put may evict the oldest entry.
      mSubmittedJobs.put(pTask.getName().toUpperCase(), pTask);

      getScheduler().addScheduledJob(scheduledJob);
    }
  }

  /**
   * This class purges the oldest jobs once the map exceeds its fixed size
   * limit.
   */
  class FixedSizeMap
    extends LinkedHashMap
  {
    private int mMaxSize;

    public FixedSizeMap(int pMaxSize) {
      mMaxSize = pMaxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry eldest)
    {
      // LinkedHashMap calls this after each put, and true drops the eldest entry. Insertion order
      // is kept, so with a bound of 100 the 101st distinct name evicts the first one stored, while
      // re-putting an existing key keeps its place.
      return (size() > mMaxSize);
    }
  }
}
