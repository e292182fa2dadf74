package atg.repository.content;

import atg.repository.RepositoryException;

import java.io.InputStream;

/**
 * An item of a ContentRepository that holds content: the bytes of a file. A key names one of
 * the item's contents; null names the default one.
 */
public interface ContentRepositoryItem extends FolderItem
{
  /** The content of key pKey; an empty stream if the item has none */
  InputStream getContentByKey(String pKey) throws RepositoryException;

  /** The time the content of key pKey changed, in milliseconds; 0 if not known */
  long getContentLastModified(String pKey) throws RepositoryException;

  /** The length in bytes of the content of key pKey */
  long getContentLength(String pKey) throws RepositoryException;
}
