/*
 * Read-only view of one changed asset: where it lives, what kind it is, its identity and the
 * operation applied.
 */
package atg.deployment.common;

/** An asset a deployment added, updated or deleted in a container. */
public interface AffectedAsset {
  /** The Nucleus path of the repository or file system. */
  String getContainerPath();
  /**
   * Tells whether getContainerPath names a repository or a file system.
   */
  ContainerType getContainerType();
  /** The repository id or file path. */
  String getIdentifier();
  DeploymentOperationType getOperation();
  /** The item descriptor name, or the file type. */
  String getAssetType();
}
