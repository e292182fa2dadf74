package atg.adapter.gsa;

import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryItem;

import java.sql.Array;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

/**
 * A property of an SQL repository item type: stored in a column of the descriptor's table, or,
 * without a column, held by the item only (or by a subclass elsewhere). Its data type (string,
 * int, long, double, boolean, timestamp, date, array: a String[] in an SQL ARRAY column) gives
 * the Java type of its values.
 */
public class GSAPropertyDescriptor extends RepositoryPropertyDescriptor
{
  private static final long serialVersionUID = 1L;

  String mColumnName;
  String mDataType;

  public GSAPropertyDescriptor()
  {
  }

  public GSAPropertyDescriptor(String pPropertyName)
  {
    super(pPropertyName);
  }

  public GSAPropertyDescriptor(String pPropertyName, Class pPropertyType, String pShortDescription)
  {
    super(pPropertyName, pPropertyType, pShortDescription);
  }

  /** The column holding this property, or null if it is not stored */
  public String getColumnName() { return mColumnName; }
  public void setColumnName(String pColumnName) { mColumnName = pColumnName; }

  /** The data type named in the definition file; sets the property type */
  public String getDataType() { return mDataType; }

  public void setDataType(String pDataType)
  {
    mDataType = pDataType;
    Class type = typeOf(pDataType);
    if (type == null)
      throw new IllegalArgumentException("Unknown data-type " + pDataType + " of property " + getName());
    setPropertyType(type);
  }

  @Override
  public String getTypeName()
  {
    return mDataType != null ? mDataType : super.getTypeName();
  }

  /** The Java type of a data-type name, or null */
  static Class typeOf(String pDataType)
  {
    switch (pDataType) {
      case "string": case "enumerated": return String.class;
      case "int": return Integer.class;
      case "long": return Long.class;
      case "double": return Double.class;
      case "boolean": return Boolean.class;
      case "timestamp": return Timestamp.class;
      case "date": return Date.class;
      case "array": return String[].class;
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
        Object[] values = pValue instanceof Array ? (Object[]) ((Array) pValue).getArray() : (Object[]) pValue;
        return Arrays.copyOf(values, values.length, String[].class);
      }
      if (pValue instanceof Date)
        return type == Timestamp.class ? new Timestamp(((Date) pValue).getTime()) : new Date(((Date) pValue).getTime());
    }
    catch (NumberFormatException | SQLException exc) {
      throw new IllegalArgumentException("Not a value of property " + getName() + " (" + getTypeName() + "): " + pValue);
    }
    return pValue;
  }
}
