/*
 * Forwards each scheduled run to the target's performScheduledTask, while the inherited start and
 * stop add and remove the job on the scheduler.
 */
package atg.service.scheduler;

/**
 * Puts the task of another component, its target, on its scheduler: for
 * Schedulable components that have no scheduler of their own (such as
 * atg.service.bytecache.LRUByteCache, flushed on a schedule).
 */
public class SchedulableInvoker
  extends SchedulableService
{
  Schedulable mTarget;

  /** The component whose performScheduledTask runs on the schedule */
  public void setTarget(Schedulable pTarget) { mTarget = pTarget; }
  public Schedulable getTarget() { return mTarget; }

  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob)
  {
    // With no target set, the job still comes due on its schedule but does nothing.
    if (mTarget != null)
      mTarget.performScheduledTask(pScheduler, pJob);
  }
}
