package atg.adapter.gsa;

import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.content.ContentRepositoryItem;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * An item of an item descriptor with a content property (content-property): a file of the
 * content repository. It has one content, whatever the key: the property's bytes (a String
 * property as UTF-8); its time is the value of the last-modified property.
 */
public class GSAContentItem extends GSAItem implements ContentRepositoryItem
{
  GSAContentItem(GSAItemDescriptor pItemDescriptor, String pRepositoryId, boolean pTransient)
  {
    super(pItemDescriptor, pRepositoryId, pTransient);
  }

  /** The content as bytes; empty if there is none */
  byte[] getContentBytes()
  {
    Object content = getPropertyValue(getItemDescriptor().getContentProperty().getName());
    if (content instanceof byte[])
      return (byte[]) content;
    return (content == null) ? new byte[0] : content.toString().getBytes(StandardCharsets.UTF_8);
  }

  public InputStream getContentByKey(String pKey) throws IOException
  {
    return new ByteArrayInputStream(getContentBytes());
  }

  public long getContentLastModified(String pKey)
  {
    RepositoryPropertyDescriptor property = getItemDescriptor().getLastModifiedProperty();
    Object time = (property == null) ? null : getPropertyValue(property.getName());
    if (time instanceof Date)
      return ((Date) time).getTime();
    return (time instanceof Number) ? ((Number) time).longValue() : 0L;
  }

  public long getContentLength(String pKey)
  {
    return getContentBytes().length;
  }
}
