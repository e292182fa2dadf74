package atg.service.asset;

import atg.versionmanager.AssetVersion;
import atg.versionmanager.WorkingVersion;

/**
 * This class wraps an AssetVersion so that it can be treated like any other
 * asset with URI scheme.  AssetVersion wraps a repository item so this class
 * derives from RepositoryAssetWrapper but overwrites asset method to return
 * the underlying AssetVersion instead of the wrapped RepositoryItem.  
 * It also implements VersionedAssetWrapper.
 *
 */
public class VersionedRepositoryAssetWrapper
  extends atg.service.asset.RepositoryAssetWrapper
  implements atg.service.asset.VersionedAssetWrapper
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/asset/VersionedRepositoryAssetWrapper.java#2 $$Change: 768621 $";

  private AssetVersion mAssetVersion = null;

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------

  /**
   * Creates a new VersionedRepositoryAssetWrapper for the specified AssetVersion
   */
  public VersionedRepositoryAssetWrapper(AssetVersion pAssetVersion)
  throws atg.versionmanager.exceptions.VersionException,
  atg.repository.RepositoryException,
  atg.service.asset.AssetResolverException
  {
    // The URI is built from the repository item alone, with every other part null. getRawURI keeps
    // returning it even after geturi switches to the version's URI.
    super(pAssetVersion.getRepositoryItem(), AssetUtils.createAssetURI(null, 
								   pAssetVersion.getRepositoryItem(), 
								   null, null, null, null, null));
    mAssetVersion = pAssetVersion;
  }
  
  //---------------------------------------------------------------------------
  // property methods
  //---------------------------------------------------------------------------

  /**
   * Overwrites RepositoryAssetWrapper.geturi() to return the uri from the underlying
   * asset version when it is deleted.
   */
  public String geturi() 
  {
    try {
      // Only a deleted version uses the AssetVersion's own URI. Added and up-to-date versions keep
      // the URI built at construction.
      if (isDeleted()) return mAssetVersion.getURI().getURIString();
    }
    catch(atg.versionmanager.exceptions.VersionException ex) {
      // A VersionException is logged and swallowed, so geturi never throws and falls back to the
      // constructed URI.
      if (AssetUtils.getVersionManager().isLoggingError())
        AssetUtils.getVersionManager().logError(ex);
    }
    return super.geturi();
  }
  
  /**
   * Access super geturi() method to get access to the uri built at construction
   * which could be different from the AssetVersion URI if up-to-date or added.
   */
  public String getRawURI()
  {
    return super.geturi();
  }

  /**
   * Returns the underlying AssetVersion.
   */
  public Object getAsset()
  {
    // Returns the version, not the item. Inherited getType, getTypeDisplayName and
    // getContainerPath still read the wrapped repository item.
    return mAssetVersion;
  }

  /**
   * Returns the AssetVersion display name.
   */
  public String getDisplayName()
  {
    return mAssetVersion.getDisplayName();
  }


  /**
   * Returns the AssetVersion 
   */
  public Object getAssetVersion()
  {
    return mAssetVersion;
  }

  /**
   * Returns true if the asset version is added
   */
  public boolean isAdded() 
  throws atg.versionmanager.exceptions.VersionException
  {
    // Only a WorkingVersion carries added, deleted or up-to-date state. Any other AssetVersion
    // reports false from all three checks.
    if (mAssetVersion instanceof WorkingVersion)
      return ((WorkingVersion)mAssetVersion).isAdded();
    else return false;
  }

  /**
   * Returns true if the asset version is deleted
   */
  public boolean isDeleted() 
  throws atg.versionmanager.exceptions.VersionException
  {
    if (mAssetVersion instanceof WorkingVersion)
      return ((WorkingVersion)mAssetVersion).isDeleted();
    else return false;
  }

  /**
   * Returns true if the asset version is up to date
   */
  public boolean isUpToDate()
  {
    if (mAssetVersion instanceof WorkingVersion)
      return ((WorkingVersion)mAssetVersion).isUpToDate();
    else return false;
  }

}
