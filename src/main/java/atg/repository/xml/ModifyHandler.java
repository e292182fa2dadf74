/*
 * Reads repository items from XML through SAX callbacks and stores them. It tracks element depth:
 * the root element (depth 1) is an item that subclasses open in handleInlineElement, and each
 * element at depth 2 names a property whose trimmed text is set on the current item when it
 * closes. The current item is the last entry in the list of open item infos. processEndOfItem
 * takes it off that list and adds or updates it. For example, in the sample above, person opens
 * the item with ID p1, then name and age are set to "Ann" and "30".
 */
package atg.repository.xml;

import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads repository items from XML and stores them. An item element is named by its item
 * descriptor and may carry the item's id in the attribute ID; each child element sets the
 * property of its name to its text:
 * <pre>
 * &lt;person ID="p1"&gt;&lt;name&gt;Ann&lt;/name&gt;&lt;age&gt;30&lt;/age&gt;&lt;/person&gt;
 * </pre>
 * Subclasses decide what an item element makes (handleInlineElement) and what ends the
 * document (handleEndRootElement).
 */
public abstract class ModifyHandler extends DefaultHandler
{
  /**
   * Supplies the warning logging that this handler delegates to.
   */
  ModifyService mModifyService;
  MutableRepository mRepository;
  /** The id of the root element's item, or null to take it from its ID attribute */
  String mTopLevelId;
  ArrayList mRepositoryItemInfos = new ArrayList();
  XMLTools mXMLTools = new XMLTools();
  /**
   * Depth of the element being read: 1 inside the root element, 2 inside a property element, 0
   * outside all elements.
   */
  int mDepth;
  String mPropertyName;
  /**
   * Collects the text of the open property element; null when no property element is open, so text
   * elsewhere is not collected.
   */
  StringBuilder mText;

  /** Sets the service the handler works for, the repository of the items and the root item's id (or null) */
  public void init(ModifyService pModifyService, MutableRepository pRepository, String pTopLevelId)
  {
    mModifyService = pModifyService;
    mRepository = pRepository;
    mTopLevelId = pTopLevelId;
  }

  //-------------------------------------
  // what subclasses do

  /** Called at the end of the root item element */
  public abstract void handleEndRootElement(String pNamespaceURI, String pLocalName)
    throws SAXException, RepositoryException;

  /** Called for the item element; the info of the item it stands for, or null to skip it */
  public abstract RepositoryItemInfo handleInlineElement(String pNamespaceURI, String pLocalName, Attributes pAttributes,
                                                         String pIDValue)
    throws SAXException, RepositoryException;

  //-------------------------------------
  // helpers

  public ModifyService getModifyService() { return mModifyService; }
  public XMLTools getXMLTools() { return mXMLTools; }

  /** The infos of the item elements open, outermost first */
  public ArrayList getRepositoryItemInfos() { return mRepositoryItemInfos; }

  /** The innermost item element open */
  public RepositoryItemInfo getCurrentItemInfo()
  {
    // The last entry in the list is the innermost item; with none open this returns null, and
    // endElement then sets nothing.
    return mRepositoryItemInfos.isEmpty() ? null : (RepositoryItemInfo) mRepositoryItemInfos.get(mRepositoryItemInfos.size() - 1);
  }

  /** The item descriptor an element names, or null */
  public RepositoryItemDescriptor getItemDescriptor(String pNamespaceURI, String pLocalName) throws RepositoryException
  {
    return mRepository.getItemDescriptor(pLocalName);
  }

  /** True if the element being read is the document's root (with pCurrent, the element just opened) */
  public boolean isRootElement(String pNamespaceURI, String pLocalName, boolean pCurrent)
  {
    // mDepth is 1 while the root element is open, and 0 once it has closed. pCurrent picks which
    // of the two to test.
    return mDepth == (pCurrent ? 1 : 0);
  }

  /** pItem as a mutable item, got for update if it is not one */
  public MutableRepositoryItem insureMutable(RepositoryItem pItem) throws RepositoryException
  {
    if (pItem instanceof MutableRepositoryItem)
      return (MutableRepositoryItem) pItem;
    // Fetches the item again by id and descriptor name for editing, so a read-only item passed in
    // is not changed.
    return mRepository.getItemForUpdate(pItem.getRepositoryId(), pItem.getItemDescriptor().getItemDescriptorName());
  }

  public RepositoryItemInfo createRepositoryItemInfo(String pNamespaceURI, String pLocalName, MutableRepositoryItem pItem,
                                                     String pIDValue, boolean pAdded, boolean pRemoved)
  {
    return new RepositoryItemInfo(pLocalName, pItem, pIDValue);
  }

  /** Stores the item of pInfo (adds it if new, else updates it), which is then closed */
  public MutableRepositoryItem processEndOfItem(RepositoryItemInfo pInfo) throws RepositoryException
  {
    // Taken off the list first, so the enclosing item becomes current again even if storing fails.
    mRepositoryItemInfos.remove(pInfo);
    MutableRepositoryItem item = pInfo.getItem();
    if (item.isTransient())
      item = (MutableRepositoryItem) mRepository.addItem(item);
    else
      mRepository.updateItem(item);
    return item;
  }

  public boolean isLoggingWarning() { return mModifyService.isLoggingWarning(); }
  public void logWarning(String pMessage) { mModifyService.logWarning(pMessage); }

  //-------------------------------------
  // SAX

  @Override
  public void startElement(String pUri, String pLocalName, String pQName, Attributes pAttributes) throws SAXException
  {
    // Without namespace processing SAX gives an empty local name, so the qualified name is used.
    String name = pLocalName == null || pLocalName.isEmpty() ? pQName : pLocalName;
    // Incremented first, so the root element is handled at depth 1 and its children at 2.
    mDepth++;
    if (mDepth == 1) {
      try {
        // The ID attribute's value, or null if it is absent, goes to the subclass as the item's
        // id.
        handleInlineElement(pUri, name, pAttributes, pAttributes.getValue(XMLSchemaConstants.REPOSITORY_ID));
      }
      catch (RepositoryException exc) {
        // SAX callbacks may throw only SAXException, so the repository error is wrapped and kept
        // as the cause.
        throw new SAXException(exc);
      }
    }
    else if (mDepth == 2) {
      mPropertyName = name;
      // A new builder per property element, so each property gets only its own text.
      mText = new StringBuilder();
    }
  }

  @Override
  public void characters(char[] pChars, int pStart, int pLength)
  {
    // Text of elements nested under a property element is appended to that property's text,
    // because mText stays open until the property element closes.
    if (mText != null)
      mText.append(pChars, pStart, pLength);
  }

  @Override
  public void endElement(String pUri, String pLocalName, String pQName) throws SAXException
  {
    String name = pLocalName == null || pLocalName.isEmpty() ? pQName : pLocalName;
    RepositoryItemInfo info = getCurrentItemInfo();
    try {
      // mDepth still counts the closing element here. The text is trimmed and set as a string,
      // with no conversion to the property type.
      if (mDepth == 2 && info != null)
        info.getItem().setPropertyValue(mPropertyName, mText.toString().trim());
      else if (mDepth == 1 && info != null)
        handleEndRootElement(pUri, name);
    }
    catch (RepositoryException exc) {
      throw new SAXException(exc);
    }
    // Cleared after the property closes, so whitespace between property elements is never
    // collected.
    if (mDepth == 2)
      mText = null;
    // Decremented last, so the depth checks above see the depth of the closing element.
    mDepth--;
  }
}
