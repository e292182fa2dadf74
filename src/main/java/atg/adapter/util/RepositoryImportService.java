package atg.adapter.util;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;

/**
 * This class is a simple updater that propagates updates in one repository
 * to another.  Both repositories must support the same schema, or the updater
 * may have trouble getting items to map cleanly.
 * 
 * <BR><BR>
 * <DL>
 *  <dt><b>&lt;service&gt.setSrcRepository</b></dt>
 *  <dd>The source repository for the updates</dd>
 *  <dt><b>&lt;service&gt.setDstRepository</b></dt>
 *  <dd>The repository that will be updated with the updates from the source</dd>
 *  <dt><b>&lt;service&gt.setUpdateSchedule</b></dt>
 *  <dd>Defines the schedule to use for updating the repository</dd>
 *  <dt><b>&lt;service&gt.setScheduler</b></dt>
 *  <dd>Defines the scheduler to use for the update.</dd>
 * </DL>
 */
public class RepositoryImportService
extends GenericService
implements Schedulable
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/util/RepositoryImportService.java#2 $$Change: 768621 $";

  //-----------------------------------
  // member variables
  //-----------------------------------

  /** Source repository from which to pull updates */
  Repository mSrcRepository;

  /** Destination repository which will be updated */
  MutableRepository mDstRepository;

  /** Schedule on which to update the destination repository */
  Schedule mUpdateSchedule;

  /** Scheduler for the update */
  Scheduler mScheduler;
  
  //-----------------------------------
  //-----------------------------------
  // bean property accessors
  //-----------------------------------
  //-----------------------------------

  //-----------------------------------
 
  /**
   * Sets the source repository from which to pull updates.
   */
  public void setSrcRepository(Repository pSrcRepository)
  {
    mSrcRepository = pSrcRepository;
  }

  //-----------------------------------
  /** Returns the source repository from which to pull updates */
  public Repository getSrcRepository()
  {
    return mSrcRepository;
  }

  //-----------------------------------
  /**
   * Sets the destination repository which will be updated with the contents
   * of the source repository
   */
  public void setDstRepository(MutableRepository pDstRepository)
  {
    mDstRepository = pDstRepository;
  }

  //-----------------------------------
  /** Returns the destination repository which will be updated */
  public MutableRepository getDstRepository()
  {
    return mDstRepository;
  }

  //-----------------------------------
  /**
   * Sets the update schedule for the destination repository.
   */
  public void setUpdateSchedule(Schedule pUpdateSchedule)
  {
    mUpdateSchedule = pUpdateSchedule;
  }

  //-----------------------------------
  /** Returns the update schedule for the destination repository */
  public Schedule getUpdateSchedule()
  {
    return mUpdateSchedule;
  }

  //-----------------------------------
  /**
   * Sets the scheduler to use for the update.
   */
  public void setScheduler(Scheduler pScheduler)
  {
    mScheduler = pScheduler;
  }

  //-----------------------------------
  /** Returns the scheduler to use for the update. */
  public Scheduler getScheduler()
  {
    return mScheduler;
  }
 
  //-----------------------------------
  //
  // Service methods
  //
  //-----------------------------------
  
  /**
   * perform service init, checking for required property settings
   *
   * <p>this will do the update to the destination repository, and schedule
   * further updates if the update schedule and scheduler are set.
   *
   */
  @Override
  public void doStartService() 
    throws ServiceException
  {
    // Both repositories are required. The schedule and scheduler are optional and only control
    // whether later imports run.
    if ((getSrcRepository() == null) || (getDstRepository() == null))
      throw new ServiceException("Must have valid srcRepository and dstRepository properties");

    // The first import runs synchronously during startup. Periodic imports are scheduled only if
    // it succeeds, so a failed first import leaves the service started with no job scheduled.
    if (updateRepository())
    {
      if ((getUpdateSchedule() != null) && (getScheduler()!= null))
      {
        // The job refers to this service by its absolute name. Each run calls performScheduledTask
        // on the given schedule.
        getScheduler().addScheduledJob(new ScheduledJob("RepositoryImporter", "Copies the contents of one repository to another", getAbsoluteName(), getUpdateSchedule(), this, ScheduledJob.SEPARATE_THREAD));
      }
    }
  } 

  //-----------------------------------
  //
  // Schedulable method
  //
  //-----------------------------------
  
  /**
   * Called by the scheduler to perform the scheduled update.
   *
   * @param pScheduler   -  The scheduler that initiated this job.
   * @param pJob         -  The ScheduledJob being performed.
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) 
  {
    // The result is ignored, so a failed scheduled import is only logged and the next scheduled
    // run tries again.
    updateRepository();
  } 

  //-----------------------------------
  //
  // methods
  //
  //-----------------------------------

  /**
   * Invoke the RepositoryUtils util class to copy contents of the source
   * repository into the destination.
   *
   * @return <tt>true</tt> if the update was successful
   */
  public boolean updateRepository()
  {
    try
    {
      // The whole copy is delegated in one call. A RepositoryException is logged and turned into
      // false rather than rethrown, so neither startup nor the scheduler receives it.
      RepositoryUtils.importRepository(getSrcRepository(), getDstRepository());
      return true;
    } catch (RepositoryException exc)
    {
      if (isLoggingError())
        logError("Error trying to update repositories: ", exc);
      return false;
    }
  }
  //-----------------------------------
}  // end of class
