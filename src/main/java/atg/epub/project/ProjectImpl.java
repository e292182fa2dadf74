/*
 * Wraps a project item of the publishing repository and drives its life cycle against the version
 * manager of the running publishing configuration. Reads and writes go through the inherited get
 * and set on the held item, and every state change ends in writeInstance, which stores the item;
 * checkin also adds a history item through the history home. resolveWorkspace looks the workspace
 * up by the name in property workspace on each call, so isAssetsUpToDate, checkin and cloneAssets
 * all fail with PublishingException once that workspace can't be found. checkActive keeps approval
 * and check-in away from completed or abandoned projects.
 */
package atg.epub.project;

import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.epub.PublishingException;
import atg.repository.MutableRepositoryItem;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.factories.AssetVersionFactory;
import atg.versionmanager.factories.WorkspaceFactory;
import atg.workflow.process.action.VersionConflictException;
import java.sql.Timestamp;
import javax.ejb.CreateException;
import javax.ejb.EJBException;

/**
 * A project item of the publishing repository. Its workspace (named by property workspace) is a
 * workspace of the configured version manager; status holds a {@link ProjectEnumStatus} code;
 * locked is true while the project holds the locks of its assets (from approval on).
 */
public class ProjectImpl extends RepositoryBean implements Project
{
  public ProjectImpl(RepositoryHome pHome, MutableRepositoryItem pItem) {
    super(pHome, pItem);
  }

  public String getDisplayName() { return (String) get("displayName"); }

  public String getWorkspace() { return (String) get("workspace"); }

  public boolean isCheckedIn() { return Boolean.TRUE.equals(get("checkedIn")); }

  /** The project's status */
  public ProjectEnumStatus getStatus() { return ProjectEnumStatus.forCode((Integer) get("status")); }

  /**
   * Stores the numeric code rather than the enum object, so getStatus can map it back through
   * ProjectEnumStatus.forCode; a null pStatus fails here with NullPointerException.
   */
  void setStatus(ProjectEnumStatus pStatus) { set("status", pStatus.getCode()); }

  /** True once checked in, else if no working version is out of date */
  public boolean isAssetsUpToDate() throws VersionException {
    try {
      // A checked-in project returns true at once, so neither the version manager nor the
      // workspace is consulted after check-in.
      return isCheckedIn() || resolveWorkspace().isUpToDate();
    }
    catch (PublishingException exc) {
      // Rethrown as VersionException to fit this method's declared exception; only the message is
      // carried over.
      throw new VersionException(exc.getMessage());
    }
  }

  /**
   * The manager is looked up on every call, so it always follows the current publishing
   * configuration; _ProjectHome_ReposImpl.createProject uses it too.
   */
  static VersionManager versionManager() throws PublishingException {
    PublishingConfiguration config = PublishingConfiguration.getPublishingConfiguration();
    // A missing configuration and a configuration without a version manager end in the same
    // PublishingException.
    if (config == null || config.getVersionManager() == null)
      throw new PublishingException("No version manager is configured");
    return config.getVersionManager();
  }

  public Workspace resolveWorkspace() throws PublishingException, VersionException {
    // The version manager must also be a WorkspaceFactory, or this cast throws ClassCastException.
    Workspace workspace = ((WorkspaceFactory) versionManager()).getWorkspaceByName(getWorkspace());
    if (workspace == null)
      throw new PublishingException("Project " + getId() + " has no workspace " + getWorkspace());
    return workspace;
  }

  /**
   * pTarget plays no part; approving for a target does the same as the no-argument approval.
   */
  public void approveDeployment(Target pTarget) throws PublishingException, AssetLockException {
    approveDeployment();
  }

  /** Takes the asset locks; an open project becomes approved */
  public void approveDeployment() throws PublishingException, AssetLockException {
    // Runs before any property changes, so a completed or abandoned project throws and is left as
    // it was.
    checkActive();
    set("locked", Boolean.TRUE);
    // A project that is already checked in keeps its CHECKED_IN status and only gains the lock
    // flag.
    if (!isCheckedIn())
      setStatus(ProjectEnumStatus.APPROVED);
    writeInstance();
  }

  void checkActive() throws PublishingException {
    ProjectEnumStatus status = getStatus();
    if (status == ProjectEnumStatus.COMPLETED || status == ProjectEnumStatus.ABANDONED)
      throw new PublishingException("Project " + getDisplayName() + " is " + status);
  }

  /** Checks the workspace in, which must be up to date, and records it in the history */
  public void checkin(String pUser, String pComment) throws VersionException, VersionConflictException, PublishingException {
    // Checked before the workspace is resolved, so a closed project fails without consulting the
    // version manager.
    checkActive();
    Workspace workspace = resolveWorkspace();
    // Refuses while any working version is out of date and reports how many are; nothing in the
    // workspace or the item has changed at that point.
    if (!workspace.isUpToDate())
      throw new VersionConflictException("Project " + getDisplayName() + " has " + workspace.getCountOfOutOfDateVersions()
                                         + " out-of-date assets");
    // The version manager check-in comes before the item is touched; if it throws, the project
    // stays marked as not checked in.
    workspace.checkIn();
    set("checkedIn", Boolean.TRUE);
    set("checkinDate", new Timestamp(System.currentTimeMillis()));
    setStatus(ProjectEnumStatus.CHECKED_IN);
    // Stored before the history entry is written, so the checked-in state is kept even if
    // addHistory then throws PublishingException.
    writeInstance();
    addHistory(ProjectConstants.HISTORY_CHECKIN_ACTION, pUser, pComment);
  }

  /** Adds an entry to the project's history */
  void addHistory(String pAction, String pUser, String pComment) throws PublishingException {
    try {
      // The history home comes from ProjectConstants' persistent homes; its createItem has already
      // added the item, so the properties set below are stored by the updateItem call that
      // follows.
      MutableRepositoryItem entry = ((RepositoryHome) ProjectConstants.getPersistentHomes().getHistoryHome()).createItem();
      entry.setPropertyValue("project", getId());
      entry.setPropertyValue("action", pAction);
      entry.setPropertyValue("profile", pUser);
      entry.setPropertyValue("comment", pComment);
      entry.setPropertyValue("timestamp", new Timestamp(System.currentTimeMillis()));
      // This project's home returns the same publishing repository as every RepositoryHome, so the
      // entry lands beside the project item.
      mHome.getRepository().updateItem(entry);
    }
    catch (CreateException | atg.repository.RepositoryException exc) {
      // Both repository and creation failures become PublishingException with the original as
      // cause.
      throw new PublishingException(exc);
    }
  }

  /**
   * Sets completion time and status and stores them whatever the current status is; there is no
   * checkActive here.
   */
  public void complete() {
    set("completionDate", new Timestamp(System.currentTimeMillis()));
    setStatus(ProjectEnumStatus.COMPLETED);
    writeInstance();
  }

  public void abandon() {
    setStatus(ProjectEnumStatus.ABANDONED);
    writeInstance();
  }

  /** Releases the asset locks and removes the project item */
  public void delete(String pEffector) throws javax.ejb.RemoveException, PublishingException {
    // The lock flag is stored before the item is removed, so if remove throws the project remains,
    // unlocked.
    releaseAssetLocks();
    remove();
  }

  /**
   * Only the lock flag changes; the workspace and status are left as they are.
   */
  public void releaseAssetLocks() {
    set("locked", Boolean.FALSE);
    writeInstance();
  }

  /** True while the project holds the locks of its assets */
  public boolean isLocked() { return Boolean.TRUE.equals(get("locked")); }

  /** Checks out here every asset changed in pProject's workspace */
  public void cloneAssets(Project pProject) throws InvalidAssetException, VersionException, PublishingException {
    // A null source is reported as InvalidAssetException before any workspace is resolved.
    if (pProject == null)
      throw new InvalidAssetException("No project to clone the assets of into " + getDisplayName());
    Workspace workspace = resolveWorkspace();
    Workspace source = pProject.resolveWorkspace();
    // Walks the current asset versions under the source workspace's URI; only WorkingVersion
    // entries, the assets changed in that workspace, are checked out into this project's
    // workspace, and the rest are skipped.
    for (Object version : ((AssetVersionFactory) versionManager()).getCurrentAssetVersions(source.getURI()))
      if (version instanceof WorkingVersion)
        workspace.checkOut(((AssetVersion) version).getRepositoryItem());
  }
}
