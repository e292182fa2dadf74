/*
 * Routes property reads and writes of an item through the property descriptors of its item type,
 * while subclasses keep the raw values behind getStoredPropertyValue and setStoredPropertyValue. A
 * null written to a property is turned into NULL_OBJECT, so the store can tell a null value from
 * no value at all.
 */
package atg.repository;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;

/**
 * Base of the items of a repository. Property reads and writes by name go through the property's
 * descriptor, which hands back to the item's stored values (getStoredPropertyValue,
 * setStoredPropertyValue) unless it keeps or computes the value elsewhere. A stored null is
 * passed to descriptors as NULL_OBJECT.
 */
public abstract class RepositoryItemImpl
  implements MutableRepositoryItem, RepositoryChangedItem
{
  /** Stands for null in the values passed to property descriptors */
  public static final Object NULL_OBJECT = new NullObject();

  static class NullObject implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Deserializing gives back the shared NULL_OBJECT, so identity checks against it still hold
     * after serialization.
     */
    Object readResolve() { return NULL_OBJECT; }
    @Override public String toString() { return "NULL"; }
  }

  /** The descriptor of this item's type */
  public abstract RepositoryItemDescriptor getItemDescriptor();

  /** The value this item holds for the named property: NULL_OBJECT for null, null if it holds none */
  protected abstract Object getStoredPropertyValue(String pPropertyName);

  /** Holds pValue (NULL_OBJECT for null) for the named property */
  protected abstract void setStoredPropertyValue(String pPropertyName, Object pValue);

  /** The value of the named property, through its descriptor; null for an unknown property */
  public Object getPropertyValue(String pPropertyName)
  {
    RepositoryItemDescriptor desc = getItemDescriptor();
    Object descriptor = desc == null ? null : desc.getPropertyDescriptor(pPropertyName);
    // An unknown property, or a missing item descriptor, reads as null instead of failing.
    if (!(descriptor instanceof RepositoryPropertyDescriptor))
      return null;
    // The descriptor gets the stored value, which is NULL_OBJECT for a null or null when none is
    // held, and decides what to return.
    return ((RepositoryPropertyDescriptor) descriptor).getPropertyValue(this, getStoredPropertyValue(pPropertyName));
  }

  /**
   * Sets the named property through its descriptor.
   * @exception IllegalArgumentException if the item type has no such property, or it is not writable
   */
  public void setPropertyValue(String pPropertyName, Object pValue)
  {
    RepositoryItemDescriptor desc = getItemDescriptor();
    Object descriptor = desc == null ? null : desc.getPropertyDescriptor(pPropertyName);
    if (!(descriptor instanceof RepositoryPropertyDescriptor))
      throw new IllegalArgumentException("No property " + pPropertyName + " in " + desc);
    RepositoryPropertyDescriptor pd = (RepositoryPropertyDescriptor) descriptor;
    if (!pd.isWritable())
      throw new IllegalArgumentException("Property " + pPropertyName + " of " + desc.getItemDescriptorName() + " is not writable");
    // A null value reaches the descriptor as NULL_OBJECT, so a descriptor never sees a plain null
    // on a write.
    pd.setPropertyValue(this, pValue == null ? NULL_OBJECT : pValue);
  }

  public Repository getRepository()
  {
    RepositoryItemDescriptor desc = getItemDescriptor();
    return desc == null ? null : desc.getRepository();
  }

  public Collection<String> getContextMemberships() throws RepositoryException
  {
    // No context memberships by default; the empty list returned cannot be changed.
    return Collections.emptyList();
  }

  public String getItemDisplayName()
  {
    // The repository id is used as the display name unless a subclass overrides this.
    return getRepositoryId();
  }
}
