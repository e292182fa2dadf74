/*
 * Wraps the subclass task in a per-component flag, so a call that arrives while the task runs
 * returns at once instead of waiting.
 */
package atg.service.scheduler;

/**
 * A SchedulableService whose task never runs twice at once: a run that comes due while the last
 * one is still going is skipped. Subclasses implement doScheduledTask.
 */
public abstract class SingletonSchedulableService
  extends SchedulableService
{
  /** True while doScheduledTask runs; guarded by this */
  boolean mTaskRunning;

  /**
   * Performs the task, unless it is already running.
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob)
  {
    // The flag is tested and set under the lock while the task runs outside it, so a second caller
    // is turned away, not blocked.
    synchronized (this) {
      if (mTaskRunning) {
        if (isLoggingDebug())
          logDebug("Skipping " + pJob.getJobName() + ": it is still running");
        return;
      }
      mTaskRunning = true;
    }
    try {
      doScheduledTask(pScheduler, pJob);
    }
    finally {
      // Cleared in finally, so a task that throws does not block every later run.
      synchronized (this) {
        mTaskRunning = false;
      }
    }
  }

  /**
   * The task, run at most once at a time.
   */
  public abstract void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob);
}
