/*
 * Runs in the background to call resolveNonConflicting on each out-of-date version of a project's
 * workspace, committing in batches and reporting progress through the inner Report. performTask
 * sets the running flag and start time, stores the initial out-of-date count in the report, then
 * calls resolveAllNonConflicting, which counts each iteration in mIterationCount and checks
 * mCancelCalled after each item. Report turns iterations over the initial count into a percentage,
 * recomputed whenever the report of a running task is read and once more when the task ends.
 * cancel blocks until performTask's finally block clears mRunning.
 */
package atg.epub.project;

import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.epub.BackgroundableTask;
import atg.epub.BackgroundableTaskReport;
import atg.epub.PublishingConfiguration;
import atg.epub.PublishingException;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.Iterator;
import java.util.Set;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.transaction.TransactionManager;

public class AutoResolveConflictsBackgroundableTask implements BackgroundableTask {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/project/AutoResolveConflictsBackgroundableTask.java#2 $$Change: 791340 $";

  private final String mProjectId;
  /**
   * Set by performTask on entry and cleared in its finally block; cancel and getReport poll it.
   */
  private boolean mRunning;
  private final String mTaskName;
  private BackgroundableTaskReport mReport;
  /**
   * A double, so Report.refresh divides in floating point rather than truncating to zero.
   */
  private double mIterationCount;
  private static final long serialVersionUID = 1L;

  public AutoResolveConflictsBackgroundableTask(String pProjectId, String pTaskName) {

    mProjectId = pProjectId;
    mTaskName = pTaskName;
    mReport = new Report();    
    
  }

  private ApplicationLogging getLogger() {
    return PublishingConfiguration.getPublishingConfiguration().getBackgroundingService();  
  }

  public Project getProject() throws FinderException {
    ProjectHome projectHome = ProjectConstants.getPersistentHomes().getProjectHome();
    return projectHome.findById(mProjectId);
  }

  public String getDescription() {
    return null;
  }

  public String getName() {
    return mTaskName;
  }

  public BackgroundableTaskReport getReport() {
    // Only a running task is refreshed; when the task ends, performTask's finally block has
    // already done the final refresh.
    if (isRunning()) {
      ((Report)mReport).refresh();
    }
    return mReport;
  }

  public boolean isRunning() {
    return mRunning;
  }

  private boolean mCancelCalled = false;
  public void cancel() {
    
    // The caller blocks for as long as the task runs; the flag is only read between items, so the
    // wait can last up to one item plus its half-second pause.
    while(isRunning()) {
      
      // Keep signalling until the running task notices the flag and stops.
      mCancelCalled = true;
      try {
        Thread.sleep(500);
      } catch (InterruptedException INT) {
        INT.printStackTrace();
      }
    }
    // Reset after the task stops so that a later performTask is not cancelled at once.
    mCancelCalled = false;
  }
  
  public void performTask() {
    try {
      atg.deployment.server.SecurityManager.becomeTheSuperDood();
      mRunning = true;      
      ((Report)mReport).setStartTime(System.currentTimeMillis());
      int totalOutOfDate = 0;
      int resolvedCount;
      long before = System.currentTimeMillis();
      // Must be stored before resolution starts, because Report.refresh divides by it.
      totalOutOfDate = getProject().resolveWorkspace().getCountOfOutOfDateVersions(); 
      ((Report)mReport).setInitialCountOfOutOfDateVersions(totalOutOfDate);
      
      // Now resolve all non conflicting
      resolvedCount = resolveAllNonConflicting();
      if(getLogger().isLoggingDebug()) {
        getLogger().logDebug(
          "AutoResolveConflictsBackgroundableTask: Resolved '" + resolvedCount 
          + "' conflicts while going through '" + totalOutOfDate + "' conflicting assets in '" 
          + ((System.currentTimeMillis() - before)/1000) + "' seconds.");
      }
    
    } catch (javax.ejb.EJBException ee) {
      ((Report)mReport).setError(true);
      getLogger().logError(ee);
    } catch (VersionException ve) {
      ((Report)mReport).setError(true);
      getLogger().logError(ve);
    } catch (PublishingException pe) {
      ((Report)mReport).setError(true);
      getLogger().logError(pe);
    } catch (ThreadDeath td) {
      ((Report)mReport).setError(true);
      getLogger().logError(td);
    } catch (Throwable t) {
      ((Report)mReport).setError(true);
      // Also receives the RuntimeException that wraps a TransactionDemarcationException from
      // resolveAllNonConflicting.
      getLogger().logError(t);
    } finally {
      ((Report)mReport).refresh();
      // Clearing this releases any thread waiting in cancel.
      mRunning = false;                    
      ((Report)mReport).setEndTime(System.currentTimeMillis());
      atg.deployment.server.SecurityManager.becomeNOTTheSuperDood();
    }
  }

  
  private int resolveAllNonConflicting() 
    throws VersionException, PublishingException, javax.ejb.EJBException, FinderException { 
    if(atg.service.perfmonitor.PerformanceMonitor.isEnabled())
      atg.service.perfmonitor.PerformanceMonitor.startOperation("AutoResolveConflictsBackgroudableTask.resolveAllNonConflicting()");
    
    Workspace wksp = getProject().resolveWorkspace();
    
      // A checked-in or up-to-date workspace resolves nothing, and the method returns 0.
      if(!wksp.isCheckedIn() && !wksp.isUpToDate()) {
    
        // Get out of dates.
      Set outOfDateVersions  = wksp.getOutOfDateVersions();
    
      TransactionDemarcation td = new TransactionDemarcation();
      int inTransactionHandledCount = 0;
      int resolvedCount = 0;
      mIterationCount = 0;
      VersionManager versionManager = wksp.getVersionManager();
      TransactionManager tm = versionManager.getTransactionManager();
      boolean success=false;
        try{
          td.begin(tm, TransactionDemarcation.REQUIRED);
          
          // A batch size of 0 or less never commits mid-loop, so all items run in the one
          // transaction opened above.
          int batchSize = versionManager.getWorkspaceResolveNonConflictingTransactionBatchSize();
          for(Iterator it = outOfDateVersions.iterator();it.hasNext();) {
            WorkingVersion wv = (WorkingVersion)it.next();
            boolean resolved = wv.resolveNonConflicting();
            resolvedCount += resolved?1:0;
            // Commit after every batchSize resolved items.
            if (resolved && batchSize > 0) {
              if(++inTransactionHandledCount >= batchSize) {
                td.end();
                if(getLogger().isLoggingDebug())
                  getLogger().logDebug("AutoResolveConflictsBackgroundableTask.resolveAllNonConflicting() committed '" 
                       + inTransactionHandledCount + "' items.");
                td.begin(tm);
                inTransactionHandledCount = 0;
              }
            }
            // Counts every visited version, resolved or not, so progress reaches 100% only when
            // the whole initial set is walked.
            mIterationCount++;
            try {
              Thread.sleep(500);
            } catch (InterruptedException INT) {
              INT.printStackTrace();
            }
            // Breaking out still reaches success=true, so the items resolved so far are returned
            // and committed, not rolled back.
            if(mCancelCalled)
              break;
          }
          success=true;
          return resolvedCount;
        }
        catch (TransactionDemarcationException e) {
          throw new RuntimeException(e);
        }
        finally {
          try {
            // Passes true only when the loop threw, so the open transaction is rolled back on
            // failure and ended normally otherwise.
            td.end(!success);
          }
          catch (TransactionDemarcationException e) {
            if(getLogger().isLoggingError())
              getLogger().logError(e);
          }
          if(atg.service.perfmonitor.PerformanceMonitor.isEnabled()) 
            atg.service.perfmonitor.PerformanceMonitor.endOperation();
        }
      }
      return 0;
    }

  class Report implements BackgroundableTaskReport { 
    
    private static final long serialVersionUID = 1L;    
    private long mEndTime;
    private long mStartTime;
    private int mPercentageComplete;
    private double mTotalInitialOutOfDateCount;
    boolean mError;

    public long getEndTime() {
      return mEndTime;
    }

    public void setInitialCountOfOutOfDateVersions(int pTotalInitialOutOfDateCount) {
      this.mTotalInitialOutOfDateCount = pTotalInitialOutOfDateCount;
    }

    public void refresh() {
      // For example, 3 iterations over 12 initial versions gives 0.25*100 = 25. With an initial
      // count of 0, 0/0.0 is NaN, and the cast gives 0.
      this.mPercentageComplete = (int)((AutoResolveConflictsBackgroundableTask.this.mIterationCount/mTotalInitialOutOfDateCount)*100);
    }
    
    void setEndTime(long pEndTime) {
      this.mEndTime = pEndTime;
    }

    public int getPercentageComplete() {
      return mPercentageComplete;
    }

    void setPercentageComplete(int pPercentageComplete) {
      this.mPercentageComplete = pPercentageComplete;
    }
    
    public long getStartTime() {
      return mStartTime;
    }
    void setStartTime(long pStartTime) {
      this.mStartTime = pStartTime;
    }

    public boolean isError() {
      return mError;
    }

    public void setError(boolean pError) {
      mError = pError;
    }
        
  } // end of inner class.

}
