/*
 * Maps a property's definition-file settings to Java types and turns stored values into what
 * callers see. setDataType fixes the property type through typeOf. toPropertyType converts
 * database values and query constants into that type; GSAQueryBuilder uses it for constants
 * compared with a column. getPropertyValue works from the stored value: an item-type property
 * yields the item looked up by id. A component-item-type property yields a fresh Set or List of
 * items, wrapped in a proxy that hands the whole collection back to the item after each change.
 * Item lookups go through the owning descriptor's repository, so the property must belong to a
 * descriptor before values are read.
 */
package atg.adapter.gsa;

import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemImpl;

import java.lang.reflect.Proxy;
import java.sql.Array;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * A property of an SQL repository item type: stored in a column of the descriptor's table, or,
 * without a column, held by the item only (or by a subclass elsewhere). Its data type (string,
 * int, long, double, boolean, timestamp, date, array: a String[] in an SQL ARRAY column) gives
 * the Java type of its values. With item-type="desc" a string property holds the id of an item
 * of that descriptor and reads as the item; data-type "set" or "list" with
 * component-item-type="desc" holds the ids in an SQL ARRAY column and reads as a Set or List of
 * the items, whose changes (add, remove, clear, set) are changes of the property, stored when the
 * item is updated.
 */
public class GSAPropertyDescriptor extends RepositoryPropertyDescriptor
{
  private static final long serialVersionUID = 1L;

  String mColumnName;
  String mDataType;
  String mItemType;
  /**
   * getPropertyValue tests mItemType first, so a property with both item types reads as a single
   * item.
   */
  String mComponentItemType;

  public GSAPropertyDescriptor()
  {
  }

  public GSAPropertyDescriptor(String pPropertyName)
  {
    super(pPropertyName);
  }

  /** The column holding this property, or null if it is not stored */
  public String getColumnName() { return mColumnName; }
  public void setColumnName(String pColumnName) { mColumnName = pColumnName; }

  /** The descriptor of the item this property refers to, or null */
  public String getItemType() { return mItemType; }
  public void setItemType(String pItemType) { mItemType = pItemType; }

  /** The descriptor of the items of this set or list property, or null */
  public String getComponentItemType() { return mComponentItemType; }
  public void setComponentItemType(String pItemType) { mComponentItemType = pItemType; }

  /** The data type named in the definition file; sets the property type */
  public String getDataType() { return mDataType; }

  public void setDataType(String pDataType)
  {
    mDataType = pDataType;
    // typeOf maps "enumerated" to String and "set" or "list" to String[], so a set of items is
    // stored as an array of ids; an unknown name gives null and is rejected below, naming the
    // property.
    Class type = typeOf(pDataType);
    if (type == null)
      throw new IllegalArgumentException("Unknown data-type " + pDataType + " of property " + getName());
    setPropertyType(type);
  }

  @Override
  public String getTypeName()
  {
    // Reports the definition-file name, such as "list", instead of a class name once a data type
    // is set.
    return mDataType != null ? mDataType : super.getTypeName();
  }

  /** The Java type of a data-type name, or null */
  static Class typeOf(String pDataType)
  {
    // "array", "set" and "list" share String[]; only mComponentItemType decides whether
    // getPropertyValue resolves the ids into items.
    switch (pDataType) {
      case "string": case "enumerated": return String.class;
      case "int": return Integer.class;
      case "long": return Long.class;
      case "double": return Double.class;
      case "boolean": return Boolean.class;
      case "timestamp": return Timestamp.class;
      case "date": return Date.class;
      case "array": case "set": case "list": return String[].class;
      default: return null;
    }
  }

  /**
   * pValue as a value of this property's type (a database value, or a constant compared with the
   * property): numbers and strings are converted (an item in a string
   * property is kept as its id), others are passed as they are.
   */
  public Object toPropertyType(Object pValue)
  {
    Class type = getPropertyType();
    // Null, an unset type, or a value already of the type passes through untouched, e.g. an
    // Integer for an int property.
    if (pValue == null || type == null || type.isInstance(pValue))
      return pValue;
    try {
      if (type == String.class)
        return pValue instanceof RepositoryItem ? ((RepositoryItem) pValue).getRepositoryId() : pValue.toString();
      if (type == Integer.class)
        return pValue instanceof Number ? (Object) ((Number) pValue).intValue() : Integer.valueOf(pValue.toString().trim());
      if (type == Long.class)
        return pValue instanceof Number ? (Object) ((Number) pValue).longValue() : Long.valueOf(pValue.toString().trim());
      if (type == Double.class)
        return pValue instanceof Number ? (Object) ((Number) pValue).doubleValue() : Double.valueOf(pValue.toString().trim());
      if (type == Boolean.class)
        return Boolean.valueOf(pValue.toString().trim());
      if (type == String[].class) {
        // An SQL ARRAY is read out through getArray, a Collection such as a set property's items
        // through toArray; anything else must already be an Object[] or the cast throws
        // ClassCastException, which is not caught here.
        Object[] values = pValue instanceof Array ? (Object[]) ((Array) pValue).getArray()
          : pValue instanceof Collection ? ((Collection) pValue).toArray() : (Object[]) pValue;
        String[] ids = new String[values.length];
        for (int i = 0; i < values.length; i++)
          ids[i] = values[i] instanceof RepositoryItem ? ((RepositoryItem) values[i]).getRepositoryId() : (String) values[i];
        return ids;
      }
      if (pValue instanceof Date)
        return type == Timestamp.class ? new Timestamp(((Date) pValue).getTime()) : new Date(((Date) pValue).getTime());
    }
    catch (NumberFormatException | SQLException exc) {
      throw new IllegalArgumentException("Not a value of property " + getName() + " (" + getTypeName() + "): " + pValue);
    }
    // Values that match none of the cases above come back unconverted.
    return pValue;
  }

  //-------------------------------------
  // item references

  /** The stored value; an item reference as the item, a set or list of item ids as the items */
  @Override
  public Object getPropertyValue(RepositoryItemImpl pItem, Object pValue)
  {
    // The base class supplies the raw stored value: an id String for an item reference, a String[]
    // of ids for a set or list.
    Object value = super.getPropertyValue(pItem, pValue);
    try {
      if (mItemType != null)
        return value == null ? null : repository().getGSAItemDescriptor(mItemType).getItem((String) value);
      if (mComponentItemType == null)
        return value;
      GSAItemDescriptor desc = repository().getGSAItemDescriptor(mComponentItemType);
      boolean list = "list".equals(mDataType);
      // A list keeps order and repeats; a LinkedHashSet keeps the stored order but drops items
      // equal to one already added.
      Collection<Object> items = list ? new ArrayList<>() : new LinkedHashSet<>();
      // No stored array gives an empty collection rather than null.
      for (String id : value == null ? new String[0] : (String[]) value)
        items.add(desc.getItem(id));
      // A new collection and proxy are built on every read, so two reads give independent
      // collections; callers reach the collection only through the List or Set interface.
      return Proxy.newProxyInstance(getClass().getClassLoader(), new Class[] { list ? List.class : Set.class },
        (proxy, method, args) -> {
          Object result = method.invoke(items, args);
          // The pattern must match the whole method name, so only these mutators write back; after
          // each one the whole collection is handed to the item as its stored value, to be written
          // when the item is updated; a call that throws is not written back.
          if (method.getName().matches("add|addAll|remove|removeAll|retainAll|clear|set"))
            ((GSAItem) pItem).setStoredPropertyValue(getName(), items);
          return result;
        });
    }
    catch (atg.repository.RepositoryException exc) {
      // Lookup failures surface as an unchecked IllegalStateException naming the property.
      throw new IllegalStateException("Can't read the items of property " + getName() + ": " + exc, exc);
    }
  }

  GSARepository repository()
  {
    // The owning descriptor must be a GSAItemDescriptor, or the cast fails.
    return ((GSAItemDescriptor) getItemDescriptor()).getGSARepository();
  }
}
