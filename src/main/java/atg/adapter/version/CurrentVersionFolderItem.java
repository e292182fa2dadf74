/*
 * Presents the current version of a folder asset as a ContentRepositoryFolder. It is built like
 * any other current-version item and identified by the asset's history id.
 */
package atg.adapter.version;

import atg.adapter.gsa.GSAId;
import atg.adapter.gsa.GSAItem;
import atg.repository.RepositoryException;
import atg.repository.content.ContentRepositoryFolder;
import atg.versionmanager.Snapshot;

/**
 * The current version of a folder of a VersionRepository.
 */
public class CurrentVersionFolderItem
extends CurrentAbstractFolderItem
implements ContentRepositoryFolder
{
  public CurrentVersionFolderItem(VersionItemDescriptor pDescriptor, GSAId pHistoryId, GSAItem pTransientItem,
                                  Snapshot pSnapshot)
    throws RepositoryException
  {
    super(pDescriptor, pHistoryId, pTransientItem, pSnapshot);
  }

  /** The folder's id: its history id */
  public String getFolderId() { return getRepositoryId(); }
}
