/*
 * Describes one property of an item type and carries links to the descriptors around it: the
 * owning item descriptor, and the descriptor of the item, or of the collection elements, that the
 * value refers to. Reads and writes are routed through getPropertyValue and setPropertyValue with
 * the item. The base versions only translate the NULL_OBJECT marker and store the value on the
 * item, so a subclass can override them. The logging checks borrow the owning repository's
 * settings through mItemDescriptor.
 */
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

/**
 * Describes one property of a repository item type. Reads and writes of the property go through
 * its descriptor (getPropertyValue/setPropertyValue with the item), so a subclass named in a
 * repository definition file can compute or keep the value elsewhere; the attributes of the
 * property in the definition file reach it through setValue.
 */
public class RepositoryPropertyDescriptor
  extends DynamicPropertyDescriptor
{
  private static final long serialVersionUID = 1L;

  /**
   * Null until setItemDescriptor is called; the logging checks below then see no repository.
   */
  RepositoryItemDescriptor mItemDescriptor;
  RepositoryItemDescriptor mPropertyItemDescriptor;
  RepositoryItemDescriptor mComponentItemDescriptor;
  /**
   * Properties are queryable unless a definition turns this off.
   */
  boolean mQueryable = true;

  /**
   * Every constructor marks the property readable and writable, so a plain descriptor can be both
   * read and set.
   */
  public RepositoryPropertyDescriptor()
  {
    setReadable(true);
    setWritable(true);
  }

  public RepositoryPropertyDescriptor(String pPropertyName)
  {
    super(pPropertyName);
    setReadable(true);
    setWritable(true);
  }

  public RepositoryPropertyDescriptor(String pPropertyName, Class pPropertyType, String pShortDescription)
  {
    this(pPropertyName);
    setPropertyType(pPropertyType);
    setShortDescription(pShortDescription);
  }

  //-------------------------------------
  /** The item descriptor this property belongs to */
  public RepositoryItemDescriptor getItemDescriptor() { return mItemDescriptor; }
  public void setItemDescriptor(RepositoryItemDescriptor pItemDescriptor) { mItemDescriptor = pItemDescriptor; }

  /** The descriptor of the item this property refers to, if its value is an item */
  public RepositoryItemDescriptor getPropertyItemDescriptor() { return mPropertyItemDescriptor; }
  public void setPropertyItemDescriptor(RepositoryItemDescriptor pDesc) { mPropertyItemDescriptor = pDesc; }

  /** The descriptor of the items held, if the value is a collection of items */
  public RepositoryItemDescriptor getComponentItemDescriptor() { return mComponentItemDescriptor; }
  public void setComponentItemDescriptor(RepositoryItemDescriptor pDesc) { mComponentItemDescriptor = pDesc; }

  /** True if queries may test this property */
  public boolean isQueryable() { return mQueryable; }
  public void setQueryable(boolean pQueryable) { mQueryable = pQueryable; }

  /** The name of the kind of this property, as a definition file names it */
  public String getTypeName()
  {
    // Derived from the Java type, e.g. String gives "java.lang.String"; null while no type is set.
    Class type = getPropertyType();
    return type == null ? null : type.getName();
  }

  //-------------------------------------
  /**
   * The value of this property of pItem, given pValue, the value the item holds for it
   * (RepositoryItemImpl.NULL_OBJECT or null if none): here pValue itself, null for NULL_OBJECT.
   */
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue)
  {
    // NULL_OBJECT is the item's stored marker for an explicit null; it is turned back into null
    // here, and any other value passes through unchanged.
    return pValue == RepositoryItemImpl.NULL_OBJECT ? null : pValue;
  }

  /**
   * Sets this property of pItem to pValue (RepositoryItemImpl.NULL_OBJECT for null): here the item
   * holds it.
   */
  public void setPropertyValue(RepositoryItemImpl pItem, Object pValue)
  {
    // The value is stored under this descriptor's name, so the name must match the one the item
    // looks the property up by.
    pItem.setStoredPropertyValue(getName(), pValue);
  }

  //-------------------------------------
  /** True if the repository of this property logs debug messages */
  public boolean isLoggingDebug()
  {
    // When there is no owning descriptor, or its repository is not a RepositoryImpl, debug logging
    // is off.
    Repository repository = mItemDescriptor == null ? null : mItemDescriptor.getRepository();
    return repository instanceof RepositoryImpl && ((RepositoryImpl) repository).isLoggingDebug();
  }

  /** True if the repository of this property logs warnings */
  public boolean isLoggingWarning()
  {
    Repository repository = mItemDescriptor == null ? null : mItemDescriptor.getRepository();
    return repository instanceof RepositoryImpl && ((RepositoryImpl) repository).isLoggingWarning();
  }

  /** True if the repository of this property logs errors */
  public boolean isLoggingError()
  {
    Repository repository = mItemDescriptor == null ? null : mItemDescriptor.getRepository();
    // Unlike debug and warning, error logging defaults to on when no RepositoryImpl can be
    // reached.
    return !(repository instanceof RepositoryImpl) || ((RepositoryImpl) repository).isLoggingError();
  }

  @Override
  public String toString()
  {
    // E.g. "atg.repository.RepositoryPropertyDescriptor[title]"; the runtime class name shows
    // which subclass handles the property.
    return getClass().getName() + "[" + getName() + "]";
  }
}
