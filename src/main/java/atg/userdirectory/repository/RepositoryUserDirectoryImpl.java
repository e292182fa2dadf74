/*
 * Implements the user directory on a repository. Users are read from the repository and wrapped in
 * a new UserImpl on every find, while organizations and roles are loaded on demand through caches
 * keyed by repository id string. Attribute searches build a pattern-match query for one item type
 * and turn each item into an entity, going through the caches for organizations and roles.
 * Repository errors are logged and give null or an empty result rather than an exception, and
 * unsupported features throw the exception built by unsupported.
 */
package atg.userdirectory.repository;

import atg.nucleus.GenericService;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.cache.Cache;
import atg.service.cache.CacheAdapter;
import atg.userdirectory.Organization;
import atg.userdirectory.Role;
import atg.userdirectory.RoleFolder;
import atg.userdirectory.SearchableUserDirectory;
import atg.userdirectory.TooManyResponsesException;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.transaction.TransactionManager;

/**
 * A user directory over a repository with the item types user, organization and role (see
 * /atg/userdirectory/userDirectory.xml). The primary key of an entity is its repository id.
 * Organizations and roles are kept in caches by primary key; users are read on each find.
 * Directory paths, sorted listings and role folders other than the group role folder are not
 * supported.
 */
public class RepositoryUserDirectoryImpl extends GenericService
  implements UserDirectory, SearchableUserDirectory
{
  /** Item types and the kinds findPrimaryKey is given */
  static final String USER = "user", ORGANIZATION = "organization", ROLE = "role";
  /**
   * The kind passed to findPrimaryKey for roles; findPrimaryKey gives the same key whatever the
   * kind.
   */
  static final int KIND_ROLE = 2;

  /**
   * Must be set before the first find, because the cache adapters read this field when loading an
   * entry, not when they are created.
   */
  private Repository mRepository;
  public Repository getRepository() { return mRepository; }
  public void setRepository(Repository pRepository) { mRepository = pRepository; }

  private TransactionManager mTransactionManager;
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pManager) { mTransactionManager = pManager; }

  /** The directory's name: the component name */
  public String getUserDirectoryName() { return getName(); }

  /**
   * Created during construction, before setRepository can run; this works only because the adapter
   * reads mRepository when an entry is loaded.
   */
  private final Cache mOrganizationCache = createCache(ORGANIZATION);
  /** Organizations by primary key */
  public Cache getOrganizationCache() { return mOrganizationCache; }

  private final Cache mRoleCache = createCache(ROLE);
  /** Roles by primary key */
  public Cache getRoleCache() { return mRoleCache; }

  /** A cache loading the entities of item type pType from the repository */
  Cache createCache(final String pType) {
    Cache cache = new Cache();
    cache.setCacheAdapter(new CacheAdapter() {
      public Object getCacheElement(Object pKey) throws Exception {
        // Keys are turned into strings for the lookup, and an id with no item gives null rather
        // than an entity.
        RepositoryItem item = mRepository.getItem(pKey.toString(), pType);
        return item == null ? null : createEntity(item, pType);
      }
      // A batch load loads each key in turn, so one failing key fails the whole batch.
      public Object[] getCacheElements(Object[] pKeys) throws Exception {
        Object[] elements = new Object[pKeys.length];
        for (int i = 0; i < pKeys.length; i++)
          elements[i] = getCacheElement(pKeys[i]);
        return elements;
      }
      // Every key and element counts as size 1, so sizes reported to the cache amount to entry
      // counts.
      public int getCacheElementSize(Object pKey, Object pValue) { return 1; }
      public int getCacheKeySize(Object pKey) { return 1; }
      public void removeCacheElement(Object pKey, Object pElement) { }
    });
    return cache;
  }

  /** The directory entity backed by pItem of item type pType */
  Object createEntity(RepositoryItem pItem, String pType) {
    // Any type other than role or organization gives a UserImpl.
    if (ROLE.equals(pType))
      return new RoleImpl(pItem, this);
    if (ORGANIZATION.equals(pType))
      return new OrganizationImpl(pItem, this);
    return new UserImpl(pItem, this);
  }

  /**
   * The primary key of pItem, an organization (pKind 1) or a role (pKind 2): its repository id,
   * the key of the organization and role caches
   */
  public String findPrimaryKey(RepositoryItem pItem, int pKind) {
    // Both kinds use the repository id, which matches the string keys fromCache passes to the
    // caches.
    return pItem.getRepositoryId();
  }

  /** An UnsupportedOperationException telling that pWhat is not supported by this directory */
  static UnsupportedOperationException unsupported(String pWhat) {
    return new UnsupportedOperationException(pWhat + " is not supported by the repository user directory");
  }

  //-------------------------------------
  // finding entities

  public User findUserByPrimaryKey(Object pPrimaryKey) {
    try {
      // A null key yields null without a query. Users are not cached, so each call builds a fresh
      // UserImpl.
      RepositoryItem item = pPrimaryKey == null ? null : mRepository.getItem(pPrimaryKey.toString(), USER);
      return item == null ? null : new UserImpl(item, this);
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) logError(exc);
      return null;
    }
  }

  /** The user of login pLoginName, or null if none */
  public User findUserByLogin(String pLoginName) {
    try {
      Set users = findByAttribute(USER, UserImpl.LOGIN, pLoginName, EXACT_MATCH);
      // When several users share the login, whichever the HashSet yields first is returned.
      return users.isEmpty() ? null : (User) users.iterator().next();
    }
    catch (TooManyResponsesException exc) {
      // Too many matches are treated as no user.
      return null;
    }
  }

  public Organization findOrganizationByPrimaryKey(Object pPrimaryKey) {
    return (Organization) fromCache(mOrganizationCache, pPrimaryKey);
  }

  public Role findRoleByPrimaryKey(Object pPrimaryKey) {
    return (Role) fromCache(mRoleCache, pPrimaryKey);
  }

  Object fromCache(Cache pCache, Object pPrimaryKey) {
    try {
      // toString makes keys of different types with the same text, such as Integer 7 and "7",
      // reach the same entry.
      return pPrimaryKey == null ? null : pCache.get(pPrimaryKey.toString());
    }
    catch (Exception exc) {
      // Any loading failure, including a repository error inside the adapter, is logged and
      // becomes null.
      if (isLoggingError()) logError(exc);
      return null;
    }
  }

  /** All roles of the repository */
  public Collection getRoles() {
    List roles = new ArrayList();
    try {
      RepositoryView view = mRepository.getView(ROLE);
      // An unconstrained query lists every role item, and each item is then taken from the role
      // cache, so the list holds the cached RoleImpl objects.
      RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
      for (int i = 0; items != null && i < items.length; i++)
        roles.add(findRoleByPrimaryKey(findPrimaryKey(items[i], KIND_ROLE)));
    }
    catch (RepositoryException exc) {
      // If the query itself fails, the error is logged and the list returned is empty.
      if (isLoggingError()) logError(exc);
    }
    return roles;
  }

  public Set findUsersByAttribute(String pAttributeName, String pValue, int pExact) throws TooManyResponsesException {
    return findByAttribute(USER, pAttributeName, pValue, pExact);
  }

  public Set findOrganizationsByAttribute(String pAttributeName, String pValue, int pExact) throws TooManyResponsesException {
    return findByAttribute(ORGANIZATION, pAttributeName, pValue, pExact);
  }

  public Set findRolesByAttribute(String pAttributeName, String pValue, int pExact) throws TooManyResponsesException {
    return findByAttribute(ROLE, pAttributeName, pValue, pExact);
  }

  /**
   * The entities of item type pType whose property pAttributeName equals, starts with or contains
   * (pExact EXACT_MATCH, STARTS_WITH, CONTAINS) pValue; empty if none or on a repository error,
   * which is logged
   */
  Set findByAttribute(String pType, String pAttributeName, String pValue, int pExact) throws TooManyResponsesException {
    Set entities = new HashSet();
    // A null value matches nothing, so no query is run.
    if (pValue == null)
      return entities;
    // pExact indexes this table, so 0 means equals, 1 starts with and 2 contains; any other value
    // throws ArrayIndexOutOfBoundsException.
    int[] operators = { QueryBuilder.EQUALS, QueryBuilder.STARTS_WITH, QueryBuilder.CONTAINS };
    try {
      RepositoryView view = mRepository.getView(pType);
      QueryBuilder builder = view.getQueryBuilder();
      RepositoryItem[] items = view.executeQuery(builder.createPatternMatchQuery(
        builder.createPropertyQueryExpression(pAttributeName), builder.createConstantQueryExpression(pValue),
        operators[pExact]));
      // Users get a new entity every time, while organizations and roles come from their caches by
      // repository id, so repeated searches return the same objects. The set drops duplicates by
      // equals, which for organizations and roles means by primary key.
      for (int i = 0; items != null && i < items.length; i++)
        entities.add(USER.equals(pType) ? createEntity(items[i], USER)
                     : fromCache(ORGANIZATION.equals(pType) ? mOrganizationCache : mRoleCache, items[i].getRepositoryId()));
    }
    catch (RepositoryException exc) {
      if (isLoggingError()) logError(exc);
    }
    return entities;
  }

  //-------------------------------------
  // role folders

  private final RoleFolder mGroupRoleFolder = new RoleFolder() {
    // The group role folder is empty and has no parent and no subfolders; only sorting, renaming,
    // moving, creating and removing throw.
    public Collection getRoles() { return new ArrayList(); }
    public String getName() { return "groupRoles"; }
    public String getPathName() { return "/" + getName(); }
    public Role getRole(String pRoleName) { return null; }
    public RoleFolder getParentFolder() { return null; }
    public Collection getRoleFolders() { return new ArrayList(); }
    public RoleFolder getRoleFolder(String pPathName) { return null; }
    public Collection getRolesSortOnName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getRolesSortOnName"); }
    public void setName(String pName) { throw unsupported("setName"); }
    public void setParentFolder(RoleFolder pFolder) { throw unsupported("setParentFolder"); }
    public Role createGlobalRole(String pRoleName) { throw unsupported("createGlobalRole"); }
    public RoleFolder createRoleFolder(String pName) { throw unsupported("createRoleFolder"); }
    public void remove() { throw unsupported("remove"); }
  };

  /** The folder of the roles of repository item groups: this directory has none */
  public RoleFolder getRepositoryItemGroupRoleFolder() { return mGroupRoleFolder; }

  /**
   * Path lookups, the root organization and root role folder, and sorted role listing all throw
   * UnsupportedOperationException.
   */
  public Organization getRootOrganization() { throw unsupported("getRootOrganization"); }
  public Organization getOrganizationByPath(String pPathName) { throw unsupported("getOrganizationByPath"); }
  public Collection getRolesSortByName(int pFirst, int pLeft, int pSortOrder) { throw unsupported("getRolesSortByName"); }
  public RoleFolder getRootRoleFolder() { throw unsupported("getRootRoleFolder"); }
  public Role getRoleByPath(String pPathName) { throw unsupported("getRoleByPath"); }
  public RoleFolder getRoleFolderByPath(String pPathName) { throw unsupported("getRoleFolderByPath"); }
}
