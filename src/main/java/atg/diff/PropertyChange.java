/*
 * Applies a change to one named bean property in place. Each applyChange finds a read/write
 * PropertyDescriptor by name through introspection, reads the current value, and runs it through
 * the given change, with or without a merge mode. It then writes the result back through the
 * setter. Every failure, whether from introspection, access or the accessor itself, surfaces as
 * IllegalArgumentException.
 */
package atg.diff;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;

/**
 * Changes one property of a bean through a change of its value.
 */
public class PropertyChange extends ContainedMergedChange {

  private String mPropertyName;

  public PropertyChange(Change pValueChange, String pPropertyName) {
    super(pValueChange);
    mPropertyName = pPropertyName;
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public void applyChange(Object pValue, Change pChange) {
    // The descriptor is looked up again on every call from the runtime class, so pValue must be
    // non-null and may be any class with a matching read/write property.
    PropertyDescriptor pd = getDescriptor(pValue);
    set(pd, pValue, pChange.apply(get(pd, pValue)));
  }

  public void applyChange(Object pValue, MergedChange pChange, MergeMode pMergeMode) {
    PropertyDescriptor pd = getDescriptor(pValue);
    set(pd, pValue, pChange.apply(get(pd, pValue), pMergeMode));
  }

  PropertyDescriptor getDescriptor(Object pBean) {
    try {
      for (PropertyDescriptor pd : Introspector.getBeanInfo(pBean.getClass()).getPropertyDescriptors()) {
        // A property with only a getter or only a setter never matches and ends in the exception
        // below.
        if (pd.getName().equals(mPropertyName) && pd.getReadMethod() != null && pd.getWriteMethod() != null)
          return pd;
      }
    }
    catch (IntrospectionException exc) {
      throw new IllegalArgumentException(exc.toString());
    }
    throw new IllegalArgumentException("No read/write property " + mPropertyName + " in " + pBean.getClass());
  }

  static Object get(PropertyDescriptor pDescriptor, Object pBean) {
    try {
      return pDescriptor.getReadMethod().invoke(pBean);
    }
    catch (IllegalAccessException | InvocationTargetException exc) {
      // An exception thrown by the getter arrives wrapped in InvocationTargetException, and only
      // its text survives in this message.
      throw new IllegalArgumentException("Cannot read " + pDescriptor.getName() + ": " + exc);
    }
  }

  static void set(PropertyDescriptor pDescriptor, Object pBean, Object pValue) {
    try {
      pDescriptor.getWriteMethod().invoke(pBean, pValue);
    }
    catch (IllegalAccessException | InvocationTargetException exc) {
      throw new IllegalArgumentException("Cannot set " + pDescriptor.getName() + ": " + exc);
    }
  }

  public boolean equals(Object o) {
    if (o instanceof PropertyChange) {
      PropertyChange c = (PropertyChange)o;
      return mPropertyName.equals(c.mPropertyName) && getValueChange().equals(c.getValueChange());
    }
    return false;
  }

  public int hashCode() {
    // Hashes only the name, and equal changes always share a name, so this stays consistent with
    // equals.
    return mPropertyName.hashCode();
  }

  public String toString() {
    return "[PropertyChange: " + mPropertyName + ": " + getValueChange() + ']';
  }
}
