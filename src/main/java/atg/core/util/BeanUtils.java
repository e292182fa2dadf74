/*
 * Holds two small JavaBeans helpers: one finds a property descriptor by name through
 * introspection, the other compares two values when either may be null.
 */
package atg.core.util;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;

/**
 * JavaBeans helpers.
 */
public class BeanUtils {

  private BeanUtils() {
  }

  /**
   * Returns the descriptor of property pName of pClass, or null if the class has no such
   * property.
   */
  public static PropertyDescriptor getPropertyDescriptor(Class pClass, String pName)
    throws IntrospectionException {
    // The BeanInfo also covers inherited properties, including the class property that comes from
    // Object's getClass.
    BeanInfo info = Introspector.getBeanInfo(pClass);
    PropertyDescriptor[] pds = info.getPropertyDescriptors();
    if (pds != null) {
      for (int i = 0; i < pds.length; i++) {
        // Names must match exactly, case included, and the first descriptor with that name is
        // returned.
        if (pds[i].getName().equals(pName))
          return pds[i];
      }
    }
    return null;
  }

  /** True if both are null or pOne.equals(pTwo). */
  public static boolean nullSafeEquals(Object pOne, Object pTwo) {
    // pOne's equals decides the result, so an asymmetric equals can answer differently when the
    // arguments are swapped.
    return (pOne == null) ? pTwo == null : pOne.equals(pTwo);
  }
}
