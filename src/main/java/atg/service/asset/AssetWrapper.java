/*
 * One read-only view over the different asset kinds, so callers can address and display any asset
 * alike by URI, type and container.
 */
package atg.service.asset;

/**
 * An asset (repository item, virtual file, asset version) seen through one face: its URI,
 * type, container and display name.
 */
public interface AssetWrapper {
  /** The wrapped asset. */
  Object getAsset();
  /** The asset's URI. */
  String geturi();
  String getDisplayName();
  String getType();
  String getTypeDisplayName();
  /** The Nucleus path of the repository or file system that holds the asset. */
  String getContainerPath();
}
