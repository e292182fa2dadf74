/*
 * Keeps a table of jobs by id and one daemon thread that sleeps on the scheduler's lock until the
 * earliest due time. addScheduledJob and removeScheduledJob change the table under that lock and
 * notify the thread, so it works out its wait again. Each pass of runJobs advances the due jobs'
 * times under the lock. It then starts those jobs outside the lock through startJob, which picks
 * the thread, and performTask, which calls the Schedulable. Stopping clears mThread, which ends
 * the thread at its next wake-up, and shuts down the executors while the jobs stay in the table.
 */
package atg.service.scheduler;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * A component that runs ScheduledJobs on their Schedules, in a thread of its own that it starts
 * with the service. Jobs may be added before it starts; they come due from the time they are
 * added.
 */
public class Scheduler
  extends GenericService
{
  /** The jobs by id; guarded by this */
  Map<Integer, ScheduledJob> mJobs = new HashMap<>();
  int mNextJobId = 1;
  /** The scheduler thread; null when the service is stopped */
  Thread mThread;

  //-------------------------------------
  /**
   * Adds a job.
   * @return the job id, which removeScheduledJob takes; -1 if the job has no schedule
   */
  public int addScheduledJob(ScheduledJob pJob)
  {
    // Logging takes the service's own lock (for the absolute name), so it is done outside the
    // lock on the job table.
    if (pJob.mSchedule == null) {
      if (isLoggingError())
        logError("Not scheduling " + pJob + ": it has no schedule");
      return -1;
    }
    int id;
    synchronized (this) {
      id = mNextJobId++;
      pJob.mJobId = id;
      pJob.mRemoved = false;
      // The first due time counts from now; a schedule that returns -1 at once is not kept, but
      // its id is still returned, and removing it later does nothing.
      pJob.mNextJobTime = pJob.mSchedule.getNextJobTime(-1, System.currentTimeMillis());
      if (pJob.mNextJobTime != -1)
        mJobs.put(id, pJob);
      // Wakes the scheduler thread, which may be waiting for a later job, so that it takes the new
      // one into account.
      notifyAll();
    }
    if (isLoggingDebug())
      logDebug("Added " + pJob + " as " + id + " on schedule " + pJob.mSchedule);
    return id;
  }

  /**
   * Removes a job; its runs stop (a run already going finishes).
   */
  public void removeScheduledJob(int pJobId)
  {
    ScheduledJob job;
    synchronized (this) {
      job = mJobs.remove(pJobId);
      if (job == null)
        return;
      // Setting mRemoved makes a run already queued in the job's executor or new thread skip the
      // task call in performTask.
      job.mRemoved = true;
      if (job.mExecutor != null) {
        job.mExecutor.shutdown();
        job.mExecutor = null;
      }
      notifyAll();
    }
    if (isLoggingDebug())
      logDebug("Removed " + job);
  }

  //-------------------------------------
  public void doStartService()
    throws ServiceException
  {
    // A daemon thread does not keep the JVM alive; mThread is set under the lock before start, so
    // the thread's first check in runJobs finds itself.
    Thread thread = new Thread(this::runJobs, "Scheduler " + getAbsoluteName());
    thread.setDaemon(true);
    synchronized (this) {
      mThread = thread;
    }
    thread.start();
  }

  public synchronized void doStopService()
    throws ServiceException
  {
    // the thread sees this at its next wake-up and ends
    mThread = null;
    // Jobs keep their due times, so after a restart the overdue ones come due at once, and
    // REUSED_THREAD jobs get a new executor on their next run.
    for (ScheduledJob job : mJobs.values()) {
      if (job.mExecutor != null) {
        job.mExecutor.shutdown();
        job.mExecutor = null;
      }
    }
    notifyAll();
  }

  //-------------------------------------
  /**
   * The scheduler thread: waits for the next job to come due, then runs the due jobs outside the
   * lock, so that tasks may add and remove jobs.
   */
  void runJobs()
  {
    while (true) {
      List<ScheduledJob> due = new ArrayList<>();
      Map<ScheduledJob, RuntimeException> failed = new HashMap<>();
      synchronized (this) {
        // A stop sets mThread to null and a restart puts in a new thread, so any other thread
        // leaves here.
        if (mThread != Thread.currentThread())
          return;
        long now = System.currentTimeMillis();
        long earliest = Long.MAX_VALUE;
        for (Iterator<ScheduledJob> i = mJobs.values().iterator(); i.hasNext(); ) {
          ScheduledJob job = i.next();
          if (job.mNextJobTime <= now) {
            try {
              // The next time counts from the due time, not from now, so a periodic job keeps its
              // grid; a catch-up schedule may return a time still before now, which comes due on
              // the very next pass.
              job.mNextJobTime = job.mSchedule.getNextJobTime(job.mNextJobTime, now);
              due.add(job);
            }
            catch (RuntimeException exc) {
              // A schedule that throws loses its job; the failure is logged below, outside the
              // lock.
              failed.put(job, exc);
              job.mNextJobTime = -1;
            }
            if (job.mNextJobTime == -1) {
              // that was its last run
              i.remove();
              continue;
            }
          }
          earliest = Math.min(earliest, job.mNextJobTime);
        }
        if (due.isEmpty() && failed.isEmpty()) {
          try {
            // With no jobs it waits until notified; otherwise it waits until the earliest due
            // time, and for at least 1 ms because wait(0) would mean no timeout.
            if (earliest == Long.MAX_VALUE)
              wait();
            else
              wait(Math.max(1, earliest - now));
          }
          catch (InterruptedException exc) {
            // look again
          }
          continue;
        }
      }
      for (Map.Entry<ScheduledJob, RuntimeException> failure : failed.entrySet()) {
        if (isLoggingError())
          logError("Schedule of " + failure.getKey() + " failed; removing the job", failure.getValue());
      }
      for (ScheduledJob job : due) {
        try {
          // pLastRun is true when the schedule returned -1, so the job's executor can be shut down
          // after this run.
          startJob(job, job.mNextJobTime == -1);
        }
        catch (RuntimeException exc) {
          // keeps the scheduler thread alive for the other jobs
          job.mRunning.set(false);
          if (isLoggingError())
            logError("Could not run " + job, exc);
        }
      }
    }
  }

  /**
   * Runs a due job in the thread its thread method chooses.
   * @param pLastRun true if the job will not run again
   */
  void startJob(ScheduledJob pJob, boolean pLastRun)
  {
    // A job on its own thread never queues runs behind a slow one: like an exclusive job, it
    // skips a run that comes due while the last one is still going.
    boolean single = pJob.mExclusive || pJob.mThreadMethod == ScheduledJob.REUSED_THREAD;
    // Example: a REUSED_THREAD job due every second whose task takes 3 seconds starts once and
    // skips the due times that fall while it runs, instead of queuing them.
    if (single && !pJob.mRunning.compareAndSet(false, true)) {
      if (isLoggingDebug())
        logDebug("Skipping a run of " + pJob + ": the last run is still going");
      return;
    }
    switch (pJob.mThreadMethod) {
      case ScheduledJob.SEPARATE_THREAD:
        // A new daemon thread per run, so runs of a job that is not exclusive may overlap.
        Thread thread = new Thread(() -> performTask(pJob), "Scheduled job " + pJob.mJobName);
        thread.setDaemon(true);
        thread.start();
        break;
      case ScheduledJob.REUSED_THREAD:
        // The lock orders this with removeScheduledJob and doStopService, which shut down and
        // clear mExecutor; a job removed, or a service stopped, since the pass was worked out gets
        // no run.
        synchronized (this) {
          if (pJob.mRemoved || mThread == null) {
            pJob.mRunning.set(false);
            return;
          }
          if (pJob.mExecutor == null) {
            pJob.mExecutor = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "Scheduled job " + pJob.mJobName);
                t.setDaemon(true);
                return t;
              });
          }
          try {
            pJob.mExecutor.execute(() -> performTask(pJob));
          }
          catch (RejectedExecutionException exc) {
            pJob.mRunning.set(false);
          }
          if (pLastRun) {
            // the queued run still finishes
            pJob.mExecutor.shutdown();
            pJob.mExecutor = null;
          }
        }
        break;
      default:
        // SCHEDULER_THREAD and any other value run the task in the scheduler thread, which holds
        // up every other job until it returns.
        performTask(pJob);
    }
  }

  /**
   * Calls the job's task; a failure is logged, and the job stays scheduled.
   */
  void performTask(ScheduledJob pJob)
  {
    try {
      if (!pJob.mRemoved)
        pJob.mSchedulable.performScheduledTask(this, pJob);
    }
    catch (Throwable exc) {
      if (isLoggingError())
        logError("Scheduled " + pJob + " failed", exc);
    }
    finally {
      // Always cleared, so the next due run of a single-run job may start.
      pJob.mRunning.set(false);
    }
  }
}
