package atg.epub.project.pv;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.History;
import atg.epub.project.InvalidAssetException;
import atg.epub.project.Project;
import atg.epub.project.ProjectEnumStatus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;
import atg.workflow.process.action.VersionConflictException;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.jms.JMSException;

/**
 * <p>
 * The pv variety remote interface for the Project EJB.
 * </p>
 *
 */
public interface Project_PV
  extends Project
{
  //-----------------------------------------------------------------------
  // Relationship getters.
  //
  /**
   * <p>
   * Returns a Set of id Strings represnting the Assets which
   * are related to this Project.  It will be empty if there are no
   * related Assets.
   * </p>
   *
   * @see Project#getAssets()
   */
  Set getAssets()
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns a flag indicating whether the value of the property  related to this Project.  It will be false by default.
   * </p>
   *
   */
  boolean isCheckedIn()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a flag indicating whether a property is set or not related to this Project.  It will be false by default.
   * </p>
   *
   */
  boolean getHasCheckedIn()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a flag indicating whether the checkedIn property.
   * </p>
   *
   */
  void setCheckedIn(boolean pCheckedIn)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a flag indicating whether the property is set or not.
   * </p>
   *
   */
  void setHasCheckedIn(boolean pHasCheckedIn)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Set of id Strings represnting the Assets which
   * have been checked in as part of this Project.  It will be empty
   * if no Assets have been checked in.
   * </p>
   *
   */
  Set getCheckedInAssets()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Date representing when this Project was
   * checked into Version Manager.
   * </p>
   *
   * @see Project#getCheckinDate()
   */
  Timestamp getCheckinDate()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Date representing when this Project was
   * checked into Version Manager.
   * </p>
   *
   * @see Project#setCheckinDate(Timestamp)
   */
  void setCheckinDate(Timestamp pCheckinDate)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Date representing when this Project was
   * completed.
   * </p>
   *
   */
  Timestamp getCompletionDate()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Date representing when this Project was
   * completed.
   * </p>
   *
   */
  void setCompletionDate(Timestamp pCompletionDate)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Date representing when this Project was
   * created.
   * </p>
   *
   */
  Timestamp getCreationDate()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Date representing when this Project was
   * created.
   * </p>
   *
   */
  void setCreationDate(Timestamp pCreationDate)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns the RepositoryItem representing who initiated this Project.
   * </p>
   *
   */
  RepositoryItem getCreator()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the RepositoryItem representing who initiated this Project.
   * </p>
   *
   */
  void setCreator(RepositoryItem pCreator)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Date when the
   * Target approved deployment of this Project.
   * </p>
   *
   */
  Map getDeploymentApprovalTimes()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Map where
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Date when the
   * Target approved deployment of this Project.
   * </p>
   *
   */
  void setDeploymentApprovalTimes(Map pDeploymentApprovalTimes)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the id Strings of the
   * Deployments for this Project on those Targets.
   * </p>
   *
   */
  Map getDeploymentIds()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the id Strings of the
   * Deployments for this Project on those Targets.
   * </p>
   *
   */
  void setDeploymentIds(Map pDeploymentIds)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Strings of the
   * Snapshots for this Project on those Targets.
   * </p>
   *
   */
  Map getDeploymentSnapshots()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Strings of the
   * Snapshots for this Project on those Targets.
   * </p>
   *
   */
  void setDeploymentSnapshots(Map pDeploymentSnapshots)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Statuses of
   * Deployments for this Project on those Targets.
   * </p>
   *
   */
  Map getDeploymentStatuses()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Statuses of
   * Deployments for this Project on those Targets.
   * </p>
   *
   */
  void setDeploymentStatuses(Map pDeploymentStatuses)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Date when the
   * Target began deployment of this Project.
   * </p>
   *
   */
  Map getDeploymentTimes()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the Map with 
   * keys representing the id Strings of Targets in which
   * this Project is involved and values representing the Date when the
   * Target began deployment of this Project.
   * </p>
   *
   */
  void setDeploymentTimes(Map pDeploymentTimes)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns a String which describes this Project
   * to end users.
   * </p>
   *
   */
  String getDescription()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a String which describes this Project to
   * end users.
   * </p>
   *
   */
  void setDescription(String pDescription)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a String which identifies this Project
   * to end users.  May be null.
   * </p>
   *
   */
  String getDisplayName()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a String which identifies this Project to
   * end users.
   * </p>
   *
   */
  void setDisplayName(String pDisplayName)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a flag indicating whether the value of the property  related to this Project.  It will be false by default.
   * </p>
   *
   */
  boolean isEditable()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a flag indicating whether a property is set or not related to this Project.  It will be false by default.
   * </p>
   *
   */
  boolean getHasEditable()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a flag indicating whether the editable property.
   * </p>
   *
   */
  void setEditable(boolean pEditable)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a flag indicating whether the property is set or not.
   * </p>
   *
   */
  void setHasEditable(boolean pHasEditable)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a <code>List</code> of <code>RepositoryItem</code>s
   * representing all of the history entries for this Project.
   * </p>
   *
   */
  List getHistory()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a <code>List</code> of <code>RepositoryItem</code>s
   * representing all of the history entries for this Project.
   * </p>
   *
   */
  void setHistory(List pHistory)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a String which uniquely identifies this Project.
   * </p>
   *
   */
  String getId()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a String which uniquely identifies this Project.
   * </p>
   *
   */
  void setId(String pId)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a flag indicating whether the value of the property Locked related to this Project.  It will be false by default.
   * </p>
   *
   */
  boolean isLocked()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a flag indicating whether a property is set or not related to this Project.  It will be false by default.
   * </p>
   *
   */
  boolean getHasLocked()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a flag indicating whether the locked property.
   * </p>
   *
   */
  void setLocked(boolean pLocked)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a flag indicating whether the property is set or not.
   * </p>
   *
   */
  void setHasLocked(boolean pHasLocked)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns the status of this Project.
   * </p>
   *
   */
  ProjectEnumStatus getStatus()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets the status of this Project.
   * </p>
   *
   */
  void setStatus(ProjectEnumStatus pStatus)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns a String which gives details about the current
   * status of this Project.
   * </p>
   *
   */
  String getStatusDetail()
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Sets a String which gives details about the current
   * status of this Project.
   * </p>
   *
   */
  void setStatusDetail(String pStatusDetail)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns an int which identifies the version of this Project.
   * </p>
   *
   */
  int getVersion()
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns a flag indicating whether the version property is set
   * for this Project.
   * </p>
   *
   */
  boolean getHasVersion()
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns the RepositoryItem which represents
   * the Workflow used by this Project.
   * </p>
   *
   */
  RepositoryItem getWorkflow()
    throws javax.ejb.EJBException;
  

  /**
   * <p>
   * Returns the workflow id which was used to create the workflow 
   * on this project.  
   * </p>
   */
  String getWorkflowId() 
    throws javax.ejb.EJBException;
  
   /** 
   * <p>
   * Sets the workflow id used to create the workflow for this 
   * project. 
   * </p>
   */
  void setWorkflowId(String pWorkflowId) 
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Returns a String which represents the id of the Workspace in which
   * this Project's Assets are being accumulated.
   * </p>
   *
   */
  String getWorkspace()
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Sets a String which represents the id of the Workspace in which
   * this Project's Assets are being accumulated.
   * </p>
   *
   */
  void setWorkspace(String pWorkspace)
    throws javax.ejb.EJBException;
  
  /**
   * <p>
   * Returns a flag indicating whether this RepositoryItem
   * has been deleted.
   * </p>
   *
   * @return <code>true</code> if this Project has been
   * deleted; <code>false</code> otherwise.
   */
  
  boolean isRemoved()
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Intializes the targeted Project as a copy of this Project.
   * </p>
   *
   */
  void copyTo(atg.epub.project.Project pTarget)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Writes this instance to its underlying RepositoryItem.
   * </p>
   *
   * @exception javax.ejb.EJBException if an error occurs
   * writing the RepositoryItem.
   */
  void writeInstance()
    throws javax.ejb.EJBException;

  /**
   * <p>
   * Prepares this instance to be written.
   */
  void prepareInstanceForWrite()
    throws javax.ejb.EJBException;


  /**
   * <p>
   * Returns the flag indicating whether the RepositoryItem
   * underlying this Project may be modified (or is mutable).</p>
   *
   * @return <code>true</code> if the underlying RepositoryItem is mutable.
   */
  boolean _isMutable();

   //------------------------------------------------------------------------
   // Custom Interface Methods

  /**
   * <p>
   * Commits all changes to a Project after having checked in all
   * Assets to the Version Manager server.
   * </p>
   *
   * @param aLabelAsset the Label to be applied to all Assets in this Project.
   * @param anAssignee the assignee.
   */
  void checkin(
    String aLabelAsset,
    String anAssignee
  )
    throws LockManagerException,
           VersionException,
           VersionConflictException,
           TransactionDemarcationException,
           PublishingException,
           AssetLockException,
           javax.ejb.EJBException;

  /**
   * <p>
   * Returns a flag indicating whether all Assets in this Project have
   * the proper versions and all other Projects which are dependent upon
   * one or more Assets in this Project have the proper versions.
   * </p>
   *
   */
  boolean isAssetsUpToDate()
    throws VersionException, javax.ejb.EJBException;

  /**
   * <p>
   * Returns a flag indicating whether all Assets in this Project have
   * the proper versions and all other Projects which are dependent upon
   * one or more Assets in this Project have the proper versions.
   * </p>
   *
   */
  boolean getAssetsUpToDate()
    throws VersionException, javax.ejb.EJBException;

  /**
   * <p>
   * Completes this Project.
   * </p>
   * @param isNotifyOnFinish notification on finish?
   * @throws WorkflowException 
   * @throws TransactionDemarcationException 
   */
  void complete(boolean isNotifyOnFinish)
    throws TransactionDemarcationException, 
    WorkflowException, 
    FinderException,
    JMSException,
    javax.ejb.EJBException;
    
  /** 
   * completes this project
   * @throws javax.ejb.EJBException
   * @throws JMSException 
   * @throws FinderException 
   * @throws WorkflowException 
   * @throws TransactionDemarcationException 
   */
  void complete()
    throws TransactionDemarcationException, WorkflowException, 
    FinderException, JMSException, javax.ejb.EJBException;  
    
  /**
   * <p>
   * Abandons this Project.
   * </p>
   *
   */
  void abandon()
    throws TransactionDemarcationException, WorkflowException, 
      FinderException, JMSException, javax.ejb.EJBException;

  /**
   * <p>
   * Adds a new history entry to this Project.
   */
  History addHistory(final String pAction, final String pElementPath, final String pCommitNotes, final Collection commentList )
    throws CreateException, TransactionDemarcationException, javax.ejb.EJBException;

  
 /**
  * <p>
    * This method deletes all lock wrappers and removes the item from the
    * database.  The caller of this method MUST have a company context.
    * @param pEffector the authority who's responsible for this delete.
    *
 */
  public void delete(final String pEffector)
    throws RemoveException, VersionException,
    DeploymentException, PublishingException,
    TransactionDemarcationException, JMSException,
    javax.ejb.EJBException;

  /** 
   * <p> 
   * This method deletes all lock wrappers and removes the item from the
   * database.  The caller of this method MAY have a company context.
   * @param pForce whether to force deletion.
   * @param pEffector the authority who's responsible for this delete.
   *
   *
   */
  public void delete (
    int    pForce,
    String pEffector)
    throws RemoveException, VersionException,
    DeploymentException, PublishingException,
    TransactionDemarcationException, JMSException,
    javax.ejb.EJBException;
  

  /** 
  * The given set of assetIds should be added to the workspace associated with
  * this Project.
  */
  public void  addAsset(String[] pAssetIds)
    throws InvalidAssetException, RepositoryException,
           VersionException, TransactionDemarcationException,
           LockManagerException, PublishingException,
           javax.ejb.EJBException;

 
 /**
  * <p>
  * Determines whether the provided asset is part of this Project.
  *
  *
  */
  public boolean assetInProject(VersionManagerURI pAsset)
    throws InvalidAssetException, javax.ejb.EJBException;
  
  /**
  * Reverts the given asset in this project.
  */
  public void revertAsset (VersionManagerURI pAssetId, String pWorkingDir)
    throws InvalidAssetException, VersionException,
           TransactionDemarcationException, RepositoryException,
           javax.ejb.EJBException;
  
  /**
  * This method is responsible for discarding the given set of assets
  * from the workspace associated with this project.
  */
   public void discardAsset (String[] pAssetIds)
     throws InvalidAssetException, PublishingException,
            VersionException, TransactionDemarcationException,
            javax.ejb.EJBException;

  //-----------------------------------------------------------------------
  //  Deployment lifecycle methods
  
  /**
   * <p>
   * This method updates the deployment statuses
   * with given status code.
   * </p>
   *
   * @param pTargetId target id
   * @param pStatus the status to set the project's status
   */
  void updateDeploymentStatuses(
    String  pTargetId,
    Integer pStatus)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * This method updates the deployment snapshot
   * </p>
   *
   * @param pTargetId target id
   * @param pSnapshot 
   */
  void updateDeploymentSnapshots(
    String pTargetId,
    String pSnapshot)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * This method updates a time the deployment started 
   * for a specific target
   * </p>
   *
   * @param pTargetId target id
   * @param pTime a deployment time
   */
  void updateDeploymentTimes(
    String pTargetId,
    Timestamp pTime)
    throws javax.ejb.EJBException;

  /**
   * <p>
   * This method updates the deployment id
   * for a specific target
   * <p>
   * @param pTargetId target id
   * @param pDeploymentId  a deployment Id
   */
  void updateDeploymentIds(
    String pTargetId,
    String pDeploymentId)
    throws javax.ejb.EJBException;


  // Project instance specific methods

  /**
   * <p>
   * This method resolves the Workspace of this project.
   * @return workspace a workspace of this project
   */
  Workspace resolveWorkspace() throws PublishingException, VersionException, 
    javax.ejb.EJBException;

  //-----------------------------------------------------------------------
  // Project deployment lifecycle methods

  /**
   * <p>
   * This method approves a deployment.
   * </p>
   *
   * @param pTarget the DeploymentTarget
   */
  public void approveDeployment(atg.deployment.server.Target pTarget)
    throws PublishingException, VersionException, AssetLockException,
           javax.ejb.EJBException;

  /**
   * <p>
   * This method approves a deployment for all deployment targets for a project.
   * </p>
   */
  public void approveDeployment()
    throws PublishingException, VersionException, AssetLockException, 
           javax.ejb.EJBException;

  /**
   * <p>
   * This method renounces all deployments for a project.
   * </p>
   *
   * @param pEffector the person who renounced this deployment
   */
  public void renounce(String pEffector)
    throws PublishingException, javax.ejb.EJBException, JMSException;

  /**
   * <p>
   * This method renounces a deployment for a project.
   * </p>
   *
   * @param pTarget the DeploymentTarget
   * @param pEffector the person who renounced this deployment
   */
  public void renounce(atg.deployment.server.Target pTarget, String pEffector)
    throws PublishingException, javax.ejb.EJBException, JMSException;


  /**
   * <p>
   * This method acquires asset locks
   * </p>
   *
   */
  void acquireAssetLocks()
    throws PublishingException, VersionException, AssetLockException,
           javax.ejb.EJBException;

  /**
   * <p>
   * This method releases asset locks
   * </p>
   *
   */
  void releaseAssetLocks()
    throws PublishingException, VersionException, javax.ejb.EJBException;

  /**
   * <p>
   * This method revokes a deployment approval
   * </p>
   *
   * @param pTarget - target for deployment
   */
  void revokeDeploymentApproval(Target pTarget)
    throws PublishingException, JMSException, 
           TransactionDemarcationException,
           javax.ejb.EJBException;

  /**
   * <p>
   * This method reopens a project for editing.
   * </p>
   *
   */
  public void reopen()
    throws PublishingException, VersionException, javax.ejb.EJBException;

  /**
   * <p>
   * This method attempts to revert a project back to a snapshot before
   * the project was deployed to the target.
   * <p>
   * @param aTarget the target for deployment
   * @param aSnapshot the snapshot previous to the current deployment
   * @param aDeployedProject the time of the current deployment
   */
  void revertDeployment( Target aTarget,
                         String aSnapshot,
                         Calendar aDeployedProject)
    throws PublishingException, VersionException, DeploymentException,
           javax.ejb.EJBException;

  /**
   * <p>
   * This method attempts to revert a project back to a previous snapshot
   * before the current one.
   * <p>
   * @param aTarget the target for deployment
   * @param aCurrentDeploymentTime the time of the current deployment
   */
  void revertDeployments( String aTarget,
                          Calendar aCurrentDeploymentTime )
    throws PublishingException, VersionException, DeploymentException,
           javax.ejb.EJBException;

    
  /**
    * <p> 
    * Finds the cross project dependencies which removing this Project would break.
    * 
    * @param pProjects A Collection of other Projects to check.
    * 
    * @return A Collection of the conflicting dependencies.
    */
  
  public Collection findCrossProjectDeleteDependencies (final Collection pProjects) 
                 throws VersionException, TransactionDemarcationException,
                           javax.ejb.EJBException;

}
