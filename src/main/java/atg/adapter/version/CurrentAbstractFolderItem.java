package atg.adapter.version;

import atg.adapter.gsa.GSAId;
import atg.adapter.gsa.GSAItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepositoryFolder;
import atg.repository.content.FolderItem;
import atg.versionmanager.Snapshot;

import java.util.ArrayList;

/**
 * This class currently contains the extensions necessary to support FolderItem
 * independently of the ContentRepositoryItem abstract class
 */
public abstract class CurrentAbstractFolderItem
extends CurrentVersionItem
implements FolderItem
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/version/CurrentAbstractFolderItem.java#2 $$Change: 768621 $";

  //-----------------------------------
  // constructors/initializers
  //-----------------------------------
  public CurrentAbstractFolderItem(VersionItemDescriptor pDescriptor,
                                   GSAId pHistoryId,
                                   GSAItem pTransientItem,
                                   Snapshot pSnapshot)
    throws RepositoryException
  {
    super(pDescriptor, pHistoryId, pTransientItem, pSnapshot);
  }

  //-----------------------------------

  @Override
  public String toString()
  {
    GSAItem version = getVersionItem();
    // With no version item, toString prints "<null>" for the path instead of failing.
    String path = (version != null)? version.getItemPath() : "<null>";
    return super.toString() + '(' + path + ')';
  }


//-------------------------------------
  //-------------------------------------
  //
  // FolderItem interface methods
  //
  //-------------------------------------
  //-------------------------------------

  /**
   * Returns the full path in the content repository of the item.
   * This path should be readable by hierarchical path queries.
   * Returns null if the path cannot be determined.
   */

  public String getItemPath()
  {
    GSAItem version = getVersionItem();
    if (version == null)
      return null;

    VersionRepository repos = getVersionRepository();
    VersionItemDescriptor desc = getVersionItemDescriptor();
    VersionItemDescriptor folderDesc = 
      (VersionItemDescriptor) repos.getFolderItemDescriptor();

    // Path sources are tried in a fixed order and the first configured one wins: the repository
    // id, then the content-path property, then the folder path plus the content name.
    if (desc.getUseIdForPath())
      return getRepositoryId();
    else if (desc.getContentPathProperty() != null)
    {
      Object o = version.getPropertyValue(desc.getContentPathProperty().getName());
      if (o == null)
        return null;
      return o.toString();
    }
    else if (desc.getContentNameProperty() != null)
    {
      FolderItem folder = null;
      RepositoryPropertyDescriptor folderIdProp = desc.getFolderIdProperty();
      // When the folder property has no item descriptor, it holds a raw folder id that must be
      // looked up. Otherwise it already holds the folder item.
      if (folderIdProp.getPropertyItemDescriptor() == null)
      {
        Object o = version.getPropertyValue(folderIdProp.getName());
        if (o == null)
          folder = null;
        else
          try
          {
            folder = (FolderItem) 
              repos.getItem(o.toString(), folderDesc.getItemDescriptorName());
          } catch (RepositoryException exc)
          {
            // This method cannot throw, so a failed folder lookup is logged and yields a null
            // path.
            if (repos.isLoggingError()) repos.logError(exc);
            return null;
          }
      }
      else
        folder = (FolderItem) version.getPropertyValue(folderIdProp.getName());

      // An item without a folder sits at the root. Its path is the separator alone, and the
      // content name is not appended.
      if (folder == null)
        return repos.getPathSeparator();

      // Recurses up the folder chain, with each folder computing its own path the same way.
      String folderPath =  folder.getItemPath();
      String contentName = (String) 
        version.getPropertyValue(desc.getContentNameProperty().getName());
      if (contentName == null)
        contentName = "<null>";

      // We want to avoid an initial double slash, which can occur if the
      // path is being computed from a top-level folder (whose path will be "/")
      // plus the content name...
      if (folderPath.equals(repos.getPathSeparator()))
        return folderPath + contentName;
      else
        return folderPath + repos.getPathSeparator() + contentName;
    }
    else
      return null;
  } // end of getItemPath()

  //-------------------------------------

  /**
   * Returns the full path in the content repository of the item's ancestor folders.
   */

  public String[] getAncestorFolderPaths()
  {
    // Ancestor paths come straight from the version item. Without one the result is empty, never
    // null.
    GSAItem version = getVersionItem();
    if (version == null)
      return new String [0];
    else
      return version.getAncestorFolderPaths();

  } // end of getAncestorFolderPaths()


  //-------------------------------------

  /**
   * Returns the ancestor folder-ids in the content repository.
   */

  public String[] getAncestorFolderIds()
  {
    GSAItem version = getVersionItem();
    if (version == null)
      return new String [0];

    VersionRepository repos = getVersionRepository();
    VersionItemDescriptor itemDesc = getVersionItemDescriptor();
    VersionItemDescriptor folderDesc = 
      (VersionItemDescriptor) repos.getFolderItemDescriptor();

    ArrayList list = new ArrayList();

    GSAItem item = version;
    String path = null;

    // Same precedence as getItemPath. An id or content-path property gives a path to parse;
    // otherwise the folder-id property is followed upward.
    if (itemDesc.getUseIdForPath())
      path = getRepositoryId();
    else if (itemDesc.getContentPathProperty() != null)
    {
      Object o = version.getPropertyValue(itemDesc.getContentPathProperty());
      if (o == null)
        path = null;
      else
        path = o.toString();

      // A content-path property that has no value yields no ancestors.
      if (path == null)
        return new String [0];
    }
 
    if (path == null)
    {
      Object folderValue = null;
    
      // Walks up until an item has no folder or a lookup fails. Each id is inserted at the front,
      // so the list runs from the outermost folder to the nearest.
      while ((item != null) &&
             (folderValue =  item.getPropertyValue(itemDesc.getFolderIdProperty().getName())) != null)
      {
        // The folder property may hold the folder item itself or only its id. An id needs a folder
        // lookup before the walk can continue.
        if (folderValue instanceof CurrentVersionItem)
        {
          item = ((CurrentVersionItem) folderValue).getVersionItem();
          list.add(0, ((CurrentVersionItem) folderValue).getRepositoryId());
        }
        else
        {
          GSAId id = (GSAId) folderValue;
          list.add(0, String.valueOf(id));
          
          try
          {
            ContentRepositoryFolder tmp = repos.getFolder(String.valueOf(id));
            if (tmp instanceof CurrentVersionItem)
              item = ((CurrentVersionItem) tmp).getVersionItem();
            else if (tmp != null)
              throw new RepositoryException("getAncestorFolderIds() failed. Expected CurrentVersionItem, found "+tmp.getClass().getName());
            else
              // folder not found: stop walking up
              item = null;
          } catch (RepositoryException exc)
          {
            // A failed lookup stops the walk. Ids already collected are kept, including the one
            // whose lookup failed.
            item = null;
            if (repos.isLoggingError())
              repos.logError(exc);
          }
        }
      } // while
    }
    else  
    {
      // Process the path, looking up items as we go, and adding their ids to the list
      int ix;

 
      do
      {
        // Each pass strips the last segment. With separator "/", the path "/a/b/c" becomes "/a/b",
        // then "/a", then "/". At "/" ix is 0 and the loop ends, so the list holds three entries,
        // root first.
        ix = path.lastIndexOf(repos.getPathSeparator());
        if (ix <= 0)
          path = repos.getPathSeparator();
        else
          path = path.substring(0, ix);

        // When folders use their id as path, the stripped path is itself the folder id, so no
        // lookup is done.
        if (folderDesc.getUseIdForPath())
        {
          list.add(0, path);
        }
        else
        {
          try
          {
            ContentRepositoryFolder f = repos.getFolderByPath(path);
            // A path with no folder behind it is skipped without ending the loop.
            if (f != null)
              list.add(0, f.getFolderId());
          } catch (RepositoryException exc)
          {
            // Forcing ix to 0 ends the loop after the current entry, keeping what was collected so
            // far.
            ix = 0;
            if (repos.isLoggingError())
              repos.logError(exc);
          }
        }
      } while (ix > 0);
    }
   
    return (String []) list.toArray(new String [list.size()]);
  } // end of getAncestorFolderIds()

  //-------------------------------------

}  // end of class
