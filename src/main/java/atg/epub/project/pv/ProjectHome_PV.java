package atg.epub.project.pv;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.InvalidStateException;
import atg.epub.project.Project;
import atg.epub.project.ProjectHome;
import atg.process.action.ActionException;
import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;

import java.sql.Timestamp;
import java.util.Collection;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

public interface ProjectHome_PV
  extends ProjectHome {
  //-----------------------------------------------------------------------
  // Overrides of javax.ejb.EJBHome

  public atg.epub.project.Project create()
    throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Narrows the inherited home create to return Project, so callers need no cast. The id is the
   * repository id of the new project.
   */
  public atg.epub.project.Project create(java.lang.String id)
    throws javax.ejb.CreateException, javax.ejb.EJBException;

  /**
   * Takes the same repository id as findById and reports a miss through FinderException.
   */
  public atg.epub.project.Project findByPrimaryKey(java.lang.String pRepositoryId)
    throws javax.ejb.FinderException, javax.ejb.EJBException;


  //-----------------------------------------------------------------------
  // Collection finders
  //
  /**
   * <p> 
   * This method proxies the BusinessEJB method of the same name.  It
   * additionally wraps the resulting RepostoryItems in Project
   * views and returns that Collection.
   * @see BusinessEJB#findActiveAndLocked(int, int)
   */
  Collection findActiveAndLocked(   
    final int pOffset,
    final int pCount)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method proxies the BusinessEJB method of the same name.  It
   * additionally wraps the resulting RepostoryItems in Project
   * views and returns that Collection.
   * @see BusinessEJB#findAllProjects(int, int)
   */
  Collection findAllProjects(
    int pOffset,
    int pCount)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds a project by repository id
   * </p>
   *
   * @param pId the repository id of the
   * project
   */
  public atg.epub.project.Project findById(String pId)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds projects checked in on or before given date
   * </p>
   *
   * @param pDate the date to query for
   */
  Collection findCheckedInPriorToInclusive(
    final Timestamp pDate,
    int pOffset,
    int pCount
  )
    throws FinderException, EJBException;

  /**
   * <p>
   * This method proxies the BusinessEJB method of the same name.  It
   * additionally wraps the resulting RepostoryItems in Project
   * views and returns that Collection.
   * @see BusinessEJB#findCheckedInProjects(int, int)
   */
  Collection findCheckedInProjects(
    int pOffset, int pCount)
    throws FinderException, EJBException;

  
  /**
   * <p> 
   * This method proxies the BusinessEJB method of the same name.  It
   * additionally wraps the resulting RepostoryItems in Project
   * views and returns that Collection.
   * @see BusinessEJB#findEditableProjectsSort(boolean, int, int, String)
   */
  Collection findEditableProjectsSort(   
    final boolean pEditable,
    final int pOffset,
    final int pCount,
    final String pSortField)
    throws FinderException, EJBException;


  //-----------------------------------------------------------------------
  // Counts
  /**
   * <p>
   * This method finds count of all completed <code>Project</code>s.
   */
  public int countOfAllCompletedProjects()
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds count of all <code>Projects</code>.
   */
  public int countOfAllProjects()
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds count of checked in <code>Projects</code>.
   * </p>
   *
   * @see BusinessEJB#countOfCheckedInProjects()
   */
  int countOfCheckedInProjects()
    throws FinderException, EJBException;
  
  
  //-----------------------------------------------------------------------
  // Single item finders

  /**
   * <p>
   * This method finds project by matching deployment snapshot
   * </p>
   *
   * @param pSnapshot a deployment snapshot
   */
  public atg.epub.project.Project findProjectByDeploymentSnapshot(String pSnapshot)
    throws FinderException, EJBException;

  /** 
   * <p>
   * Searches for <code>Project</code> by workspace name
   */
  atg.epub.project.Project findProjectByWorkspaceName(String pWorkspaceName)
    throws FinderException, EJBException;

  
  /**
   * Searches for <code>Project</code> by status
   */
  public Collection findProjectsByStatus(String status, int startIndex, int size)
    throws FinderException, EJBException;
  
  /**
   * Unpaged total for findProjectsByStatus with the same status string, so callers can work out
   * how many pages to request. It shares its status filter with findProjectsByStatusSort.
   */
  int countProjectsByStatus(String status) 
    throws FinderException, EJBException;

  /** 
   * Searches for <code>Project</code> by status with sorting capability added to the query.
   */
  Collection findProjectsByStatusSort(String pStatus, int pOffset, int pCount, String pSortField)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds projects checked in later than given date  
   * </p>
   *
   * @param pDate the date to query for
   * @return <code>Collection</code> of projects found
   * @exception FinderException If a problem occurs creating the query
   *   statement or executing it.
   * @exception EJBException If an error occurs.
   */
  Collection findProjectsCheckedInLaterThan(
    final Timestamp pDate,
    int pOffset,
    int pCount
  )
    throws FinderException, EJBException;

  
  /**
   * <p>
   * This method creates client views from a Collection of
   * RepositoryItems.  If the Collection is empty, the return value
   * will also be empty.  Otherwise, each RepositoryItem will be wrapped
   * with an Project_PV instance and this method will return a
   * Collection of all the results.
   * </p>
   *
   * @param pRepositoryItems the Collection we want to return views on.
   *
   * @return a client view on pRepositoryItems, as described above.
   */
  Collection wrapRepositoryItems(
    Collection pRepositoryItems);

  /**
   * <p>
   * This method creates a client view from a RepositoryItem.  If
   * pRepositoryItem is null, then this method will return null.
   * Otherwise, we'll wrap pRepositoryItem with an
   * Project_PV instance.
   * </p>
   *
   * @param pRepositoryItem the RepositoryItem we want to return a
   * view of.
   *
   * @return a client view of pRepositoryItem, as described above.
   */
  atg.epub.project.Project wrapRepositoryItem(
    RepositoryItem pRepositoryItem);

  /**
   * <p>
   * This method finds projects deployed to target
   * </p>
   *
   * @param pTargetId the repository of a Target
   */
  Collection findDeployedToTarget(String pTargetId, int pOffset, int pCount)
    throws FinderException, EJBException;

  /**
   * <p>
   * This method finds count of projects deployed to target
   * </p>
   *
   * @param pTargetId the repository of a Target
   */
  int findCountOfDeployedToTarget  (String pTargetId)
    throws EJBException, FinderException;

  /**
   * <p>
   * This method finds count of active projects deployed to target
   * </p>
   *
   * @param pTargetId the repository of a Target
   */
  int findCountOfActiveDeployedToTarget  (String pTargetId)
    throws EJBException, FinderException;
  
  /**
   * <p>
   * This method finds count of checked in projects deployed to target
   * </p>
   *
   * @param pTargetId the repository of a target
   */
  int findCountOfCheckedinDeployedToTarget  (String pTargetId)
    throws EJBException, FinderException;

  /**
   * <p>
   * This method finds projects deployed checkedin to target
   * </p>
   *
   * @param pTargetId the repository of a Target
   */
  Collection findCheckedInDeployedToTarget(String pTargetId, int pOffset, int pCount)
    throws FinderException, EJBException;
  
  
  /**
   * <p>
   * This method finds the latest project (by checkin date)
   * deployed to target
   * </p>
   *
   * @param pTargetId the repository of a Target
   */
  Project findLatestCheckedInDeployedToTarget(String pTargetId)
    throws FinderException, EJBException;
   
   
   /**
    * <p> 
    * find from database if asset has been assigned other 
    * than given deployment snaphot
    * @param pDeploySnapshot
    */
   Project findByDeploymentSnapshot(
     String pId,
     String pDeploySnapshot)
     throws FinderException, EJBException;


   /**
    * <p>
    * This method finds active projects deployed to target and
    * wraps the resulting RepostoryItems in Project
    * views and returns that Collection.
    */
   Collection findActiveDeployedToTarget(
      String pTargetId, int pOffset, int pCount)
      throws FinderException, EJBException;
    
   
   /**
    * <p>
    * This method finds projects active in application
    * </p>
    * @param pOffset the index offset into the returned 
    *        list
    * @param pCount  the size of the list
    * @return        list of found projects
    * @throws EJBException
    * @throws FinderException
    */
   Collection findActive(int pOffset, int pCount) 
     throws FinderException, EJBException;

   /**
    * <p>
    * This method finds orphaned projects for target
    * </p>
    *
    * @param pTargetId the repository of a Target
    */
   Collection findOrphanedForTarget(String pTargetId, int pOffset, int pCount)
     throws FinderException, EJBException;
   
    /* Find projects with last version checked in, not yet deployed to target
     * @param pTargetId assets from projects must not be deployed to this target
     */
    public Collection findCheckedInNotDeployedToTarget(String pTargetId, int pOffset, int pCount)
      throws FinderException, EJBException;

    /**
     * pStatus is an Integer deployment status code for pTargetId, the same type that Project_PV
     * stores per target through updateDeploymentStatuses. By contrast, the project status finders
     * take a String. Results are paged by pOffset and pCount.
     */
    Collection findByDeploymentStatus(
      String     pTargetId,
      Integer    pStatus , 
      int        pOffset, 
      int        pCount)
 throws FinderException, EJBException;

    /** 
    * returns last checkedin project
    **/
    public atg.epub.project.Project findLastestCheckedIn() 
        throws FinderException, EJBException;

  /**
   * <p>
   * This method will take a workspace id and find the associated ePublishing
   * Project with that workspace.  This is used for applications that modify
   * assets through Version Manager and need to make initial custom
   * associations to ePublishing that are not where-used tracked.
   * 
   *    </p>
   *    <ul>
   *       <li>Finds the Workspace bean for the given <code>pWorkspaceId</code>.</li>
   *       <li>Finds the EPublishing <code>Project</code> that has the same worksapce 
   * name as the one found above.</li>
   *    </ul>
   * </p>
   * 
   * <p>Relies on the calling code to maintain Transaction integrity. Does not start or
   * end a transaction.</p>
   * 
   * @param pWorkspaceId the Version Manager id of the Workspace to query for.
   * @return an EPublishing <code>Project</code> Object for the given <code>pWorkspaceId</code>.
   * If a project could not be found return null.
   * @throws VersionException if there were version management errors
   * @throws FinderException if there were problems looking up the data.
   */
  public atg.epub.project.Project findProjectByWorkspaceId(
    String pWorkspaceId)
    throws FinderException, VersionException, EJBException;

    // 
  // Factory-like methods


  /**
   * <p>
   * A convenience method.  Creates a Project then calls initializeProject.
   * </p>
   *
   * @see #initializeProject
   */
  atg.epub.project.Project createProject(
    atg.epub.project.Process pProcess,
    String pOrigKey,
    String pProjectNameDetail)
    throws ActionException,
           WorkflowException,
           CreateException,
           InvalidStateException,
           VersionException,
           TransactionDemarcationException,
           EJBException;

  /**
   * <p>
   * A convenience method.  Creates a Project then calls initializeProject.
   * </p>
   *
   * @see #initializeProject
   */
  atg.epub.project.Project createProject(
    atg.epub.project.Process pProcess,
    String pOrigKey,
    String pProjectName,
    String pWorkspaceName)
    throws ActionException,
           WorkflowException,
           CreateException,
           InvalidStateException,
           VersionException,
           TransactionDemarcationException,
           EJBException;

  
  /**
   * <p>
   * A convenience method.  Creates an Project.
   * </p>
   *
   * @param pProcess the Process which started this workflow.
   * @param pOrigKey the ui-specific name associated with this project.
   * @param pProjectName the display name of this project.
   * @param pWorkspaceName the display name of the workspace for this project.
   * if null a workspace will automatically be created.
   *  
   */
  atg.epub.project.Project createProjectForImport(
    atg.epub.project.Process pProcess,
    String  pOrigKey,
    String  pProjectName,
    String  pWorkspaceName)
    throws CreateException, RemoveException,
           FinderException, EJBException;

  /**
   * <p>
   * This method creates a valid initialized Project with the
   * given process manager and action.  If the process manager is
   * already initialized, it is unaffected by this method.  The
   * action is used to get the correct initial state for the
   * Project.
   * </p>
   *
   * @param pProcess The Process which is responsible for the Process.
   * @param pProject the Project to initialize this into.
   * @param pOrigKey the RepositoryItem id for the process.
   *
   * @return the passed in Project in an initialized state.
   */
  atg.epub.project.Project initializeProject(
    atg.epub.project.Process pProcess,
    atg.epub.project.Project pProject,
    String pOrigKey)
    throws ActionException,
           WorkflowException,
           CreateException,
           InvalidStateException,
           VersionException,
           TransactionDemarcationException,
           EJBException;

  /**
   * <p>
   * This is an overloaded version of the above method with a project
   * name detail parameter.
   * </p>
   *
   * @see #initializeProject(atg.epub.project.Process, Project, String)
   */
  atg.epub.project.Project initializeProject(
    atg.epub.project.Process pProcess,
    atg.epub.project.Project pProject,
    String pOrigKey,
    String pProjectNameDetail)
    throws ActionException,
           WorkflowException,
           CreateException,
           InvalidStateException,
           VersionException,
           TransactionDemarcationException,
           EJBException;

  /** 
   * <p>
   * This creates only the Project and sets neccessary
   * values but DOES NOT start any workflow yet
   */
  atg.epub.project.Project initializeProjectWithoutWorkflow(
     atg.epub.project.Process pProcess,
    atg.epub.project.Project pProject)
    throws  CreateException,
            InvalidStateException,
            VersionException,
            TransactionDemarcationException,
            EJBException; 
   
   /**
    * This method will initialize the project with a 
    * global workflow definition id. If there is no global workflow 
    * definition id this project will be initialized to the default workflow 
    * definition.          
    * @param pProcess the global process to initialize with.
    * @param pProject the project to initialize.
    * @param pOrigKey the repository id of the project.
    */
   public atg.epub.project.Project initializeProjectWithGlobalWorkflow(
      atg.epub.project.Process pProcess,
      atg.epub.project.Project pProject, String pOrigKey)
      throws ActionException, WorkflowException, CreateException,
        InvalidStateException, VersionException,TransactionDemarcationException, 
        EJBException;
        
   /**
     * <p>
     * This method returns an array of dependent projects of current set of projects
     * </p>
     *
     * @param pTargetId  deployment target
     * @param pProjects new set of projects to check for deps
     * @param forceCheck force the dependency check
    */
    public Project[] findDeploymentPrerequisites(String pTargetId, Project[] pProjects, boolean forceCheck)
                    throws EJBException, FinderException;  
     
} // end of interface
