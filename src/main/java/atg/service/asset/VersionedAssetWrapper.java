package atg.service.asset;

/**
 * This interface represents a versioned asset under the URI scheme.
 *
 */
public interface VersionedAssetWrapper
  extends atg.service.asset.AssetWrapper
{
  /**
   * Interface fields are implicitly public static final, so this is a constant even without the
   * final keyword.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/asset/VersionedAssetWrapper.java#2 $$Change: 768621 $";

  /**
   * Returns the actual asset version.
   */
  Object getAssetVersion();
 
  /**
   * Returns true if the asset version is added
   */
  boolean isAdded() throws atg.versionmanager.exceptions.VersionException;

  /**
   * Returns true if the asset version is deleted
   */
  boolean isDeleted() throws atg.versionmanager.exceptions.VersionException;

  /**
   * Returns true if the asset version is up to date
   */
  boolean isUpToDate();
}
