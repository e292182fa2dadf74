/*
 * Local interface of a publishing project, whose changes live in a version-manager workspace named
 * by getWorkspace. Its methods take the project through approval, check-in, completion or
 * abandonment, and removal. Each method declares the version, lock, workflow, messaging or
 * transaction failures its step can raise, so callers must handle them call by call.
 */
package atg.epub.project;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.repository.RepositoryException;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;
import atg.workflow.process.action.VersionConflictException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;
import javax.jms.JMSException;

/**
 * A publishing project: a set of asset changes made in a version-manager workspace, approved,
 * deployed and checked in by its process's workflow.
 */
public interface Project extends javax.ejb.EJBLocalObject
{
  String getId() throws EJBException;

  String getDisplayName() throws EJBException;

  /** The name of the project's workspace */
  String getWorkspace() throws EJBException;

  /**
   * Reports check-in as a boolean and, unlike isAssetsUpToDate, declares no version failure.
   */
  boolean isCheckedIn() throws EJBException;

  /** True if no working version of the project is out of date */
  boolean isAssetsUpToDate() throws VersionException, EJBException;

  /** The project's workspace in the version manager */
  Workspace resolveWorkspace() throws PublishingException, VersionException, EJBException;

  /** Approves the project for deployment to pTarget */
  void approveDeployment(Target pTarget) throws PublishingException, VersionException, AssetLockException, EJBException;

  /** Approves the project for deployment to every target */
  void approveDeployment() throws PublishingException, VersionException, AssetLockException, EJBException;

  /** Checks the workspace in; pUser acts, pComment tells why */
  void checkin(String pUser, String pComment)
    throws LockManagerException, VersionException, VersionConflictException, TransactionDemarcationException,
           PublishingException, AssetLockException, EJBException;

  /**
   * complete and abandon declare the same failures (workflow, finder and JMS failures besides
   * transaction demarcation), so callers can handle both alike.
   */
  void complete() throws TransactionDemarcationException, WorkflowException, FinderException, JMSException, EJBException;

  void abandon() throws TransactionDemarcationException, WorkflowException, FinderException, JMSException, EJBException;

  /** Removes the project; pEffector is the user responsible */
  void delete(String pEffector)
    throws RemoveException, VersionException, DeploymentException, PublishingException, TransactionDemarcationException,
           JMSException, EJBException;

  /**
   * Can fail on version access as well as with publishing errors, but, unlike approveDeployment,
   * declares no AssetLockException.
   */
  void releaseAssetLocks() throws PublishingException, VersionException, EJBException;

  /** Starts changing, in this project, every asset pProject changed */
  void cloneAssets(Project pProject)
    throws RepositoryException, InvalidAssetException, VersionException, TransactionDemarcationException,
           LockManagerException, PublishingException, EJBException;
}
