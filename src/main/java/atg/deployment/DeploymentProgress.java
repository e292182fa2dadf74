package atg.deployment;

import atg.adapter.gsa.GSAItem;
import atg.repository.RemovedItemException;
import atg.repository.RepositoryItem;

/**
 * <p>
 * A utility class for retrieving a deployment item's progress.
 *
 */

public class DeploymentProgress {
  //-------------------------------------
  /** class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentProgress.java#2 $$Change: 768621 $";


  private String mMessage = null;
  public String getMessage() {
    return mMessage;
  }
  public void setMessage(String pMessage) {
    mMessage = pMessage;
  }

  private long mWorkCompleted = 0;
  public long getWorkCompleted() {
    return mWorkCompleted;
  }
  public void setWorkCompleted(long pWorkCompleted) {
    mWorkCompleted = pWorkCompleted;
  }

  private long mTotalWork = 0;
  public long getTotalWork() {
    return mTotalWork;
  }
  public void setTotalWork(long pTotalWork) {
    mTotalWork = pTotalWork;
  }

  /**
   * Three outcomes: a null item gives 0 of 1 done, a removed item gives 1 of 1, and otherwise both
   * counts come from the item, which must be a GSAItem or the cast throws ClassCastException.
   */
  public DeploymentProgress(RepositoryItem pDeploymentProgressItem,
                            String pMessage) {
    // if pDeploymentProgressItem represents a removed item, we should
    //      simply mark the corresponding progress as complete
    if (pDeploymentProgressItem == null || ((GSAItem) pDeploymentProgressItem).isRemoved()) {
      if (pDeploymentProgressItem != null && ((GSAItem) pDeploymentProgressItem).isRemoved()) {
        // no finer-grained data available; simply mark the corresponding
        //      progress as complete
        markAsComplete();
      } else {
        setTotalWork(1);
      }
    } else {
      // The item can be removed after the isRemoved() check; reading it then throws
      // RemovedItemException, which is handled as complete.
      try {
        Long workCompleted = (Long)
            pDeploymentProgressItem.getPropertyValue("workCompleted");
        // A null workCompleted or totalWork property throws NullPointerException when unboxed.
        setWorkCompleted(workCompleted.longValue());

        Long totalWork = (Long)
            pDeploymentProgressItem.getPropertyValue("totalWork");
        setTotalWork(totalWork.longValue());
      } catch (RemovedItemException rie) {
        // no finer-grained data available; simply mark the corresponding
        //      progress as complete
        markAsComplete();
      }
    }

    setMessage( pMessage );
  }

  private void markAsComplete() {
    setWorkCompleted(1);
    setTotalWork(1);
  }
}
