/*
 * Compares two beans of one class property by property and builds a PropertyChangeList with one
 * PropertyChange per differing read/write property. Each inner change comes from the ChangeFinder
 * passed in. Pairs it declines give null, and identical beans give the empty change.
 */
package atg.diff;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the changed read/write properties of two beans of the same class.
 * Classes of the JDK (java.*, javax.*) are values compared with equals,
 * and are left to the caller, as are beans with no read/write property.
 */
public class PropertyChangeFinder extends AbstractChangeFinder {

  public Change difference(Object pSource, Object pTarget, ChangeFinder pChangeFinder) {
    if (pSource == null || pTarget == null || pSource.getClass() != pTarget.getClass())
      return null;
    Class type = pSource.getClass();
    if (type.isArray() || type.getName().startsWith("java.") || type.getName().startsWith("javax."))
      return null;
    PropertyDescriptor[] pds;
    try {
      pds = Introspector.getBeanInfo(type).getPropertyDescriptors();
    }
    catch (IntrospectionException exc) {
      return null;
    }
    List changes = new ArrayList();
    boolean found = false;
    for (PropertyDescriptor pd : pds) {
      if (pd.getReadMethod() == null || pd.getWriteMethod() == null)
        continue;
      found = true;
      Object sval = PropertyChange.get(pd, pSource);
      Object tval = PropertyChange.get(pd, pTarget);
      // Only differing values recurse; e.g. beans with a=1,b=2 and a=1,b=3 yield a single
      // PropertyChange, for b.
      if (!Replacement.same(sval, tval))
        changes.add(new PropertyChange(pChangeFinder.difference(sval, tval, pChangeFinder), pd.getName()));
    }
    // A class whose properties all lack a getter or a setter gives null, not an empty change.
    if (!found)
      return null;
    return changes.isEmpty() ? Changes.EMPTY_CHANGE : new PropertyChangeList(changes);
  }
}
