package atg.repository.xml;

import atg.core.util.StringUtils;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**  
 * A subclass of the ModifyHandler which handles additions instead of modifications.
 *
 * @see atg.repository.xml.ModifyHandler
 */

public class AddHandler
  extends ModifyHandler
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/xml/AddHandler.java#2 $$Change: 768621 $";

  //-------------------------------------
  /** The single item which was added by this Handler.
    */

  MutableRepositoryItem mAddedItem;

  //---------------------------------------
  // property addedItem
  //---------------------------------------
  /**
   * Returns the item created during an add operation 
   */

  public MutableRepositoryItem getAddedItem()
  {
    return mAddedItem;
  }

  public void setAddedItem(MutableRepositoryItem pAddedItem)
  {
    mAddedItem = pAddedItem;
  }
                    
  /**
   * Finishes processing of the current item and records it as the added item.
   *
   * @param pNamespaceURI The uri of the namespace this root element is in.
   * @param pLocalName The localName of the root element.
   */
  public void handleEndRootElement(String pNamespaceURI,
                                   String pLocalName)
    throws SAXException, RepositoryException
  {
    // Only this method sets the added item. Items made by handleInlineElement are recorded in the
    // item infos instead.
    MutableRepositoryItem item =
      processEndOfItem(getCurrentItemInfo());
    
    setAddedItem(item);   
  }


  /**
   * Creates a repository item for the element, or fetches an existing one for
   * update if the given id is already in use, and registers a
   * RepositoryItemInfo object for it.
   *
   * @param pNamespaceURI The uri of the namespace this element is in.
   * @param pLocalName The localName of the element.
   * @param pAttributes The attributes of the element.
   * @param pIDValue The id value passed on to the RepositoryItemInfo.
   * @return The new RepositoryItemInfo, or null if no item descriptor was found.
   */
  public RepositoryItemInfo handleInlineElement(String pNamespaceURI,
                                                String pLocalName, 
                                                Attributes pAttributes, 
                                                String pIDValue)
           throws SAXException, RepositoryException
  {
    ArrayList itemInfos = getRepositoryItemInfos();
    RepositoryItemDescriptor itemDescriptor =
      getItemDescriptor(pNamespaceURI, pLocalName);
    // Can't make item, log a warning
    if (itemDescriptor == null)
    {
      if (isLoggingWarning())
      {
        String warningMsg =
          XMLSchemaConstants.UNABLE_TO_OBTAIN_ITEM_DESC;
        Object[] args = {pLocalName};
        logWarning(MessageFormat.format(warningMsg, args));
      }

      // When no descriptor is found, no item is created and nothing is added to the item infos.
      // The warning is written only when warning logging is on.
      return null;
    }
    MutableRepository repository = (MutableRepository) itemDescriptor.getRepository();

    // create the cache if it is turned on
    boolean useCache = getModifyService().isUseGsaIdCache();
    HashSet idCache = null;
    if (useCache) {
      // use repository name + ":" + item descriptor name to create a key
      String cacheKey = repository.getRepositoryName() + ":" +
          itemDescriptor.getItemDescriptorName();

      // For a repository "Catalog" and descriptor "sku", the key is "Catalog:sku", so each
      // descriptor gets its own id set.
      idCache = getModifyService().prepopulateCache(cacheKey, itemDescriptor);

      // if no cache was returned we shut caching off
      if (idCache == null) {
        // A null set turns caching off for this call only. Every id is then looked up in the
        // repository.
        useCache = false;
      }
    }

    RepositoryItem item = null;

    if (mTopLevelId != null &&
        isRootElement(pNamespaceURI, pLocalName, true))
    {
      // The root element with a top-level id always creates a new item with that id. Its id
      // attribute is not consulted.
      item = repository.createItem(mTopLevelId, itemDescriptor.getItemDescriptorName());
    }
    else 
    {
      String idValue = null;
      if (pAttributes != null)
        idValue = pAttributes.getValue(XMLSchemaConstants.REPOSITORY_ID);
      // A missing or blank id lets the repository assign one.
      if (StringUtils.isBlank(idValue))
      {
        item = repository.createItem(itemDescriptor.getItemDescriptorName());
      }
      else 
      {
        idValue = getXMLTools().getRepositoryIdentifier(idValue);

        RepositoryItem existingItem = null;
        // With caching on, only ids already in the set are fetched. The set must hold every
        // existing id of the descriptor, otherwise an existing item is missed and createItem is
        // called with its id.
        if(useCache) {
          if (idCache.contains(idValue)) {
            existingItem = repository.getItem(idValue, itemDescriptor.getItemDescriptorName());
          }
        } else {
          existingItem = repository.getItem(idValue, itemDescriptor.getItemDescriptorName());
        }
     
        // A known id is fetched for update instead of created, so an add of an existing id
        // modifies that item.
        if (existingItem == null)
          item = repository.createItem(idValue, itemDescriptor.getItemDescriptorName());
        else 
          item = repository.getItemForUpdate(existingItem.getRepositoryId(), 
                                             itemDescriptor.getItemDescriptorName());
      }
    }
    // if the cache is being used add this new id to the cache
    if(useCache) {
      // Recording the id means a later element with the same id in this run is found and updated
      // rather than created again.
      idCache.add(item.getRepositoryId());
    }
    MutableRepositoryItem mutableItem = insureMutable(item);  
    RepositoryItemInfo itemInfo =
      createRepositoryItemInfo(pNamespaceURI, pLocalName, mutableItem, pIDValue, false, false);

    // Infos are appended in the order their elements are handled.
    itemInfos.add(itemInfo);
    return itemInfo;

  }

}
