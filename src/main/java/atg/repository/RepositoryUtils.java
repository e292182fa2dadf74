/*
 * Formats repository maps for logs and messages.
 */
package atg.repository;

import atg.beans.DynamicPropertyDescriptor;

import java.util.Iterator;
import java.util.Map;

/**
 * Helpers for repository events and items.
 */
public class RepositoryUtils
{
  /**
   * No instances; all members are static.
   */
  private RepositoryUtils() {
  }

  /**
   * Prints a map of changed properties as {name=value, ...}; keys that are property descriptors
   * are printed by their names.
   */
  public static String printPropertyMap(Map pProperties)
  {
    if (pProperties == null)
      return "null";
    StringBuilder sb = new StringBuilder("{");
    for (Iterator it = pProperties.entrySet().iterator(); it.hasNext(); ) {
      Map.Entry entry = (Map.Entry) it.next();
      Object key = entry.getKey();
      // A descriptor key is printed by its name, e.g. {title=Intro, 42=x}; any other key is
      // printed with its own toString. Entries appear in the map's iteration order, and a null map
      // prints as "null".
      sb.append(key instanceof DynamicPropertyDescriptor ? ((DynamicPropertyDescriptor) key).getName() : key);
      sb.append('=').append(entry.getValue());
      if (it.hasNext())
        sb.append(", ");
    }
    return sb.append('}').toString();
  }
}
