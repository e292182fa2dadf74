/*
 * One version of an asset: it leads back to its asset and exposes the repository item it holds and
 * a name to show.
 */
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;

/** One version of an asset. */
public interface AssetVersion extends ManagedElement {
  Asset getAsset();
  /** The repository item this version holds. */
  RepositoryItem getRepositoryItem() throws VersionException;
  String getDisplayName();
}
