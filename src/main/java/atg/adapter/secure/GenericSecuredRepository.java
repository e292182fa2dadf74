/*
 * Puts access control in front of another mutable repository: every lookup, query, create, update
 * and remove first asks the security policy whether the current user holds the needed right, then
 * passes the call on to the wrapped repository. On start, doStartService builds one secured
 * descriptor per raw descriptor and applies the definition file's settings to each, super-types
 * first. Items returned from the raw repository are wrapped into secured items with wrapItem.
 * Their property values are wrapped and unwrapped in the same way, so callers only ever see
 * secured objects while the raw repository only ever receives raw ones. The descriptor map is
 * shared state: every check and every wrap looks the descriptor up there, so nothing works until
 * start has filled it.
 */
package atg.adapter.secure;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryView;
import atg.repository.SecuredMutableRepository;
import atg.repository.SortDirectives;
import atg.security.AccessControlEntry;
import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.EveryonePersona;
import atg.security.InvalidAccessControlListException;
import atg.security.PermissionDeniedException;
import atg.security.SecurityException;
import atg.security.StandardAccessRights;
import atg.security.StandardSecurityPolicy;
import atg.security.UserAuthority;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * A repository over another (mutable) repository that checks the current user's rights
 * (ThreadSecurityManager's user) through securityPolicy. Its item descriptors wrap those of
 * repository; their security comes from the definition file definitionFile (a path in the config
 * path), e.g.
 * <pre>
 * &lt;secured-repository-template&gt;
 *   &lt;item-descriptor name="document" security-mode="secured-data" acl-property="acl"&gt;
 *     &lt;descriptor-acl value="everyone: read,write,list"/&gt;
 *     &lt;default-acl value="grant administrators: read,write,destroy; grant everyone: read"/&gt;
 *     &lt;property name="body" acl-property="bodyAcl"&gt;
 *       &lt;descriptor-acl value="grant readers: read; grant editors: read,write"/&gt;
 *     &lt;/property&gt;
 *   &lt;/item-descriptor&gt;
 * &lt;/secured-repository-template&gt;
 * </pre>
 * An SQL sub-type takes the settings of its super-type, then its own. An ACL is a "; "-separated list of entries "[grant|deny] persona: right,right", personae being
 * named in userAuthority ("everyone" is every user). Reading an item needs READ on its descriptor,
 * changing one WRITE, removing one DESTROY; in security mode secured-data also on the item (by its
 * own ACL in the acl-property, else the default ACL). Queries leave out the items the user may not
 * read, and the sub-types whose descriptor denies READ; an item of an SQL sub-type is checked
 * by its sub-type's descriptor. A refused operation throws
 * RepositorySecurityException.
 */
public class GenericSecuredRepository extends GenericService implements SecuredMutableRepository {
  /**
   * The wrapped repository; every data call ends here, and wrapValue uses identity with it to
   * decide which items to wrap.
   */
  MutableRepository mRepository;
  String mRepositoryName;
  String mDefinitionFile;
  StandardSecurityPolicy mSecurityPolicy;
  UserAuthority mUserAuthority;
  /**
   * Keyed by raw descriptor name, in the raw repository's order. Filled only in doStartService;
   * lookups before start find nothing.
   */
  Map<String, GenericSecuredRepositoryItemDescriptor> mItemDescriptors = new LinkedHashMap<>();

  //-------------------------------------
  // properties

  /** The repository secured by this one */
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  /** The name of this repository: repositoryName, else the component name */
  public String getRepositoryName() { return mRepositoryName != null ? mRepositoryName : getName(); }
  public void setRepositoryName(String pName) { mRepositoryName = pName; }

  /** The path in the config path of the definition of the ACLs */
  public String getDefinitionFile() { return mDefinitionFile; }
  public void setDefinitionFile(String pDefinitionFile) { mDefinitionFile = pDefinitionFile; }

  public StandardSecurityPolicy getSecurityPolicy() { return mSecurityPolicy; }
  public void setSecurityPolicy(StandardSecurityPolicy pPolicy) { mSecurityPolicy = pPolicy; }

  /** The authority of the personae named in the ACLs */
  public UserAuthority getUserAuthority() { return mUserAuthority; }
  public void setUserAuthority(UserAuthority pUserAuthority) { mUserAuthority = pUserAuthority; }

  //-------------------------------------
  // start

  @Override
  public void doStartService() throws ServiceException {
    // All three are dereferenced later without null checks (security checks, ACL parsing), so
    // start refuses to proceed without them.
    if (mRepository == null || mSecurityPolicy == null || mUserAuthority == null)
      throw new ServiceException("repository, securityPolicy and userAuthority must be set");
    // Cleared so that a restart rebuilds the descriptors from scratch instead of keeping stale
    // settings.
    mItemDescriptors.clear();
    try {
      // Every raw descriptor gets a secured wrapper, even one the definition file never mentions;
      // such a descriptor keeps whatever defaults SecuredRepositoryObjectDescriptor gives it.
      for (String name : mRepository.getItemDescriptorNames())
        mItemDescriptors.put(name, new GenericSecuredRepositoryItemDescriptor(this, mRepository.getItemDescriptor(name)));
      if (mDefinitionFile != null) {
        try (InputStream in = GSARepository.openConfigFile(getNucleus(), mDefinitionFile)) {
          Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
          Map<String, Element> elements = new LinkedHashMap<>();
          // Each named item-descriptor must exist in the raw repository; a misspelled name stops
          // the start with a ServiceException. If two elements share a name, the later one
          // replaces the earlier.
          for (Element element : GSARepository.children(root, "item-descriptor")) {
            if (!mItemDescriptors.containsKey(element.getAttribute("name")))
              throw new ServiceException("No item descriptor " + element.getAttribute("name") + " in " + mRepository.getRepositoryName());
            elements.put(element.getAttribute("name"), element);
          }
          // Collects, for each descriptor, the elements of itself and of all its SQL super-types.
          // Adding each one at the front of the list puts the top-most super-type first. Example:
          // if "pdf" is a sub-type of "document" and both have elements, the chain for pdf is
          // [document, pdf]. The document settings are applied first and pdf's own settings then
          // override them.
          for (GenericSecuredRepositoryItemDescriptor desc : mItemDescriptors.values()) {
            List<Element> chain = new ArrayList<>();
            // The walk stops at the first descriptor that is not a GSAItemDescriptor, or when
            // there is no further super-type. Levels without an element are skipped.
            for (RepositoryItemDescriptor raw = desc.getRawItemDescriptor(); raw != null;
                 raw = raw instanceof GSAItemDescriptor ? ((GSAItemDescriptor) raw).getSuperTypeDescriptor() : null)
              if (elements.containsKey(raw.getItemDescriptorName()))
                chain.add(0, elements.get(raw.getItemDescriptorName()));
            for (Element element : chain)
              configure(desc, element);
          }
        }
      }
    }
    catch (ServiceException exc) {
      // Rethrown as it is, so that the specific messages above are not wrapped again by the
      // generic handler below.
      throw exc;
    }
    catch (Exception exc) {
      // Anything else (missing file, XML parse error, an unknown security-mode value, a bad ACL)
      // surfaces as one ServiceException that names the file.
      throw new ServiceException("Can't read the definition file " + mDefinitionFile + ": " + exc, exc);
    }
  }

  /** Applies the settings of pElement to desc */
  void configure(GenericSecuredRepositoryItemDescriptor desc, Element pElement) throws Exception {
    // Turns the attribute into an enum constant name, e.g. "secured-data" becomes SECURED_DATA. An
    // unknown value throws IllegalArgumentException, which start reports as a failure to read the
    // file.
    if (pElement.hasAttribute("security-mode"))
      desc.setSecurityMode(SecurityMode.valueOf(pElement.getAttribute("security-mode").toUpperCase().replace('-', '_')));
    configureAcls(desc, pElement);
    // A new property descriptor is built for each property element. Because
    // addSecuredPropertyDescriptor is keyed by property name, a sub-type's property element
    // replaces the one inherited from its super-type instead of merging with it.
    for (Element property : GSARepository.children(pElement, "property")) {
      SecuredRepositoryPropertyDescriptor pd = new SecuredRepositoryPropertyDescriptor(desc, property.getAttribute("name"));
      pd.setSecured(true);
      configureAcls(pd, property);
      desc.addSecuredPropertyDescriptor(pd);
    }
  }

  void configureAcls(SecuredRepositoryObjectDescriptor pDescriptor, Element pElement) throws SecurityException {
    // Without the attribute, the ACL property name set by an earlier element of the chain (e.g.
    // the super-type) is kept.
    if (pElement.hasAttribute("acl-property"))
      pDescriptor.setAccessControlListPropertyName(pElement.getAttribute("acl-property"));
    // The unsecured setter is used because no user is being checked at start-up. With several
    // elements, the last one wins.
    for (Element acl : GSARepository.children(pElement, "descriptor-acl"))
      pDescriptor.unsecuredSetAccessControlList(parseAccessControlList(acl.getAttribute("value")));
    for (Element acl : GSARepository.children(pElement, "default-acl"))
      pDescriptor.setDefaultAccessControlList(parseAccessControlList(acl.getAttribute("value")));
  }


  //-------------------------------------
  // access control lists as text

  /** The ACL written as "[grant|deny] persona: right,right; ..." (as AccessControlList prints) */
  public AccessControlList parseAccessControlList(String pText) throws SecurityException {
    AccessControlList acl = new AccessControlList();
    // Blank segments are skipped, so a trailing ";" or an empty string yields an empty ACL.
    for (String entry : pText.split(";")) {
      if (entry.trim().isEmpty())
        continue;
      int colon = entry.indexOf(':');
      if (colon < 0)
        throw new InvalidAccessControlListException("No ':' in ACL entry " + entry);
      // The words before the colon: the last word is always the persona. A first word of "deny"
      // gives type 2; anything else, including "grant", an unknown word or no keyword at all,
      // gives type 1. Example: "grant readers: read" becomes persona "readers", type 1; "deny
      // guests: write" becomes persona "guests", type 2; "everyone: read" is a single word, so it
      // is read as persona "everyone", type 1.
      String[] words = entry.substring(0, colon).trim().split("\\s+");
      int type = words.length > 1 && words[0].equals("deny") ? 2 : 1;
      String persona = words[words.length - 1];
      String[] names = entry.substring(colon + 1).split(",");
      AccessRight[] rights = new AccessRight[names.length];
      // Right names are looked up in the descriptor rights map, so item and property ACLs may also
      // name "list". An unknown or misspelled right rejects the whole ACL.
      for (int i = 0; i < names.length; i++)
        if ((rights[i] = (AccessRight) GenericSecuredRepositoryItemDescriptor.RIGHTS_MAP.get(names[i].trim())) == null)
          throw new InvalidAccessControlListException("Unknown access right " + names[i].trim() + " in ACL entry " + entry);
      // "everyone" is built as an EveryonePersona; every other name is resolved through
      // userAuthority.
      acl.add(new AccessControlEntry(persona.equals("everyone") ? new EveryonePersona(mUserAuthority)
                                     : mUserAuthority.getPersona(persona), rights, type));
    }
    return acl;
  }

  //-------------------------------------
  // checks and wrapping

  /** True if the current user holds pRight on the item descriptor pDescriptorName */
  public boolean hasAccess(String pDescriptorName, AccessRight pRight) throws RepositoryException {
    try {
      return getSecuredItemDescriptor(pDescriptorName).hasAccess(pRight);
    }
    catch (SecurityException exc) {
      // Converts the security layer's checked exception into the repository exception type that
      // callers of the Repository interface expect.
      throw new RepositorySecurityException(exc);
    }
  }

  /**
   * Unlike getItemDescriptor, this throws for an unknown name, so every check on a bad descriptor
   * name fails loudly instead of passing.
   */
  GenericSecuredRepositoryItemDescriptor getSecuredItemDescriptor(String pName) throws RepositoryException {
    GenericSecuredRepositoryItemDescriptor desc = mItemDescriptors.get(pName);
    if (desc == null)
      throw new RepositoryException("No item descriptor " + pName + " in " + getRepositoryName());
    return desc;
  }

  /** True if the user holds pRight on pItem's descriptor and, in secured-data mode, on pItem */
  boolean hasItemAccess(GenericSecuredRepositoryItem pItem, AccessRight pRight) throws SecurityException {
    // The descriptor check runs first and short-circuits. The item's own ACL is consulted only in
    // SECURED_DATA mode; in any other mode, descriptor rights alone decide.
    return pItem.getItemDescriptor().hasAccess(pRight)
      && (pItem.getItemDescriptor().getSecurityMode() != SecurityMode.SECURED_DATA || pItem.hasAccess(pRight));
  }

  void checkItemAccess(GenericSecuredRepositoryItem pItem, AccessRight pRight) throws RepositoryException {
    try {
      if (!hasItemAccess(pItem, pRight))
        throw new PermissionDeniedException("No " + pRight.getName() + " access to " + pItem);
    }
    catch (SecurityException exc) {
      throw new RepositorySecurityException(exc);
    }
  }

  void checkDescriptorAccess(String pDescriptorName, AccessRight pRight) throws RepositoryException {
    // The PermissionDeniedException is wrapped so that callers always see a
    // RepositorySecurityException on refusal.
    if (!hasAccess(pDescriptorName, pRight))
      throw new RepositorySecurityException(new PermissionDeniedException(
        "No " + pRight.getName() + " access to the " + pDescriptorName + " items of " + getRepositoryName()));
  }

  /** The secured item over the raw item pItem (null for null), of the descriptor of its SQL sub-type */
  GenericSecuredRepositoryItem wrapItem(RepositoryItem pItem) throws RepositoryException {
    if (pItem == null)
      return null;
    // The raw descriptor may be a super-type. Its sub-type property value picks the concrete
    // sub-type, so the item is checked by the sub-type's ACLs. Example: if a "document" item has
    // sub-type value "pdf", it is wrapped with the "pdf" secured descriptor. If no sub-type value
    // matches, the queried descriptor is kept; if several match, the last one in the list wins.
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    if (desc instanceof GSAItemDescriptor && ((GSAItemDescriptor) desc).getSubTypeProperty() != null) {
      Object value = pItem.getPropertyValue(((GSAItemDescriptor) desc).getSubTypeProperty().getName());
      for (GSAItemDescriptor subType : ((GSAItemDescriptor) desc).getSubTypeDescriptors())
        if (subType.getSubTypeValue().equals(value))
          desc = subType;
    }
    return new GenericSecuredRepositoryItem(this, getSecuredItemDescriptor(desc.getItemDescriptorName()), pItem);
  }

  /** pValue of pProperty as handed out: raw items secured, sets of a secured property as SecuredSets */
  Object wrapValue(Object pValue, SecuredRepositoryProperty pProperty) {
    try {
      // Only items of the wrapped repository are secured; items of any other repository are handed
      // out unchanged.
      if (pValue instanceof RepositoryItem && ((RepositoryItem) pValue).getRepository() == mRepository)
        return wrapItem((RepositoryItem) pValue);
    }
    catch (RepositoryException exc) {
      // If the item cannot be wrapped (e.g. its descriptor is unknown here), the raw item is
      // returned rather than failing the property read.
      return pValue;
    }
    // Only sets of a secured property become SecuredSets; sets of unsecured properties, and other
    // collections, pass through as they are.
    if (pValue instanceof Set && pProperty != null)
      return new SecuredSet(this, pProperty, (Set) pValue);
    return pValue;
  }

  /** The raw value behind a value handed out by this repository */
  Object unwrapValue(Object pValue) {
    if (pValue instanceof GenericSecuredRepositoryItem)
      return ((GenericSecuredRepositoryItem) pValue).getRawItem();
    if (pValue instanceof SecuredSet)
      return ((SecuredSet) pValue).getOriginalSet();
    return pValue;
  }

  /**
   * Accepts only items this kind of repository handed out. Raw or foreign items give a
   * RepositoryException instead of a ClassCastException.
   */
  static RepositoryItem raw(RepositoryItem pItem) throws RepositoryException {
    if (!(pItem instanceof GenericSecuredRepositoryItem))
      throw new RepositoryException("Not an item of a secured repository: " + pItem);
    return ((GenericSecuredRepositoryItem) pItem).getRawItem();
  }

  //-------------------------------------
  // Repository

  public RepositoryItem getItem(String pId) throws RepositoryException {
    return getItem(pId, getDefaultViewName());
  }

  /** The item, or null; throws RepositorySecurityException if the user may not read it */
  public RepositoryItem getItem(String pId, String pDescriptorName) throws RepositoryException {
    // The descriptor is checked before the fetch. A denied descriptor therefore throws even for an
    // id that does not exist, while an allowed one returns null for a missing id.
    checkDescriptorAccess(pDescriptorName, StandardAccessRights.READ);
    GenericSecuredRepositoryItem item = wrapItem(mRepository.getItem(pId, pDescriptorName));
    if (item != null)
      checkItemAccess(item, StandardAccessRights.READ);
    return item;
  }

  public RepositoryItem[] getItems(String[] pIds) throws RepositoryException {
    return getItems(pIds, getDefaultViewName());
  }

  public RepositoryItem[] getItems(String[] pIds, String pDescriptorName) throws RepositoryException {
    RepositoryItem[] items = new RepositoryItem[pIds.length];
    // Each id goes through the full check. One unreadable item makes the whole call throw, and
    // missing ids leave null entries.
    for (int i = 0; i < pIds.length; i++)
      items[i] = getItem(pIds[i], pDescriptorName);
    return items;
  }

  public String[] getViewNames() { return mRepository.getViewNames(); }
  public String getDefaultViewName() { return mRepository.getDefaultViewName(); }
  public String[] getItemDescriptorNames() { return mRepository.getItemDescriptorNames(); }

  public RepositoryItemDescriptor getItemDescriptor(String pName) throws RepositoryException {
    // Returns null for an unknown name instead of throwing.
    return mItemDescriptors.get(pName);
  }

  public RepositoryView getView(String pName) throws RepositoryException {
    GenericSecuredRepositoryItemDescriptor desc = mItemDescriptors.get(pName);
    return desc == null ? null : desc.getRepositoryView();
  }

  //-------------------------------------
  // MutableRepository

  public MutableRepositoryItem createItem(String pDescriptorName) throws RepositoryException {
    // Only descriptor WRITE is checked; the new item's own ACL is not consulted.
    checkDescriptorAccess(pDescriptorName, StandardAccessRights.WRITE);
    return wrapItem(mRepository.createItem(pDescriptorName));
  }

  public MutableRepositoryItem createItem(String pId, String pDescriptorName) throws RepositoryException {
    checkDescriptorAccess(pDescriptorName, StandardAccessRights.WRITE);
    return wrapItem(mRepository.createItem(pId, pDescriptorName));
  }

  public MutableRepositoryItem getItemForUpdate(String pId) throws RepositoryException {
    // The cast succeeds because getItem returns GenericSecuredRepositoryItem, which is mutable.
    // The same READ checks as getItem apply; WRITE is checked later by updateItem.
    return (MutableRepositoryItem) getItem(pId);
  }

  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName) throws RepositoryException {
    return (MutableRepositoryItem) getItem(pId, pDescriptorName);
  }

  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds) throws RepositoryException {
    return getItemsForUpdate(pIds, getDefaultViewName());
  }

  public MutableRepositoryItem[] getItemsForUpdate(String[] pIds, String pDescriptorName) throws RepositoryException {
    MutableRepositoryItem[] items = new MutableRepositoryItem[pIds.length];
    for (int i = 0; i < pIds.length; i++)
      items[i] = getItemForUpdate(pIds[i], pDescriptorName);
    return items;
  }

  /** Adds an item created by this repository; needs WRITE on its descriptor */
  public RepositoryItem addItem(MutableRepositoryItem pItem) throws RepositoryException {
    // The descriptor name comes from the secured item. raw() then rejects items that did not come
    // from a secured repository.
    checkDescriptorAccess(pItem.getItemDescriptor().getItemDescriptorName(), StandardAccessRights.WRITE);
    return wrapItem(mRepository.addItem((MutableRepositoryItem) raw(pItem)));
  }

  public RepositoryItem addItem(RepositoryItem pItem, String pDescriptorName) throws RepositoryException {
    checkDescriptorAccess(pDescriptorName, StandardAccessRights.WRITE);
    // Unlike the other addItem, this one also accepts raw items and passes them through unchanged.
    return wrapItem(mRepository.addItem(pItem instanceof GenericSecuredRepositoryItem ? raw(pItem) : pItem, pDescriptorName));
  }

  /** Stores the changes of pItem; throws RepositorySecurityException if the user may not write it */
  public void updateItem(MutableRepositoryItem pItem) throws RepositoryException {
    // Called first only for its type check, so that the cast on the next line cannot fail.
    raw(pItem);
    // In SECURED_DATA mode the item's own ACL is read from its raw properties as they stand now,
    // so a change to the ACL property made through this item takes part in its own check.
    checkItemAccess((GenericSecuredRepositoryItem) pItem, StandardAccessRights.WRITE);
    mRepository.updateItem((MutableRepositoryItem) raw(pItem));
  }

  public void removeItem(String pId) throws RepositoryException {
    removeItem(pId, getDefaultViewName());
  }

  /** Removes the item; needs DESTROY on it */
  public void removeItem(String pId, String pDescriptorName) throws RepositoryException {
    // Going through getItem means READ on the descriptor and on the item is required as well,
    // before DESTROY is even checked.
    GenericSecuredRepositoryItem item = (GenericSecuredRepositoryItem) getItem(pId, pDescriptorName);
    if (item == null)
      throw new RepositoryException("No " + pDescriptorName + " with id " + pId + " in " + getRepositoryName());
    checkItemAccess(item, StandardAccessRights.DESTROY);
    mRepository.removeItem(pId, pDescriptorName);
  }

  //-------------------------------------
  /**
   * The view of a secured item descriptor over the raw view: its queries need READ on the
   * descriptor, leave out the sub-types whose descriptor denies READ and, where the descriptor or a
   * sub-type is in secured-data mode, the items the user may not read (after the range is cut).
   */
  class SecuredView implements RepositoryView {
    /**
     * The secured descriptor, used for every check of this view's queries.
     */
    final GenericSecuredRepositoryItemDescriptor mDescriptor;
    /**
     * The raw descriptor's view; the queries actually run here.
     */
    final RepositoryView mView;

    SecuredView(GenericSecuredRepositoryItemDescriptor pDescriptor, RepositoryView pView) {
      mDescriptor = pDescriptor;
      mView = pView;
    }

    public String getViewName() { return mView.getViewName(); }
    public RepositoryItemDescriptor getItemDescriptor() { return mDescriptor; }
    /**
     * The raw builder is handed out, so callers build queries against raw property names. The
     * secured view then rewrites those queries before running them.
     */
    public QueryBuilder getQueryBuilder() { return mView.getQueryBuilder(); }

    public RepositoryItem[] executeQuery(Query pQuery) throws RepositoryException {
      // All the overloads funnel into the QueryOptions form, with -1 as the end when none is
      // given.
      return executeQuery(pQuery, 0, -1, null);
    }
    public RepositoryItem[] executeQuery(Query pQuery, SortDirectives pDirectives) throws RepositoryException {
      return executeQuery(pQuery, 0, -1, pDirectives);
    }
    public RepositoryItem[] executeQuery(Query pQuery, int pStart) throws RepositoryException {
      return executeQuery(pQuery, pStart, -1, null);
    }
    public RepositoryItem[] executeQuery(Query pQuery, int pStart, SortDirectives pDirectives) throws RepositoryException {
      return executeQuery(pQuery, pStart, -1, pDirectives);
    }
    public RepositoryItem[] executeQuery(Query pQuery, int pStart, int pEnd) throws RepositoryException {
      return executeQuery(pQuery, pStart, pEnd, null);
    }
    public RepositoryItem[] executeQuery(Query pQuery, int pStart, int pEnd, SortDirectives pDirectives)
      throws RepositoryException {
      return executeQuery(pQuery, new QueryOptions(pStart, pEnd, pDirectives, null));
    }

    /** The items matching pQuery that the user may read; null if none */
    public RepositoryItem[] executeQuery(Query pQuery, QueryOptions pOptions) throws RepositoryException {
      checkDescriptorAccess(mDescriptor.getItemDescriptorName(), StandardAccessRights.READ);
      // Sub-types whose descriptor denies READ are excluded in the query itself, so their items
      // never reach the per-item filter.
      Query query = SecuredRepositoryUtils.modifyQueryExcludeDeniedSubType(getQueryBuilder(), mDescriptor, pQuery,
                                                                          StandardAccessRights.READ);
      // The range in pOptions is applied by the raw repository before filtering. A page can
      // therefore come back shorter than requested, e.g. start 0, end 10 with three unreadable
      // items gives seven items.
      RepositoryItem[] raw = mView.executeQuery(query, pOptions);
      if (raw == null)
        return null;
      // The per-item check is switched on when the effective mode, which may come from a sub-type,
      // is SECURED_DATA; otherwise every wrapped item is kept.
      boolean perItem = SecuredRepositoryUtils.getEffectiveSecurityMode(mDescriptor) == SecurityMode.SECURED_DATA;
      List<RepositoryItem> items = new ArrayList<>();
      try {
        for (RepositoryItem item : raw) {
          GenericSecuredRepositoryItem secured = wrapItem(item);
          if (!perItem || hasItemAccess(secured, StandardAccessRights.READ))
            items.add(secured);
        }
      }
      catch (SecurityException exc) {
        throw new RepositorySecurityException(exc);
      }
      // Null rather than an empty array is returned when nothing is readable, matching the raw
      // null case above.
      return items.isEmpty() ? null : items.toArray(new RepositoryItem[items.size()]);
    }

    public int executeCountQuery(Query pQuery) throws RepositoryException {
      // Counts only readable items by running the full query and wrapping every result, so the
      // cost grows with the result size.
      RepositoryItem[] items = executeQuery(pQuery);
      return items == null ? 0 : items.length;
    }
  }
}
