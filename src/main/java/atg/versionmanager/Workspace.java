/*
 * Declares a line in which items are checked out into working versions and compared with the
 * parent branch's current versions. Working versions that bring no conflict are brought up to
 * date, and checkIn then makes the working versions the branch's current versions. The out-of-date
 * queries report on that comparison.
 */
package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;
import java.util.Set;

/**
 * A line where assets are changed as working versions before they are checked in to its
 * parent branch.
 */
public interface Workspace extends DevelopmentLine {
  VersionManager getVersionManager();
  boolean isCheckedIn();
  /** True if no working version is based on an older version than the branch's current one. */
  boolean isUpToDate() throws VersionException;
  /** The working versions that are not up to date. */
  Set getOutOfDateVersions() throws VersionException;
  int getCountOfOutOfDateVersions() throws VersionException;
  /** Brings every out-of-date working version that has no conflict up to date. */
  void resolveAllNonConflicting() throws VersionException;
  /** Makes the working versions the current versions of the parent branch. */
  void checkIn() throws VersionException;

  /** Starts changing the asset of pItem in this workspace; its working version */
  WorkingVersion checkOut(atg.repository.RepositoryItem pItem) throws VersionException;
}
