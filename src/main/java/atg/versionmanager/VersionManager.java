/*
 * Declares how callers reach lines, asset versions and snapshots, each looked up by URI or by id,
 * together with the transaction manager that version work runs under. Every lookup may throw
 * VersionException.
 */
package atg.versionmanager;

import atg.nucleus.logging.ApplicationLogging;
import atg.versionmanager.exceptions.VersionException;
import javax.transaction.TransactionManager;

/**
 * Keeps the development lines of versioned assets and their versions.
 */
public interface VersionManager extends ApplicationLogging {
  VersionManagerURI getURI();
  /**
   * Resolves a URI to its line, whether a branch, a workspace or a snapshot.
   */
  DevelopmentLine getLine(VersionManagerURI pLineURI) throws VersionException;
  /** The version of pAssetURI current in the main branch. */
  AssetVersion getAssetVersion(VersionManagerURI pAssetURI) throws VersionException;
  /** The version of pAssetURI current in the line of pLineURI. */
  AssetVersion getAssetVersion(VersionManagerURI pAssetURI, VersionManagerURI pLineURI) throws VersionException;
  Snapshot getSnapshotByID(String pID) throws VersionException;
  TransactionManager getTransactionManager();
  /** How many resolved versions one transaction holds when a workspace resolves its conflicts. */
  int getWorkspaceResolveNonConflictingTransactionBatchSize();
}
