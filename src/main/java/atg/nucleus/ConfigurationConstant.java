/*
 * Wraps a fixed property value that getValue returns unchanged, and formats it as properties-file
 * text in toString.
 */
package atg.nucleus;

import atg.naming.NameResolver;

import java.lang.reflect.Array;
import java.util.Map;
import java.util.StringJoiner;

/**
 * A configured property value that is a constant: getValue returns it as
 * it is. Its text form, as written to a properties file, lists arrays and
 * collections with commas and maps as key=value pairs.
 */
public class ConfigurationConstant
  extends ConfigurationPropertyImpl
{
  static final long serialVersionUID = 1L;

  Object mValue;

  public ConfigurationConstant(Object pValue)
  {
    mValue = pValue;
  }

  @Override
  public Object getValue(NameResolver pResolver)
  {
    // The resolver is ignored because a constant refers to no other component.
    return mValue;
  }

  @Override
  public String toString()
  {
    // Null is written as an empty string, not as the $null marker.
    if (mValue == null)
      return "";
    if (mValue instanceof Class)
      return ((Class)mValue).getName();
    StringJoiner sj = new StringJoiner(",");
    // Arrays of primitives or objects are read through reflection. Example: int[]{1,2} gives
    // "1,2".
    if (mValue.getClass().isArray()) {
      for (int i = 0; i < Array.getLength(mValue); i++)
        sj.add(String.valueOf(Array.get(mValue, i)));
      return sj.toString();
    }
    if (mValue instanceof Map) {
      // Example: a map holding a=1 and b=2 gives "a=1,b=2", in the map's iteration order.
      for (Object o : ((Map)mValue).entrySet()) {
        Map.Entry e = (Map.Entry)o;
        sj.add(e.getKey() + "=" + e.getValue());
      }
      return sj.toString();
    }
    if (mValue instanceof Iterable) {
      for (Object o : (Iterable)mValue)
        sj.add(String.valueOf(o));
      return sj.toString();
    }
    return mValue.toString();
  }
}
