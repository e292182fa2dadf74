package atg.versionmanager;

import atg.versionmanager.exceptions.VersionException;

/** The version of an asset being changed in a workspace. */
public interface WorkingVersion extends AssetVersion {
  /** True if the asset is new in the workspace. */
  boolean isAdded() throws VersionException;
  /** True if the asset is deleted in the workspace. */
  boolean isDeleted() throws VersionException;
  /** True if this version is based on the branch's current version of the asset. */
  boolean isUpToDate();
  /** Bases this version on the branch's current one, if that one brings no conflict; true if it did. */
  boolean resolveNonConflicting() throws VersionException;
}
