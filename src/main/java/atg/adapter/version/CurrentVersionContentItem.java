package atg.adapter.version;

import atg.adapter.gsa.GSAId;
import atg.adapter.gsa.GSAItem;
import atg.repository.RepositoryException;
import atg.repository.content.ContentRepositoryItem;
import atg.versionmanager.Snapshot;

import java.io.InputStream;

/**
 * This class implements the content item contract for the ContentRepositoryAdapter
 * VersionRepository implementation
 * 
 * @see ContentRepositoryItem
 */
public class CurrentVersionContentItem
extends CurrentAbstractFolderItem
implements ContentRepositoryItem
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/version/CurrentVersionContentItem.java#2 $$Change: 768621 $";


  //-----------------------------------
  // constructors
  //-----------------------------------
  public CurrentVersionContentItem(VersionItemDescriptor pDescriptor,
                                   GSAId pHistoryId,
                                   GSAItem pTransientItem,
                                   Snapshot pSnapshot)
    throws RepositoryException
  {
    super(pDescriptor, pHistoryId, pTransientItem, pSnapshot);
  }

  //-------------------------------------

  /**
   * The getContentKeys() method returns array of keys. A repository item
   * can describe more than one content item, such as the English and Japanese
   * versions, or a PC wallpaper version and a Mac formatted wallpaper version.
   * Returns an empty array if there is no version item.
   */

  public String[] getContentKeys()
  {
    // With no version item this reports no content keys. The other content accessors likewise
    // return null or 0 rather than throwing.
    GSAItem version = getVersionItem();
    if (version == null)
      return new String [0];
    else
      return version.getContentKeys();
 
  } // end of getContentKeys()

  //-------------------------------------

  /**
   * The getContentByKey() method returns an inputstream for the
   * specified keyed media element. 
   *
   * @param pKey The unique (per repository item) key for the
   *   media element. This key is defined by the application.
   * @exception RepositoryException if there's a problem locating or
   *   opening the media specified by the given key for the
   *   repository item.
   *
   */

  public InputStream getContentByKey(String pKey)
    throws RepositoryException
  {
    // A missing version item gives a null stream rather than an exception, so callers must check
    // for null before reading.
    GSAItem version = getVersionItem();
    if (version == null)
      return null;
    else
      return version.getContentByKey(pKey);

  } // end of getContentByKey()

  //-------------------------------------

  /**
   * The getContentLastModified() method returns a timestamp
   * of when the specified keyed media element has last
   * been modified. Returns 0 if there is no version item.
   *
   * @param pKey The unique (per repository item) key for the
   *   media element. This key is defined by the application.
   * @return Timestamp in milliseconds from January 1, 1970 GMT.
   * @exception RepositoryException if there's a problem accessing the
   *   timestamp for the content item.
   *
   */

  public long getContentLastModified(String pKey)
    throws RepositoryException
  {
    // A missing version item is reported as 0, which cannot be told apart from a modification time
    // at the epoch.
    GSAItem version = getVersionItem();
    if (version == null)
      return 0L;
    else
      return version.getContentLastModified(pKey);

  } // end of getContentLastModified()

  //-------------------------------------

  /**
   * The getContentLength() method returns the length of given media.
   *
   * <p>
   * @param pKey The unique (per repository item) key for the
   *   media element. This key is defined by the application.
   * @exception RepositoryException if there's a problem accessing the
   *   length for the content item.
   */

  public long getContentLength(String pKey)
    throws RepositoryException
  {
    // A missing version item is reported as length 0, the same as empty content.
    GSAItem version = getVersionItem();
    if (version == null)
      return 0L;
    else
      return version.getContentLength(pKey);

  } // end of getContentLength()

  //-------------------------------------
}  // end of class
