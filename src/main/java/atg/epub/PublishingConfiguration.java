/*
 * Central publishing configuration component, reachable statically. doStartService first
 * initializes the publishing homes through EPubHomes and only then publishes this instance in
 * sConfiguration. As a result, getPublishingConfiguration never returns a configuration whose
 * homes failed to initialize. doStopService clears it again. The other members are component
 * properties, set by configuration before start.
 */
package atg.epub;

import atg.deployment.server.DeploymentServer;
import atg.epub.project.EPubHomes;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.Repository;
import atg.userdirectory.UserDirectory;
import atg.versionmanager.VersionManager;

/**
 * The services publishing works with (publishing repository, version manager, deployment
 * server, ...) and its settings. On start it becomes the configuration
 * {@link #getPublishingConfiguration} returns and registers the publishing homes.
 */
public class PublishingConfiguration extends GenericService
{
  /**
   * Set by doStartService and cleared by doStopService; with several instances it holds the last
   * one that started successfully.
   */
  static PublishingConfiguration sConfiguration;

  Repository mPublishingRepository;
  Repository mProcessDataRepository;
  VersionManager mVersionManager;
  DeploymentServer mDeploymentServer;
  UserDirectory mUserDirectory;
  PublishingBackgroundingService mBackgroundingService;
  /**
   * The default of -1 means approval always resolves the non-conflicting versions until
   * configuration sets a count.
   */
  int mAutoConflictResolutionSkipCount = -1;
  /**
   * Defaults to false, so workflow target parameters are treated as target names unless configured
   * otherwise.
   */
  boolean mQueryWorkflowTargetByID;

  /** The running configuration, or null before one started */
  public static PublishingConfiguration getPublishingConfiguration() {
    return sConfiguration;
  }

  @Override
  public void doStartService() throws ServiceException {
    try {
      EPubHomes.initialize();
    }
    catch (atg.datamodel.DataModelException exc) {
      // The DataModelException becomes a ServiceException, the start fails, and sConfiguration
      // keeps its previous value.
      throw new ServiceException(exc);
    }
    sConfiguration = this;
  }

  @Override
  public void doStopService() throws ServiceException {
    // Cleared only if this instance is still the published one, so stopping an older instance
    // leaves a newer one in place.
    if (sConfiguration == this)
      sConfiguration = null;
  }

  /** The repository of projects, processes, histories, targets and table mappings */
  public Repository getPublishingRepository() { return mPublishingRepository; }
  public void setPublishingRepository(Repository pRepository) { mPublishingRepository = pRepository; }

  /** The repository holding the data items processes create */
  public Repository getProcessDataRepository() { return mProcessDataRepository; }
  public void setProcessDataRepository(Repository pRepository) { mProcessDataRepository = pRepository; }

  public VersionManager getVersionManager() { return mVersionManager; }
  public void setVersionManager(VersionManager pVersionManager) { mVersionManager = pVersionManager; }

  public DeploymentServer getDeploymentServer() { return mDeploymentServer; }
  public void setDeploymentServer(DeploymentServer pDeploymentServer) { mDeploymentServer = pDeploymentServer; }

  /** The directory of the users who act in workflows */
  public UserDirectory getUserDirectory() { return mUserDirectory; }
  public void setUserDirectory(UserDirectory pUserDirectory) { mUserDirectory = pUserDirectory; }

  public PublishingBackgroundingService getBackgroundingService() { return mBackgroundingService; }
  public void setBackgroundingService(PublishingBackgroundingService pService) { mBackgroundingService = pService; }

  /**
   * Out-of-date versions from which on approval doesn't resolve the non-conflicting ones;
   * -1: always resolve
   */
  public int getAutoConflictResolutionSkipCount() { return mAutoConflictResolutionSkipCount; }
  public void setAutoConflictResolutionSkipCount(int pCount) { mAutoConflictResolutionSkipCount = pCount; }

  /** True if the target parameter of workflow actions is a target id, else a target name */
  public boolean getQueryWorkflowTargetByID() { return mQueryWorkflowTargetByID; }
  public void setQueryWorkflowTargetByID(boolean pByID) { mQueryWorkflowTargetByID = pByID; }
}
