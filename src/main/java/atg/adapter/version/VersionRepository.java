/*
 * Builds version-aware item descriptors from the XML definition and serves each item by id as its
 * current version. getItem and getFolder return the head version through getCurrentItem, which
 * asks the descriptor for the matching version row and wraps it as a folder item or a content
 * item. getFolderByPath searches every version row for the path, then keeps only an asset whose
 * head version still has that path.
 */
package atg.adapter.version;

import atg.adapter.gsa.GSAItem;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.GSAStringId;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.content.ContentRepositoryFolder;
import atg.versionmanager.Snapshot;

import org.w3c.dom.Element;

/**
 * An SQL content repository that keeps the versions of its assets: every item type is a
 * VersionItemDescriptor (its item-descriptor element names history-id-property,
 * version-property and checkin-date-property), whose rows are versions. An item got by id is the
 * current version of the asset of that history id: a CurrentVersionFolderItem of the folder type,
 * else a CurrentVersionContentItem.
 */
public class VersionRepository extends GSARepository
{
  @Override
  protected GSAItemDescriptor createItemDescriptor(String pName, Element pElement)
  {
    VersionItemDescriptor desc = new VersionItemDescriptor(this, pName);
    // These attributes name the properties that VersionItemDescriptor queries on; they are read
    // from the item-descriptor element when the descriptor is created.
    desc.mHistoryIdPropertyName = pElement.getAttribute("history-id-property");
    desc.mVersionPropertyName = pElement.getAttribute("version-property");
    desc.mCheckinDatePropertyName = pElement.getAttribute("checkin-date-property");
    return desc;
  }

  /** The item type of the folders; null if there is none */
  public GSAItemDescriptor getFolderItemDescriptor()
  {
    for (String name : getItemDescriptorNames()) {
      try {
        // Returns the first item type flagged as a folder, in the order getItemDescriptorNames
        // gives.
        if (getGSAItemDescriptor(name).isFolder())
          return getGSAItemDescriptor(name);
      }
      catch (RepositoryException exc) {
        // the names are those of the descriptors: none is missing
      }
    }
    return null;
  }

  /** The head version of asset pId; null if it has no version */
  @Override
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException
  {
    // Every descriptor here is made by createItemDescriptor as a VersionItemDescriptor, so the
    // cast holds; the null snapshot selects the head version.
    return getCurrentItem(pId, (VersionItemDescriptor) getGSAItemDescriptor(pDescriptorName), null);
  }

  /** The version of asset pId current in pSnapshot (the head version if null); null if there is none */
  public CurrentVersionItem getCurrentItem(String pId, VersionItemDescriptor pDescriptor, Snapshot pSnapshot)
    throws RepositoryException
  {
    // Null when the asset has no version row, or has none checked in by the snapshot's creation
    // time.
    GSAItem version = pDescriptor.getCurrentVersion(pId, pSnapshot);
    if (version == null)
      return null;
    GSAStringId id = new GSAStringId(pDescriptor, pId);
    // The version found here is passed in, so the item constructor doesn't query for it again; the
    // item's id is the history id, not the row's id.
    return pDescriptor.isFolder() ? new CurrentVersionFolderItem(pDescriptor, id, version, pSnapshot)
      : new CurrentVersionContentItem(pDescriptor, id, version, pSnapshot);
  }

  /** The head version of folder pId; null if there is none */
  public ContentRepositoryFolder getFolder(String pId) throws RepositoryException
  {
    GSAItemDescriptor folders = getFolderItemDescriptor();
    return (folders == null) ? null : (ContentRepositoryFolder) getItem(pId, folders.getItemDescriptorName());
  }

  /** The head version of the folder whose path is pPath; null if there is none */
  public ContentRepositoryFolder getFolderByPath(String pPath) throws RepositoryException
  {
    VersionItemDescriptor folders = (VersionItemDescriptor) getFolderItemDescriptor();
    // Without a folder type or a content path property there is nothing to search.
    if (folders == null || folders.getContentPathProperty() == null)
      return null;
    QueryBuilder builder = folders.getRepositoryView().getQueryBuilder();
    // Matches every version row that ever had this path, not only head versions.
    RepositoryItem[] versions = folders.getRepositoryView().executeQuery(
      builder.createComparisonQuery(builder.createPropertyQueryExpression(folders.getContentPathProperty().getName()),
                                    builder.createConstantQueryExpression(pPath), QueryBuilder.EQUALS));
    if (versions == null)
      return null;
    for (RepositoryItem version : versions) {
      RepositoryItem folder = getItem((String) version.getPropertyValue(folders.getHistoryIdPropertyName()),
                                      folders.getItemDescriptorName());
      // Keeps an asset only if its head version still has pPath; e.g. a folder moved from /a to /b
      // is found through its old row for /a but rejected, because its head's path is /b.
      if (folder != null && pPath.equals(folder.getPropertyValue(folders.getContentPathProperty().getName())))
        return (ContentRepositoryFolder) folder;
    }
    return null;
  }
}
