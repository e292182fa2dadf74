package atg.versionmanager.factories;

import atg.repository.RepositoryItem;
import atg.versionmanager.Asset;
import atg.versionmanager.ManagedElement;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.repository.RepositoryVirtualFile;

import java.util.Map;
import java.util.Set;

/**
 * The AssetFactory is responsible for creating and providing access 
 * to Assets, and for telling in which Workspace an asset is locked.
 * 
 */
public interface AssetFactory
  extends Factory
{ 
  //----------------------------------------
  // class variables 
  //----------------------------------------
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "factories/AssetFactory.java#3 $$Change: 788278 $";

  //-------------------------------------
  /**
   * Returns the Asset identified by the given URI.
   * @param pAssetURI the URI of the asset you wish to retrieve
   * @return the Asset or null if not found.
   */
  public Asset getAsset(VersionManagerURI pAssetURI);

  //-------------------------------------
  /**
   * Returns the Asset for the given RepositoryItem.
   * @param pRepositoryItem item from which we wish to get the asset.
   * @return the Asset
   * @throws VersionException
   */
  @SuppressWarnings("unchecked")
  public Asset getAsset(RepositoryItem pRepositoryItem)
    throws VersionException;

  //-------------------------------------
  /**
   * Gets Asset by extracting virtual-repository item from virtual file this path refers to.
   * May be expensive operation.
   */
  @SuppressWarnings("unchecked")
  public Asset getAsset(RepositoryVirtualFile pRepositoryFile)
    throws VersionException;

  //-------------------------------------
  /**
   * Returns a set of assets that belong to the 
   * container represented by the given URI.
   * @param pContainerURI the URI of the container that holds the queried assets 
   * @return Set<Asset> the set of assets 
   * @throws VersionException
   */
  @SuppressWarnings("unchecked")
  public Set getAssets(VersionManagerURI pContainerURI)
    throws VersionException;

  //-------------------------------------
  /**
   * Returns a set of assets that belong to the 
   * container represented by the given URI,
   * limited to the given number of items.
   * @param pContainerURI the URI of the container
   * @param pBatchSize the maximum number of items that should be returned
   * @return Set<Asset> the set of assets 
   * @throws VersionException
   */
  @SuppressWarnings("unchecked")
  public Set getAssets(VersionManagerURI pContainerURI, int pBatchSize)
    throws VersionException;

  //-------------------------------------
  /**
   * Returns the Workspace in which this asset is currently locked
   * @param pElementURI the URI of the element
   * @return a Workspace in which this Asset is currently locked or null if not locked
   */
  public Workspace lockedBy(VersionManagerURI pElementURI)
    throws VersionException;

  //-------------------------------------
  /**
   * Returns the Workspaces in which the given elements are currently locked
   * @param pElements the elements
   * @return a Map of ManagedElement objects to Workspaces in which they are locked
   */
  @SuppressWarnings("unchecked")
  public Map <ManagedElement, Workspace> lockedBy(Set <ManagedElement> pElements)
      throws VersionException;

}
