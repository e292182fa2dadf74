package atg.versionmanager.factories;

import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.exceptions.VersionException;

import java.util.Set;

/**
 * The AssetVersionFactory is a factory for creating and loading instances of
 * the class AssetVersion. Using these methods you can get a particular
 * AssetVersion in a development line or resolve (Development Line: Asset)
 * URI pairs to a particular asset version.
 * 
 */
public interface AssetVersionFactory
  extends Factory
{ 
  //----------------------------------------
  // class variables 
  //----------------------------------------
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/versionmanager/" +
    "factories/AssetVersionFactory.java#2 $$Change: 768621 $";

  //----------------------------------------
  // operations 
  //----------------------------------------
  //-------------------------------------
  /**
   * If the asset was already checked in to pLineURI, then returns the 
   * AssetVersion object representing that version of the asset.  If the asset
   * has not been checked in to the given line, then returns null.  If there
   * have been multiple checkins of the asset to that line, the latest one is
   * returned.
   * 
   * @param pAssetURI URI of AssetVersion to get.
   * @param pLineURI URI of DevelopmentLine for which we want the AssetVersion
   * @return the AssetVersion or null.
   * @throws VersionException on error connecting to Asset store.
   */
  public AssetVersion getAssetVersion(VersionManagerURI pAssetURI, VersionManagerURI pLineURI)
    throws VersionException;
 
  //-------------------------------------
  /**
   * Overload for getAssetVersion(pAsset.getURI(), pLineURI). See getAssetVersion(VersionManagerURI,VersionManagerURI).
   */
  public AssetVersion getAssetVersion(Asset pAsset, VersionManagerURI pLineURI)
    throws VersionException;
 
  //-------------------------------------
  /**
   * Overload for getAssetVersion(pAsset.getURI(), pLine.getURI()). See getAssetVersion(VersionManagerURI,VersionManagerURI).
   */
  public AssetVersion getAssetVersion(Asset pAsset, DevelopmentLine pLine) 
    throws VersionException;
 
  //-------------------------------------
  /**
   *  Returns an unbound AssetVersion
   *  identified by Asset URI
   */
  public AssetVersion getAssetVersion(VersionManagerURI pAssetURI) 
    throws VersionException;
 
  //-------------------------------------
  /**
   *  Returns an unbound AssetVersion for Asset
   */
  public AssetVersion getAssetVersion(Asset pAsset) 
    throws VersionException;
 
  //-------------------------------------
  /**
   * Returns the set of AssetVersions that are current in the given development
   * line.  That is, it returns the latest version of each Asset checked in
   * to the given development line.
   * 
   * @param pLineURI The URI of the DevelopmentLine
   * @return Set<AssetVersion> of AssetVersions.
   * @throws VersionException on error connecting to Asset store.
   */
  @SuppressWarnings("unchecked")
  public Set getCurrentAssetVersions(VersionManagerURI pLineURI)
    throws VersionException;

  //-------------------------------------
  /**
   * Returns the set of AssetVersions that are current in the given development
   * line containing only the provided number of items.
   *
   * @param pContainerURI the line
   * @param pBatchSize the maximum number of items that should be returned
   * @return Set<AssetVersion> of AssetVersions.
   * @throws VersionException on error connecting to Asset store.
   */
  @SuppressWarnings("unchecked")
  public Set getCurrentAssetVersions(VersionManagerURI pContainerURI, int pBatchSize)
    throws VersionException;

}
