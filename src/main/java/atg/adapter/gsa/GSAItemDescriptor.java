/*
 * Turns item operations into SQL on one table and keeps the cache and the listeners in step with
 * it. getItem checks the cache first, else loads the row with loadProperties, picks the sub-type
 * descriptor and caches the item under that descriptor. insertItem, updateItem and removeItem each
 * run one statement through the repository. Each then updates or drops the cached item,
 * invalidates the view's query cache and fires a PropertiesChangedEvent, in that order. The column
 * properties (those with a column name, the id excluded) fix the column lists. Until
 * initializeCaches runs, mItemCache is null and every read loads the row.
 */
package atg.adapter.gsa;

import atg.core.util.ResourceUtils;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.RepositoryException;
import atg.repository.RepositoryPropertyDescriptor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * An item type of an SQL repository: a table with an id column, the properties stored in its
 * columns (and others), and its item cache. The cache mode is "simple" (a main cache on this
 * server), "disabled" (each read loads the row), or "external" / "distributedExternal" (also an
 * external cache shared with other servers; in distributedExternal mode each server drops its
 * cached item when another changes it).
 */
public class GSAItemDescriptor extends ItemDescriptorImpl
{
  static final String RESOURCE_BUNDLE = "atg.adapter.gsa.GSAResources";

  GSARepository mGSARepository;
  String mTableName;
  String mIdColumnName = "id";
  String mIdPropertyName = "id";
  String mCacheMode = "simple";
  /**
   * Passed to the local cache by initializeCaches; changing it later doesn't reach a cache that
   * already exists.
   */
  int mItemCacheSize = 1000;
  long mItemCacheTimeout;
  GSAItemCache mItemCache;
  String mSubTypePropertyName;
  Object mSubTypeValue;
  GSAItemDescriptor mSuperType;
  /**
   * The sub-types whose items share this table; updateItemType searches this list.
   */
  List<GSAItemDescriptor> mSubTypes = new ArrayList<>();
  boolean mFolder;
  boolean mUseIdForPath;
  String mFolderIdPropertyName;
  String mContentNamePropertyName;
  String mContentPathPropertyName;
  String mLastModifiedPropertyName;
  String mContentPropertyName;

  protected GSAItemDescriptor(GSARepository pRepository, String pName)
  {
    mGSARepository = pRepository;
    // The field and the superclass's repository are set to the same object.
    setRepository(pRepository);
    setItemDescriptorName(pName);
  }

  public GSARepository getGSARepository() { return mGSARepository; }

  public String getTableName() { return mTableName; }
  public String getIdColumnName() { return mIdColumnName; }
  public String getIdPropertyName() { return mIdPropertyName; }

  /** simple, disabled, external or distributedExternal */
  public String getCacheMode() { return mCacheMode; }

  /** How long (ms) a cached item's values may go unread before they are loaded again; 0: no limit */
  public long getItemCacheTimeout() { return mItemCacheTimeout; }

  /** The item cache, or null if the cache mode is disabled */
  public ItemCache getItemCache() { return mItemCache; }

  /** The properties stored in columns, in definition order */
  List<GSAPropertyDescriptor> getColumnProperties()
  {
    // Built anew on each call, in getPropertyDescriptors order. The id property is left out
    // because every statement handles the id column separately.
    List<GSAPropertyDescriptor> list = new ArrayList<>();
    for (Object pd : getPropertyDescriptors())
      if (pd instanceof GSAPropertyDescriptor && ((GSAPropertyDescriptor) pd).getColumnName() != null
          && !((GSAPropertyDescriptor) pd).getName().equals(mIdPropertyName))
        list.add((GSAPropertyDescriptor) pd);
    return list;
  }

  //-------------------------------------
  // content items and folders: the definition file names the properties

  /** True if the items are folders of a content repository (GSAFolder) */
  public boolean isFolder() { return mFolder; }

  /** True if an item's id is its path */
  public boolean getUseIdForPath() { return mUseIdForPath; }

  /** The property holding the id of the item's folder */
  public RepositoryPropertyDescriptor getFolderIdProperty() { return contentProperty(mFolderIdPropertyName); }

  /** The property holding the item's name in its folder, or null */
  public RepositoryPropertyDescriptor getContentNameProperty() { return contentProperty(mContentNamePropertyName); }

  /** The property holding the item's path, or null */
  public RepositoryPropertyDescriptor getContentPathProperty() { return contentProperty(mContentPathPropertyName); }

  /** The property holding the time the content was last modified, or null */
  public RepositoryPropertyDescriptor getLastModifiedProperty() { return contentProperty(mLastModifiedPropertyName); }

  /** The property holding the content (text or bytes), or null */
  public RepositoryPropertyDescriptor getContentProperty() { return contentProperty(mContentPropertyName); }

  RepositoryPropertyDescriptor contentProperty(String pName)
  {
    // Null for an unset name.
    return pName == null ? null : (RepositoryPropertyDescriptor) getPropertyDescriptor(pName);
  }

  //-------------------------------------
  // sub-types: an item descriptor with super-type="parent" and sub-type-value="v" shares the
  // parent's table and properties; its items are the rows whose sub-type-property holds v

  /** The property telling an item's sub-type, or null */
  public RepositoryPropertyDescriptor getSubTypeProperty()
  {
    return mSubTypePropertyName == null ? null : (RepositoryPropertyDescriptor) getPropertyDescriptor(mSubTypePropertyName);
  }

  /** The sub-type descriptors of this one */
  public GSAItemDescriptor[] getSubTypeDescriptors() { return mSubTypes.toArray(new GSAItemDescriptor[0]); }

  /** The sub-type value of this descriptor's own items, or null */
  public Object getSubTypeValue() { return mSubTypeValue; }

  /** The super-type descriptor, or null */
  public GSAItemDescriptor getSuperTypeDescriptor() { return mSuperType; }

  /** Gives pItem the descriptor of its sub-type: with no sub-types, it keeps this one */
  void updateItemType(GSAItem pItem) {
    // Reads the sub-type column from the loaded values. With nothing loaded the value is null, and
    // no sub-type matches.
    Object value = pItem.mCurrentProperties == null ? null : pItem.mCurrentProperties.get(mSubTypePropertyName);
    // Each match overwrites the one before, so the last matching entry of mSubTypes wins; only
    // direct sub-types are checked.
    for (GSAItemDescriptor subType : mSubTypes)
      if (subType.mSubTypeValue.equals(value))
        pItem.mItemDescriptor = subType;
  }

  //-------------------------------------
  // caches

  /** Builds the item cache of the cache mode */
  void initializeCaches()
  {
    // Disabled leaves mItemCache null, which every other method here treats as no caching.
    if ("disabled".equals(mCacheMode))
      return;
    mItemCache = new GSAItemCache(this);
    mItemCache.setLocalItemCache(new GSALocalItemCache(this, mItemCacheSize));
    // The suffix matches both external and distributedExternal.
    if (mCacheMode.endsWith("xternal"))
      mItemCache.setExternalItemCache(new GSAExternalItemCache(this));
  }

  void shutdownCaches()
  {
    // Only the external cache's adapter has anything to shut down here.
    if (mItemCache != null && mItemCache.getExternalItemCache() != null)
      mItemCache.getExternalItemCache().getExternalCacheAdapter().shutdown();
  }

  /**
   * Drops the item with id pId from this server's caches, as when another server changed it, and
   * tells the listeners (CACHE_INVALIDATE).
   */
  public void removeItemFromCache(String pId) throws RepositoryException
  {
    // Only this server's main and weak caches are touched; the external cache keeps its entry.
    if (mItemCache != null)
      mItemCache.removeLocalItem(pId);
    // Query results are dropped too, since they may include the changed item.
    getRepositoryView().invalidateQueryCache();
    fire(PropertiesChangedEvent.CACHE_INVALIDATE, pId, null);
  }

  /** Drops all cached items and query results of this descriptor */
  public void invalidateCaches()
  {
    if (mItemCache != null)
      mItemCache.invalidate();
    getRepositoryView().invalidateQueryCache();
  }

  /** Items hold no locks in this repository, so a cache giving one up has nothing to release */
  void giveUpOwnership(GSAItem pItem) {
  }

  @Override
  public GSAView getRepositoryView()
  {
    // The cast relies on the view set up for this descriptor being a GSAView.
    return (GSAView) super.getRepositoryView();
  }

  //-------------------------------------
  // items

  /** The id as the repository keeps it: the string itself */
  public Object stringToRawId(String pId)
  {
    return pId;
  }

  /** A new item object with the given id, transient (not yet added) or standing for a row */
  public GSAItem createItem(Object pRawId, boolean pTransient, Transaction pTransaction)
  {
    // A folder descriptor always yields a GSAFolder, whatever its content property; pRawId must be
    // a String.
    if (mFolder)
      return new GSAFolder(this, new GSAStringId(this, (String) pRawId), pTransient, pTransaction);
    // A content property selects GSAContentItem.
    GSAItem item = (mContentPropertyName == null) ? new GSAItem(this, (String) pRawId, pTransient)
      : new GSAContentItem(this, (String) pRawId, pTransient);
    // A new transient item of a sub-type gets its sub-type value preset, so insertItem writes it
    // into the sub-type column.
    if (pTransient && mSubTypeValue != null)
      item.setStoredPropertyValue(mSubTypePropertyName, mSubTypeValue);
    return item;
  }

  /** The item with id pId: from the cache, else loaded (and cached by its sub-type); null if there is no such row of this type */
  GSAItem getItem(String pId) throws RepositoryException
  {
    // A null id is not an error; it just finds nothing.
    if (pId == null)
      return null;
    if (mItemCache != null) {
      // The cache is asked first, without a query.
      GSAItem item = mItemCache.getItem(pId, true);
      if (item != null)
        return item;
    }
    // Runs on this descriptor; for a sub-type descriptor the row must also match the sub-type
    // column.
    HashMap<String, Object> row = loadProperties(pId);
    if (row == null)
      return null;
    GSAItem item = createItem(pId, false, null);
    item.mCurrentProperties = row;
    // The item may switch to a sub-type descriptor here, so it is cached in that sub-type's cache,
    // which is null when caching is disabled there.
    updateItemType(item);
    ItemCache cache = item.getItemDescriptor().mItemCache;
    // The item returned is whatever putOrGetItem gives back, not necessarily the new object.
    return cache == null ? item : cache.putOrGetItem(pId, item);
  }

  /** The column values of the row with id pId by property name, or null if there is none (of this sub-type) */
  HashMap<String, Object> loadProperties(String pId) throws RepositoryException
  {
    List<GSAPropertyDescriptor> props = getColumnProperties();
    // The id is selected first, so column values start at index 1 of each row array. For
    // properties a and b the statement is SELECT id, colA, colB FROM t WHERE id = ?.
    StringBuilder sql = new StringBuilder("SELECT ").append(mIdColumnName);
    for (GSAPropertyDescriptor pd : props)
      sql.append(", ").append(pd.getColumnName());
    sql.append(" FROM ").append(mTableName).append(" WHERE ").append(mIdColumnName).append(" = ?");
    List<Object> params = new ArrayList<>(List.of(pId));
    if (mSuperType != null) {
      // A sub-type's query also filters on the sub-type column, so a row of another sub-type reads
      // as missing.
      sql.append(" AND ").append(((GSAPropertyDescriptor) getSubTypeProperty()).getColumnName()).append(" = ?");
      params.add(mSubTypeValue);
    }
    // The last argument is the column count, id included.
    List<Object[]> rows = mGSARepository.executeQuery(sql.toString(), params, props.size() + 1);
    if (rows.isEmpty())
      return null;
    HashMap<String, Object> values = new HashMap<>();
    // Only the first row is read. Each value passes through toPropertyType, and i + 1 skips the id
    // column.
    for (int i = 0; i < props.size(); i++)
      values.put(props.get(i).getName(), props.get(i).toPropertyType(rows.get(0)[i + 1]));
    return values;
  }

  /** Inserts the row of a transient item, which stands for it from then on */
  void insertItem(GSAItem pItem) throws RepositoryException
  {
    // Taking the changes also records them as the item's loaded values; no row is loaded, since
    // the item is still transient.
    Map<String, Object> changes = pItem.takeChangedProperties();
    StringBuilder cols = new StringBuilder(mIdColumnName), marks = new StringBuilder("?");
    List<Object> params = new ArrayList<>();
    params.add(pItem.getRepositoryId());
    for (GSAPropertyDescriptor pd : getColumnProperties()) {
      cols.append(", ").append(pd.getColumnName());
      marks.append(", ?");
      // Every column is listed, and a property never set is inserted as null.
      params.add(changes == null ? null : changes.get(pd.getName()));
    }
    mGSARepository.executeUpdate("INSERT INTO " + mTableName + " (" + cols + ") VALUES (" + marks + ")", params);
    // Unset columns become explicit null entries, so later reads find them loaded (as NULL_OBJECT)
    // and never load the row.
    if (pItem.mCurrentProperties == null)
      pItem.mCurrentProperties = new HashMap<>();
    for (GSAPropertyDescriptor pd : getColumnProperties())
      pItem.mCurrentProperties.putIfAbsent(pd.getName(), null);
    // From here the item stands for a row, so each later set updates it at once.
    pItem.setTransient(false);
    if (mItemCache != null) {
      mItemCache.putItem(pItem.getRepositoryId(), pItem);
      // Registered after caching, so a rollback can drop the item that was just cached.
      removeFromCacheOnRollback(pItem);
    }
    getRepositoryView().invalidateQueryCache();
    fire(PropertiesChangedEvent.INSERT, pItem, changes);
  }

  /** If the thread's transaction (which holds the insert of pItem) rolls back, drops pItem from the caches */
  void removeFromCacheOnRollback(final GSAItem pItem) throws RepositoryException
  {
    // With no transaction manager or no active transaction nothing is registered, and the cached
    // item stays whatever happens to the insert.
    TransactionManager tm = mGSARepository.getTransactionManager();
    try {
      Transaction tx = tm == null ? null : tm.getTransaction();
      if (tx != null)
        tx.registerSynchronization(new Synchronization() {
            public void beforeCompletion() { }
            public void afterCompletion(int pStatus) {
              // Any outcome other than committed counts here, including an unknown status.
              if (pStatus != Status.STATUS_COMMITTED) {
                mItemCache.removeItem(pItem, false);
                getRepositoryView().invalidateQueryCache();
              }
            }
          });
    }
    catch (Exception exc) {
      // Any failure, including one from registerSynchronization, becomes a RepositoryException.
      throw new RepositoryException("Can't register the insert of " + pItem + " with the transaction: " + exc, exc);
    }
  }

  /** Stores the changes of pItem; they are dropped from the caches of all servers */
  void updateItem(GSAItem pItem) throws RepositoryException
  {
    // Taking the changes first merges them into the item's loaded values, loading the row if it
    // isn't loaded yet.
    Map<String, Object> changes = pItem.takeChangedProperties();
    // With nothing to store, the database, the cache and the listeners are left untouched.
    if (changes == null || changes.isEmpty())
      return;
    StringBuilder sql = new StringBuilder("UPDATE ").append(mTableName).append(" SET ");
    List<Object> params = new ArrayList<>();
    // Columns follow the order in which values were set. Setting title, then body, gives UPDATE t
    // SET title_col = ?, body_col = ? WHERE id = ?.
    for (Map.Entry<String, Object> change : changes.entrySet()) {
      if (!params.isEmpty())
        sql.append(", ");
      sql.append(((GSAPropertyDescriptor) getPropertyDescriptor(change.getKey())).getColumnName()).append(" = ?");
      params.add(change.getValue());
    }
    sql.append(" WHERE ").append(mIdColumnName).append(" = ?");
    params.add(pItem.getRepositoryId());
    // Zero rows updated means the row is gone; by then the changes are already merged into the
    // item.
    if (mGSARepository.executeUpdate(sql.toString(), params) == 0)
      throw new RepositoryException("No " + getItemDescriptorName() + " with id " + pItem.getRepositoryId() + " to update");
    if (mItemCache != null)
      mItemCache.removeItem(pItem, false);
    getRepositoryView().invalidateQueryCache();
    fire(PropertiesChangedEvent.UPDATE, pItem, changes);
  }

  /** Deletes the row of pItem; the item is marked removed and dropped from the caches of all servers */
  void removeItem(GSAItem pItem) throws RepositoryException
  {
    // Zero rows deleted throws and leaves the item unmarked and still cached.
    if (mGSARepository.executeUpdate("DELETE FROM " + mTableName + " WHERE " + mIdColumnName + " = ?",
                                     List.of(pItem.getRepositoryId())) == 0)
      throw new RepositoryException("No " + getItemDescriptorName() + " with id " + pItem.getRepositoryId() + " to remove");
    pItem.setRemoved(true);
    if (mItemCache != null)
      mItemCache.removeItem(pItem, false);
    getRepositoryView().invalidateQueryCache();
    fire(PropertiesChangedEvent.DELETE, pItem, null);
  }

  /** Tells the listeners of a change of type pType to pItem (an item, or an id), with its changed values by name */
  void fire(int pType, Object pItem, Map<String, Object> pChanges)
  {
    // With no listeners, no event is built at all.
    if (!hasPropertiesChangedListeners())
      return;
    Map<RepositoryPropertyDescriptor, Object> properties = null;
    if (pChanges != null) {
      properties = new LinkedHashMap<>();
      // Keys become property descriptors, in the same order as the changes.
      for (Map.Entry<String, Object> change : pChanges.entrySet())
        properties.put((RepositoryPropertyDescriptor) getPropertyDescriptor(change.getKey()), change.getValue());
    }
    // A GSAItem builds an item event; a String id, as removeItemFromCache passes, builds an event
    // from the id and the descriptor name.
    PropertiesChangedEvent event = pItem instanceof GSAItem
      ? new PropertiesChangedEvent(mGSARepository, (GSAItem) pItem, pType, properties)
      : new PropertiesChangedEvent(mGSARepository, (String) pItem, getItemDescriptorName(), pType, properties);
    firePropertiesChangedEvent(event);
  }

  //-------------------------------------
  // logging, through the repository

  public boolean isLoggingDebug() { return mGSARepository.isLoggingDebug(); }
  public boolean isLoggingError() { return mGSARepository.isLoggingError(); }
  public void logError(String pMessage) { mGSARepository.logError(pMessage); }
  public void logError(Throwable pThrowable) { mGSARepository.logError(pThrowable); }
  public void logError(String pMessage, Throwable pThrowable) { mGSARepository.logError(pMessage, pThrowable); }

  /** Logs a debug message of detail level pLevel, if the repository's debugLevel reaches it */
  public void debug(String pMessage, int pLevel)
  {
    // A message is logged when its level is at most the repository's debugLevel, so lower levels
    // appear more often.
    if (isLoggingDebug() && pLevel <= mGSARepository.getDebugLevel())
      mGSARepository.logDebug(getItemDescriptorName() + ": " + pMessage);
  }

  /** The message pKey of the repository's resource bundle */
  public String format(String pKey)
  {
    // The locale argument is null.
    return ResourceUtils.getMsgResource(pKey, RESOURCE_BUNDLE, null);
  }
}
