package atg.epub.project.pv;

import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.ProcessHome;
import atg.process.action.ActionException;
import atg.repository.RepositoryItem;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;
import atg.workflow.process.action.VersionConflictException;

import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.jms.JMSException;

/**
 * The pv remote home interface for the Process EJB. Each finder wraps the RepositoryItems it finds
 * in Process views. Paged finders take a start index and a page size. The count methods take the
 * same filters without paging, so callers can learn the total before asking for pages. The create
 * and initialize methods all declare ActionException, WorkflowException and
 * TransactionDemarcationException, because building a Process also sets up its workflow.
 * initializeProcessWithGlobalWorkflow falls back to the default workflow definition when no global
 * one is defined. deployProcessForImport declares the locking, versioning and JMS exceptions of a
 * full deployment of the imported items.
 */
public interface ProcessHome_PV
  extends ProcessHome
{
  //----------------------------------------------------------------------- 
  // Our public interface.

  /**
   * <p>
   * This method proxies the BusinessEJB method of the same name.  It
   * additionally wraps the resulting RepostoryItems in Process
   * views and returns that Collection.
   * @see BusinessEJB#findAllProcesses(int, int)
   */
  Collection findAllProcesses(int pBegin,
                              int pSize)
    throws FinderException, EJBException;


  /**
   * <p>
   * This method finds a process by display name and creates a Collection of corresponding client views.
   * @param pName Display Name of the process.
   */
  public Collection findByDisplayName(String pName)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds a process by RepositoryItem id and converts it into a client 
   * view.
   * @param pId RepositoryItem id for the Process we are looking for.
   */
  public atg.epub.project.Process findById(String pId)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds count of all completed <code>Process</code>es.
   */
  public int countOfAllCompletedProcesses()
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds count of all <code>Processes</code>.
   */
  int countOfAllProcesses()
    throws FinderException, EJBException;

  /**
   * <p>
   * This method counts the number of <code>Process</code>es using 
   * <code>pStatus</code> as the filter.
   * @param pStatus criteria for finding the number of processes.  One
   * of the public static String members of the Process class.
   */
  public int countOfProcessesByStatus(String pStatus)
    throws FinderException, EJBException;

  /** 
   * <p>
   * Searches for <code>Process</code> with project previous to this 
   * process regardless if it was project completed.
   */
  public atg.epub.project.Process findProcessByPreviousProjectId(String pProjectId)
    throws FinderException, EJBException;  

  /** 
   * <p>
   * Searches for <code>Process</code> by project id.
   */  
  atg.epub.project.Process findProcessByProjectId(
    String pProjectId)
      throws FinderException, EJBException;

  /** 
   * <p>
   * Searches for <code>Process</code> by status.
   */
  public Collection findProcessesByStatus(String pStatus, int startIndex, int size)
    throws FinderException, EJBException;

  /** 
   * <p>
   * Searches for <code>Process</code> by status and activity id (workflow).
   */  
  public Collection findProcessesByStatusAndActivity(String statue, String activity)
    throws FinderException, EJBException;

  /** 
   * Searches for <code>Process</code> by status and activity id (workflow). with pagination
   */
  public Collection findProcessesByStatusAndActivityForRangge (
    String statue,
    String activity,
    int startIndex,
    int size) throws FinderException, EJBException;

  /** 
   * Searches for <code>Process</code> by status with sorting capability added to the query.
   */
  Collection findProcessesByStatusSort(String pStatus, int pOffset, int pCount, String pSortField)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method creates client views from a Collection of
   * RepositoryItems.  If the Collection is empty, the return value
   * will also be empty.  Otherwise, each RepositoryItem will be wrapped
   * with an Process_PV instance and this method will return a
   * Collection of all the results.
   * </p>
   *
   * @param pRepositoryItems the Collection we want to return views on.
   *
   * @return a client view on pRepositoryItems, as described above.
   */
  Collection wrapRepositoryItems(Collection pRepositoryItems);

  /**
   * <p>
   * This method creates a client view from a RepositoryItem.  If
   * pRepositoryItem is null, then this method will return null.
   * Otherwise, we'll wrap pRepositoryItem with an
   * Process_PV instance.
   * </p>
   *
   * @param pRepositoryItem the RepositoryItem we want to return a
   * view of.
   *
   * @return a client view of pRepositoryItem, as described above.
   */
  atg.epub.project.Process wrapRepositoryItem(RepositoryItem pRepositoryItem);

  /**
   * <p>
   * A convenience method.  Creates an Process and
   * initializes it then returns it as
   * an Process_PV instance.
   * </p>
   *
   * @param pRequestId the UI-specific id associated with this
   * request.
   * @param pComment the comment for the initial workflow action.
   *
   * @return the Process which was created.
   */
  atg.epub.project.Process createProcess(
    String pRequestId,
    String pComment)
    throws ActionException,
           WorkflowException,
           CreateException,
           TransactionDemarcationException,
           EJBException;

  /**
   * Import variant of createProcess, taking the same request id and comment. The next two
   * overloads add a previous project id or an active flag.
   */
  atg.epub.project.Process createProcessForImport (
    String pRequestId,
    String pComment)
     throws ActionException,
            WorkflowException,
            CreateException,
            TransactionDemarcationException,
            EJBException;

  
  /**
   * pPreviousProjectId names the earlier project; findProcessByPreviousProjectId is the matching
   * lookup by that id.
   */
  atg.epub.project.Process createProcessForImport (
    String pRequestId,
    String pComment,
    String pPreviousProjectId)
     throws ActionException,
            WorkflowException,
            CreateException,
            TransactionDemarcationException,
            EJBException;
  
  /**
   * <p>
   * A convenience method.  Creates an Process and
   * initializes it.  The process should be activated or not
   * </p>
   * @param pRequestId the UI-specific id associated with this
   * @param pComment the comment for the initial workflow action.
   * @param pActive true if process should be active.
   */
  atg.epub.project.Process createProcessForImport (String pRequestId, 
                                                   String pComment, 
                                                   boolean pActive)
     throws ActionException, WorkflowException,
            CreateException, TransactionDemarcationException, EJBException;
  
  
  /** 
   * <p>
   * This method finds the imported items and 
   * deploys them to the given target.
   * </p>
   * @param pDeploymentJobId - the deployment job id.
   * @param pTargetId - the target id this import will be deployed to.
   * @param pLocaleId - the locale id to filter with
   * @param pImportedItems - the items that are imported.
   */ 
  public void deployProcessForImport(
    String pDeploymentJobId,
    String pTargetId,
    String pLocaleId,
    String[] pImportedItems
  )  
   throws FinderException, JMSException,
          WorkflowException, VersionException,
          VersionConflictException, AssetLockException,
          LockManagerException, PublishingException,
          TransactionDemarcationException, EJBException;   

  /**
   * <p>
   * This method creates a valid initialized Process.
   * </p>
   *
   * @param pProcess the Process to initialize this into.
   * @param pOrigKey the RepositoryItem id for the process.
   *
   * @return the passed in Process in an initialized state.
   */
  atg.epub.project.Process initializeProcess(
    atg.epub.project.Process pProcess,
    String pOrigKey)
    throws ActionException,
           WorkflowException,
           CreateException,
           TransactionDemarcationException,
           EJBException;

  /**
   * <p>
   * This method creates a valid initialized Process.
   * </p>
   *
   * @param pProcess the Process to initialize this into.
   * @param pRequestId the ui-specific named id for this request.
   * @param pOrigKey the RepositoryItem id for the process.
   *
   * @return the passed in Process in an initialized state.
   */
  atg.epub.project.Process initializeProcess(
    atg.epub.project.Process pProcess,
    String pRequestId,
    String pOrigKey)
    throws ActionException,
           WorkflowException,
           CreateException,
           TransactionDemarcationException,
           EJBException;

           
  /**
   * This method will initialize the process with a 
   * global workflow definition id. If there is no global workflow 
   * defined this process will be initialized to the default workflow 
   * definition.          
   * @param pProcess the global process to initialize with.
   * @param pOrigKey the repository id of the process.
   */
  atg.epub.project.Process initializeProcessWithGlobalWorkflow( 
    atg.epub.project.Process pProcess, String pOrigKey) 
    throws ActionException, WorkflowException, CreateException,
           TransactionDemarcationException, EJBException;          
           
  //-----------------------------------------------------------------------
  // Overrides of javax.ejb.EJBHome

  public atg.epub.project.Process create()
    throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Narrows the inherited home create to return Process. The id is the RepositoryItem id of the
   * new process, the same key that findById and findByPrimaryKey take.
   */
  public atg.epub.project.Process create(java.lang.String id)
    throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Finds an existing Process by its RepositoryItem id and reports a miss through FinderException.
   * It covers the same key as findById, which also wraps the result as a client view.
   */
  public atg.epub.project.Process findByPrimaryKey(java.lang.String id)
    throws javax.ejb.FinderException, javax.ejb.EJBException;
}
