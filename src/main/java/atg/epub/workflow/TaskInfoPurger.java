package atg.epub.workflow;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.core.util.ResourceUtils;
import atg.epub.PublishingConfiguration;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.dynamo.LangLicense;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.service.scheduler.SingletonSchedulableService;

import java.util.ResourceBundle;
import java.util.Set;

/**
 * Scheduled service that, on each run, empties the taskInfos set of every process item with status
 * 4 and then invalidates the processTaskInfo caches. Starting the service registers the job, and
 * stopping it removes the job.
 */
public class TaskInfoPurger extends SingletonSchedulableService {

    public static String CLASS_VERSION="$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/TaskInfoPurger.java#2 $$Change: 768693 $";

    /** 
     * Name of our resource bundle.
     */
    static final String RESOURCE_NAME = "atg.epub.workflow.WorkflowResources";

    /**
     * A ResourceBundle defined as STATIC. we should only need one.
     **/
    private static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_NAME,LangLicense.getLicensedDefault());
          
    //----------------- properties -------------------        

    //-----------------------------------
    /**
     * Id of the scheduled job, or -1 if no job is scheduled.
     */
    private int mJobId=-1;
    //-----------------------------------
    /**
     * Set to false to turn off the scheduled job
     */
    private boolean mEnabled=true;
    /**
     * @return The value of the enabled property
     */
    public boolean isEnabled() {
        return mEnabled;
    }
    /**
     * Sets the enabled property.
     * @param pEnabled New value
     */
    public void setEnabled(boolean pEnabled) {
        mEnabled=pEnabled;
    }    
    //-----------------------------------
    /**
        Used to run this service on a schedule.
    **/
    private Schedule mSchedule=null;
    /**
    * This method returns the Schedule for
    * this service.
    **/
    public Schedule getSchedule() {
        return mSchedule;
    }
    /**
    * This method sets the Schedule for
    * this service.
    **/
    public void setSchedule(Schedule pSchedule) {
        mSchedule=pSchedule;
    }
    //-----------------------------------
    private Scheduler mScheduler=null;
    /**
    * This method returns the Scheduler for
    * this service.
    **/
    public Scheduler getScheduler() {
        return mScheduler;
    }
    /**
    * This method sets the Scheduler for
    * this service.
    **/
    public void setScheduler(Scheduler pScheduler) {
        mScheduler=pScheduler;
    }
    //----------------- service startup/teardown-------------------        
    /**
    * AS SOON AS WE START, THEN CREATE OURSELVES A SCHEDULED JOB.
    * (Let the scheduler call doScheduledTask() when it's time)
    **/
    public void doStartService() throws ServiceException {
        Scheduler scheduler=getScheduler();
        ScheduledJob job = new ScheduledJob(
                          ResourceUtils.getMsgResource(
                              "purgerJobName",
                              RESOURCE_NAME,
                              sResourceBundle
                           ),
                          ResourceUtils.getMsgResource(
                              "purgerJobDesc",
                              RESOURCE_NAME,
                              sResourceBundle
                           ),
                           getAbsoluteName(),
                           getSchedule(),
                           this,
                           ScheduledJob.REUSED_THREAD,
                           true);
        // The returned id is kept so that doStopService removes exactly this job. It stays -1
        // until this call returns.
        mJobId=scheduler.addScheduledJob(job);
        
    }//----------------------------
    /**
    * Stop The job
    */
    public void doStopService() throws ServiceException {
        // Stopping a service whose job was never added, or was already removed, does nothing.
        // Resetting to -1 makes a second stop a no-op.
        if(mJobId!=-1){
          Scheduler scheduler=getScheduler();
          scheduler.removeScheduledJob(mJobId);
          mJobId=-1;
        }
    }    
    
    /**
    * When it's time to purge, we find all
    * process items which are marked 'complete' and
    * set their 'taskInfos' properties to empty!
    * 
    *    status=4  and taskInfos includes any processTaskInfo
    **/
    public void doScheduledTask(Scheduler pScheduler, ScheduledJob pJob) 
    {
        // The job stays registered while disabled and each run just returns. Turning it back on
        // takes effect at the next scheduled run without a restart.
        if(!isEnabled()){
            return;
        }
        if(isLoggingDebug()){
            logDebug("Purging obsolete projectTaskInfo objects");
        }
        // The cast requires the publishing repository to be mutable, because the cleared sets are
        // written back through it.
        MutableRepository pubRep = (MutableRepository) PublishingConfiguration.getPublishingConfiguration().getPublishingRepository();
        try {
            RepositoryView view = pubRep.getView("process");
            QueryBuilder qb = view.getQueryBuilder();

            //query: select * from process where (status=4) Includes(taskInfos,processTaskInfo)
            Query q1 = qb.createComparisonQuery(qb.createPropertyQueryExpression("status"),qb.createConstantQueryExpression(new Integer(4)),QueryBuilder.EQUALS);
            // This is an unconstrained query over processTaskInfo, so q2 matches any process whose
            // taskInfos holds at least one item. Processes already emptied by an earlier run are
            // not selected again.
            Query taskInfoAllQuery = pubRep.getView("processTaskInfo").getQueryBuilder().createUnconstrainedQuery();
            Query q2 = qb.createIncludesItemQuery(qb.createPropertyQueryExpression("taskInfos"), taskInfoAllQuery);
            // Both conditions must hold: status 4 and a non-empty taskInfos.
            Query q3 = qb.createAndQuery(new Query[]{q1,q2});
            RepositoryItem[] items=view.executeQuery(q3);        

            //update all items by clearing their taskInfos set
            if(items!=null){
               for(int i=0;i<items.length;i++){
                   Set set=(Set)items[i].getPropertyValue("taskInfos"); 
                   // The set is cleared in place on the item's own property value. The change is
                   // written back by updateItem below.
                   set.clear();
                   if(isLoggingDebug()){
                     logDebug("clearing taskinfos for item: "+items[i].getRepositoryId() );
                   }
                   pubRep.updateItem((MutableRepositoryItem)items[i]);
               }
            }
            //invalidate cache..
            GSAItemDescriptor desc=(GSAItemDescriptor)pubRep.getItemDescriptor("processTaskInfo");
            desc.invalidateCaches();
        }catch (RepositoryException e) {
           // Errors are only logged, so the scheduler sees a normal return. A RepositoryException
           // in the loop also skips the cache invalidation for this run.
           if (isLoggingError())
              logError (e);
           return;
        }                        
    }//---------------------------------

}
