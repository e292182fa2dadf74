/*
 * A read resolves in a fixed order: a wrapped replacement first, then the id, unstored changes,
 * held non-column values, and finally the row, which is loaded lazily through the descriptor. A
 * write to a column property goes into the changes map. For an item that isn't transient,
 * GSAItemDescriptor.updateItem then stores it at once, and that call takes the changes and merges
 * them into the loaded values. Methods that touch the property maps synchronize on the item. The
 * content methods derive bytes, length and time from the properties the descriptor names.
 */
package atg.adapter.gsa;

import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemImpl;
import atg.repository.RepositoryPropertyDescriptor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InvalidObjectException;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.transaction.Transaction;

/**
 * An item of an SQL repository. It holds the values loaded from its row (its current properties,
 * loaded when first read, dropped again when the caches say they may be stale) and the changes
 * set on it and not yet stored; a transient item (created, not yet added) holds only changes.
 * Caches chain items through mPrev/mNext and time them by mLastAccessed. An item is serialized
 * as a reference (its repository's Nucleus path, its type and id) read back as the repository's
 * item in the reading VM's Nucleus.
 */
public class GSAItem extends RepositoryItemImpl implements Serializable
{
  GSAItemDescriptor mItemDescriptor;
  String mRepositoryId;
  /** Loaded values by property name, or null if not loaded */
  HashMap<String, Object> mCurrentProperties;
  /** Changes not yet stored, by property name */
  Map<String, Object> mChangedProperties;
  /** Values of the properties without a column, by property name */
  Map<String, Object> mHeldProperties;
  /**
   * True from creation until insertItem clears it; a transient item never loads its row.
   */
  boolean mTransient;
  /**
   * Set when a load finds no row, or when the row is deleted; it stops lazy loading in
   * getStoredPropertyValue.
   */
  boolean mRemoved;
  boolean mInCache;
  boolean mInExternalCache;
  /**
   * Cleared by each load attempt that doesn't throw.
   */
  boolean mAmbiguousExistence;
  /** The item that took this one's place in the caches; reads and writes go to it */
  GSAItem mWrappedItem;

  // LRU links and access time, kept by the caches
  GSAItem mPrev;
  GSAItem mNext;
  /**
   * Wall-clock milliseconds, set by initializeLastAccessed.
   */
  long mLastAccessed;

  GSAItem(GSAItemDescriptor pItemDescriptor, String pRepositoryId, boolean pTransient)
  {
    mItemDescriptor = pItemDescriptor;
    mRepositoryId = pRepositoryId;
    mTransient = pTransient;
  }

  /**
   * pTransaction is not used, and the id object is kept only in its string form.
   */
  GSAItem(GSAItemDescriptor pItemDescriptor, GSAId pRepositoryId, boolean pTransient, Transaction pTransaction)
  {
    this(pItemDescriptor, pRepositoryId.toString(), pTransient);
  }

  //-------------------------------------
  public String getRepositoryId() { return mRepositoryId; }

  /** The id as the repository keeps it */
  public Object getRawRepositoryId() { return mRepositoryId; }

  /** The id the caches key this item by */
  public String getInternalId() { return mRepositoryId; }

  @Override
  public GSAItemDescriptor getItemDescriptor() { return mItemDescriptor; }

  /** Sets the property pDescriptor */
  public void setPropertyValue(RepositoryPropertyDescriptor pDescriptor, Object pValue)
  {
    setPropertyValue(pDescriptor.getName(), pValue);
  }

  /** The item's path in its content repository: the value of the content path property */
  public String getItemPath()
  {
    // Null when the descriptor names no content path property; otherwise the value is cast to
    // String.
    RepositoryPropertyDescriptor path = mItemDescriptor.getContentPathProperty();
    return path == null ? null : (String) getPropertyValue(path.getName());
  }

  /** The value of the property pDescriptor */
  public Object getPropertyValue(RepositoryPropertyDescriptor pDescriptor)
  {
    return getPropertyValue(pDescriptor.getName());
  }

  /** The id of this item as a folder: its repository id */
  public String getFolderId() { return mRepositoryId; }

  /** The paths of the folders above this item, the root first: "/", "/a" for "/a/b" */
  public String[] getAncestorFolderPaths()
  {
    String path = getItemPath();
    String separator = mItemDescriptor.getGSARepository().getPathSeparator();
    List<String> paths = new ArrayList<String>();
    // Each pass trims the last segment and puts the rest in front. For "/a/b" with "/", ix 2 gives
    // "/a", then ix 0 gives "/", whose length no longer exceeds the separator's, so the result is
    // ["/", "/a"]. A null path, a path without a separator, or "/" itself yields an empty array.
    for (int ix = (path == null) ? -1 : path.lastIndexOf(separator); ix >= 0 && path.length() > separator.length();
         ix = path.lastIndexOf(separator)) {
      // ix 0 means the parent is the root, which is kept as the separator itself rather than as an
      // empty string.
      path = (ix == 0) ? separator : path.substring(0, ix);
      // Inserting at the front keeps the root first.
      paths.add(0, path);
    }
    return paths.toArray(new String[paths.size()]);
  }

  //-------------------------------------
  // content: one content, whatever the key

  /** The keys of the contents: the content property's name, if there is one */
  public String[] getContentKeys()
  {
    RepositoryPropertyDescriptor property = mItemDescriptor.getContentProperty();
    // A new empty array when there is no content property.
    return (property == null) ? new String[0] : new String[] { property.getName() };
  }

  /** The value of the content property as bytes (a String as UTF-8); empty if there is none */
  byte[] getContentBytes()
  {
    RepositoryPropertyDescriptor property = mItemDescriptor.getContentProperty();
    Object content = (property == null) ? null : getPropertyValue(property.getName());
    // A byte[] value is returned as it is held, not copied; any other non-null value goes through
    // toString and is encoded as UTF-8.
    if (content instanceof byte[])
      return (byte[]) content;
    return (content == null) ? new byte[0] : content.toString().getBytes(StandardCharsets.UTF_8);
  }

  /** The content of the item, whatever pKey */
  public InputStream getContentByKey(String pKey) throws RepositoryException
  {
    // Each call gives a new stream over the whole content; pKey is not consulted.
    return new ByteArrayInputStream(getContentBytes());
  }

  /** The value of the last-modified property in milliseconds; 0 if there is none */
  public long getContentLastModified(String pKey) throws RepositoryException
  {
    RepositoryPropertyDescriptor property = mItemDescriptor.getLastModifiedProperty();
    Object time = (property == null) ? null : getPropertyValue(property.getName());
    if (time instanceof Date)
      return ((Date) time).getTime();
    // Only Date and Number are read; a missing property, a null value or any other type gives 0.
    return (time instanceof Number) ? ((Number) time).longValue() : 0L;
  }

  /** The length in bytes of the content */
  public long getContentLength(String pKey) throws RepositoryException
  {
    // Builds the full byte array just to measure it, so String content is encoded again on each
    // call.
    return getContentBytes().length;
  }

  public boolean isTransient() { return mTransient; }
  void setTransient(boolean pTransient) { mTransient = pTransient; }

  //-------------------------------------
  // stored values

  @Override
  protected synchronized Object getStoredPropertyValue(String pPropertyName)
  {
    // Delegation comes first, so a replaced item always reads its replacement's state.
    if (mWrappedItem != null)
      return mWrappedItem.getStoredPropertyValue(pPropertyName);
    // The id property is answered from the field, never from the maps.
    if (pPropertyName.equals(mItemDescriptor.getIdPropertyName()))
      return mRepositoryId;
    // containsKey rather than get, so a change to null hides the loaded value. A stored null comes
    // back as NULL_OBJECT, while a value that is absent comes back as null.
    if (mChangedProperties != null && mChangedProperties.containsKey(pPropertyName))
      return nullToObject(mChangedProperties.get(pPropertyName));
    if (mHeldProperties != null && mHeldProperties.containsKey(pPropertyName))
      return nullToObject(mHeldProperties.get(pPropertyName));
    // Lazy load, only for an item standing for a row not known to be gone. A failed load leaves
    // mCurrentProperties null, so the next read tries again.
    if (mCurrentProperties == null && !mTransient && !mRemoved)
      checkExistence();
    if (mCurrentProperties != null && mCurrentProperties.containsKey(pPropertyName))
      return nullToObject(mCurrentProperties.get(pPropertyName));
    // Null when the property is in none of the maps, as after checkExistence has marked the item
    // removed.
    return null;
  }

  /**
   * A change of a stored property: a transient item keeps it until it is added, an item standing
   * for a row stores it at once as updateItem does (in the thread's JTA transaction, if there is
   * one); other properties are held at once
   */
  @Override
  protected synchronized void setStoredPropertyValue(String pPropertyName, Object pValue)
  {
    // Writes also go to the replacement, and nothing is kept on this item.
    if (mWrappedItem != null) {
      mWrappedItem.setStoredPropertyValue(pPropertyName, pValue);
      return;
    }
    // NULL_OBJECT is turned back into a real null before it is kept.
    Object value = pValue == NULL_OBJECT ? null : pValue;
    RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor) mItemDescriptor.getPropertyDescriptor(pPropertyName);
    // Only properties with a column become changes. The rest, including descriptors that aren't
    // GSAPropertyDescriptor, go to mHeldProperties and are never part of an UPDATE or INSERT.
    if (pd instanceof GSAPropertyDescriptor && ((GSAPropertyDescriptor) pd).getColumnName() != null) {
      if (mChangedProperties == null)
        mChangedProperties = new LinkedHashMap<>();
      // The value is converted to the property's type before it is kept.
      mChangedProperties.put(pPropertyName, ((GSAPropertyDescriptor) pd).toPropertyType(value));
      try {
        // For a row-backed item each set is its own UPDATE; a transient item gathers its changes
        // for insertItem.
        if (!mTransient)
          mItemDescriptor.updateItem(this);
      }
      catch (RepositoryException exc) {
        // This override declares no checked exception, so the failure is rethrown unchecked with
        // its cause kept.
        throw new IllegalStateException("Can't store " + pPropertyName + " of " + this + ": " + exc, exc);
      }
    }
    else {
      if (mHeldProperties == null)
        mHeldProperties = new HashMap<>();
      mHeldProperties.put(pPropertyName, value);
    }
  }

  /**
   * Maps null to NULL_OBJECT so callers can tell a stored null from no value.
   */
  static Object nullToObject(Object pValue)
  {
    return pValue == null ? NULL_OBJECT : pValue;
  }

  /** Loads the row of this item; marks the item removed if there is none */
  synchronized void checkExistence()
  {
    // A transient item has no row to load.
    if (mTransient)
      return;
    try {
      // Queries the database; the result is null when no row matches the id (and the sub-type, for
      // a sub-type descriptor).
      HashMap<String, Object> row = mItemDescriptor.loadProperties(mRepositoryId);
      if (row == null)
        mRemoved = true;
      else if (mCurrentProperties == null)
        mCurrentProperties = row;
      else
        mCurrentProperties.putAll(row);
      mAmbiguousExistence = false;
    }
    catch (Exception exc) {
      if (mItemDescriptor.isLoggingError())
        mItemDescriptor.logError("Can't load " + this, exc);
    }
  }

  /** The changes not yet stored (null if none), and forgets them */
  synchronized Map<String, Object> takeChangedProperties()
  {
    // The map is swapped out under the item's lock, so a change set concurrently goes into a new
    // map.
    Map<String, Object> changes = mChangedProperties;
    mChangedProperties = null;
    if (changes != null) {
      // Loads the row first, so the changes are merged on top of the full loaded values rather
      // than standing alone as the item's only values.
      if (mCurrentProperties == null && !mTransient)
        checkExistence();
      if (mCurrentProperties == null)
        mCurrentProperties = new HashMap<>();
      // After the merge, reads find the changed values in mCurrentProperties even though
      // mChangedProperties is now null.
      mCurrentProperties.putAll(changes);
    }
    return changes;
  }

  //-------------------------------------
  // current properties, as the caches move them

  /** The loaded values by property name (the map itself), or null */
  public synchronized HashMap<String, Object> getCurrentProperties() { return mCurrentProperties; }

  public synchronized void setCurrentProperties(Map<String, Object> pProperties)
  {
    // Copied, so later changes to pProperties don't reach the item; null drops the loaded values.
    mCurrentProperties = pProperties == null ? null : new HashMap<>(pProperties);
  }

  /** A copy of the loaded values by property name, or null */
  public synchronized HashMap<String, Object> getCurrentPropertiesByString()
  {
    // A shallow copy: the values themselves are shared.
    return mCurrentProperties == null ? null : new HashMap<>(mCurrentProperties);
  }

  /**
   * Takes pProperties (by property name) as loaded values, or with pAsChanges as changes to
   * store.
   */
  public synchronized void setCurrentPropertiesByString(Map<String, Object> pProperties, boolean pAsChanges)
  {
    // As changes, the map is merged and nothing is stored until updateItem or insertItem runs. As
    // loaded values, it replaces mCurrentProperties whole.
    if (pAsChanges) {
      if (mChangedProperties == null)
        mChangedProperties = new LinkedHashMap<>();
      mChangedProperties.putAll(pProperties);
    }
    else
      mCurrentProperties = new HashMap<>(pProperties);
  }

  /** Drops the loaded values (they load again when read), and with pAlsoChanges the changes */
  public synchronized void removeCurrentProperties(boolean pAlsoChanges)
  {
    // The next read through getStoredPropertyValue loads the row again, unless the item is
    // transient or removed.
    mCurrentProperties = null;
    if (pAlsoChanges)
      mChangedProperties = null;
  }

  //-------------------------------------
  // cache state

  public void initializeLastAccessed() { mLastAccessed = System.currentTimeMillis(); }

  public boolean isRemoved() { return mRemoved; }
  /**
   * Returns the same flag as isRemoved.
   */
  public boolean isRemovedInternal() { return mRemoved; }
  void setRemoved(boolean pRemoved) { mRemoved = pRemoved; }

  public boolean isInCache() { return mInCache; }
  public void setInCache(boolean pInCache) { mInCache = pInCache; }

  public boolean isInExternalCache() { return mInExternalCache; }
  public void setInExternalCache(boolean pInExternalCache) { mInExternalCache = pInExternalCache; }

  /** True if the row of this item may have gone since the caches last saw it */
  public boolean isAmbiguousExistence() { return mAmbiguousExistence; }
  public void setAmbiguousExistence(boolean pAmbiguous) { mAmbiguousExistence = pAmbiguous; }

  /** pItem takes this item's place in the caches; this item hands its reads and writes on to it */
  public synchronized void setWrappedItem(GSAItem pItem)
  {
    // An item is never made to wrap itself, since delegating to itself would recurse without end.
    mWrappedItem = pItem == this ? null : pItem;
  }

  /** pItem, which takes this item's place, also takes the changes not yet stored */
  public void mergeItemTransactionStates(GSAItem pItem)
  {
    // The changes are taken under this item's lock and handed over outside it, so the two items'
    // locks are never held together.
    Map<String, Object> changes;
    synchronized (this) {
      changes = mChangedProperties;
      mChangedProperties = null;
    }
    if (changes != null)
      pItem.setCurrentPropertiesByString(changes, true);
  }

  /** True if pItem stands for the same row as this item */
  public boolean shadowEquals(GSAItem pItem)
  {
    // Compares the descriptor instance by identity and the id by equals.
    return pItem != null && pItem.mItemDescriptor == mItemDescriptor && mRepositoryId.equals(pItem.mRepositoryId);
  }

  @Override
  public String toString()
  {
    // Used in error and log messages in the form type:id.
    return mItemDescriptor.getItemDescriptorName() + ":" + mRepositoryId;
  }

  //-------------------------------------
  // serialization

  Object writeReplace()
  {
    // Only the repository path, the type name and the id are written; no property values or
    // pending changes travel.
    return new ItemReference(mItemDescriptor.getGSARepository().getAbsoluteName(), mItemDescriptor.getItemDescriptorName(), mRepositoryId);
  }

  /** The item of type pType with id pId of the repository at Nucleus path pRepositoryPath */
  record ItemReference(String pRepositoryPath, String pType, String pId) implements Serializable
  {
    Object readResolve() throws InvalidObjectException
    {
      Nucleus nucleus = Nucleus.getGlobalNucleus();
      // Null when the reading VM has no global Nucleus, which ends in the "No repository"
      // exception below, as does any object at that path that isn't a Repository.
      Object repository = (nucleus == null) ? null : nucleus.resolveName(pRepositoryPath);
      try {
        if (repository instanceof Repository)
          return ((Repository) repository).getItem(pId, pType);
      }
      catch (RepositoryException exc) {
        // InvalidObjectException is given no cause here, so the message carries the text of the
        // original exception.
        throw new InvalidObjectException("Can't read " + pType + ":" + pId + " of " + pRepositoryPath + ": " + exc);
      }
      throw new InvalidObjectException("No repository " + pRepositoryPath);
    }
  }
}
