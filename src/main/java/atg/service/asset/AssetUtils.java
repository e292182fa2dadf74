/*
 * Builds asset URIs in the form family:container:rest and offers two lookups used alongside them:
 * a descriptor's display name and the global version manager. createAssetURI picks the family,
 * then fills the container and the remaining parts from the item or from the separate arguments.
 * It refuses to produce a URI with any part missing.
 */
package atg.service.asset;

import atg.beans.DynamicBeanDescriptor;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.versionmanager.VersionManager;
import atg.vfs.VirtualFile;

/**
 * Asset URIs and the services assets are looked up with.
 */
public class AssetUtils {
  /** Joins the parts of an asset URI. */
  public static final String SEPARATOR = ":";

  /** The family of virtual file assets. */
  public static final String VIRTUAL_FILE_FAMILY = "VirtualFile";

  /** Where the version manager is configured. */
  public static final String VERSION_MANAGER_PATH = "/atg/versionmanager/VersionManager";

  /**
   * Makes an asset URI. The family (RepositoryItem or VirtualFile) is pAssetFamily, or else
   * RepositoryItem when pItem is given, VirtualFile when pFile is. For a repository item the
   * container, type and id come from pItem, or else from pContainerPath, pAssetType and pId; for
   * a virtual file the container is pContainerPath and the path is pFile's or pFilePath.
   *
   * @exception AssetResolverException if a part of the URI is missing
   * @exception RepositoryException if pItem's item descriptor can't be had
   */
  public static String createAssetURI(String pAssetFamily, RepositoryItem pItem,
                                      String pContainerPath, String pAssetType, String pId,
                                      VirtualFile pFile, String pFilePath)
    throws AssetResolverException, RepositoryException
  {
    String family = pAssetFamily;
    // With no family given, a missing file means a repository item, so a call with neither item
    // nor file counts as RepositoryItem and must supply a type and an id.
    if (family == null)
      family = (pItem != null || pFile == null) ? RepositoryAssetWrapper.ASSET_FAMILY
                                                : VIRTUAL_FILE_FAMILY;
    String container = pContainerPath;
    String[] rest;
    if (RepositoryAssetWrapper.ASSET_FAMILY.equals(family)) {
      if (pItem != null) {
        // An explicit pContainerPath wins over the item's repository. Otherwise a repository that
        // is a Nucleus component is named by its absolute path, and any other by its repository
        // name.
        if (container == null)
          container = (pItem.getRepository() instanceof GenericService)
            ? ((GenericService) pItem.getRepository()).getAbsoluteName()
            : pItem.getRepository().getRepositoryName();
        rest = new String[] { pItem.getItemDescriptor().getItemDescriptorName(), pItem.getRepositoryId() };
      }
      else
        rest = new String[] { pAssetType, pId };
    }
    else if (VIRTUAL_FILE_FAMILY.equals(family))
      rest = new String[] { pFile != null ? pFile.getPath() : pFilePath };
    else
      throw new AssetResolverException("Unknown asset family " + family);
    StringBuilder uri = new StringBuilder(family).append(SEPARATOR).append(container);
    for (String part : rest) {
      // The loop always runs at least once, since rest has one or two parts, so checking container
      // here catches a null container too. For example, type user with a null id fails with
      // "Incomplete asset URI RepositoryItem:/r:user".
      if (part == null || container == null)
        throw new AssetResolverException("Incomplete asset URI " + uri + " for " + family);
      uri.append(SEPARATOR).append(part);
    }
    return uri.toString();
  }

  /** The display name of pDescriptor's bean, or else its item descriptor name. */
  public static String getRepositoryItemDescriptorDisplayName(RepositoryItemDescriptor pDescriptor) {
    DynamicBeanDescriptor bd = pDescriptor.getBeanDescriptor();
    String name = (bd == null) ? null : bd.getDisplayName();
    // An empty display name counts as none.
    return (name == null || name.length() == 0) ? pDescriptor.getItemDescriptorName() : name;
  }

  /** The version manager at {@link #VERSION_MANAGER_PATH}. */
  public static VersionManager getVersionManager() {
    return (VersionManager) Nucleus.getGlobalNucleus().resolveName(VERSION_MANAGER_PATH);
  }
}
