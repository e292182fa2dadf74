/*
 * Item type that GSAItemDescriptor.createItem picks when the descriptor names a content property;
 * it adds only the ContentRepositoryItem type to GSAItem.
 */
package atg.adapter.gsa;

import atg.repository.content.ContentRepositoryItem;

/**
 * An item of an item descriptor with a content property (content-property): a file of the
 * content repository. Its content is read by GSAItem's content methods.
 */
public class GSAContentItem extends GSAItem implements ContentRepositoryItem
{
  GSAContentItem(GSAItemDescriptor pItemDescriptor, String pRepositoryId, boolean pTransient)
  {
    super(pItemDescriptor, pRepositoryId, pTransient);
  }
}
