/*
 * Supports enumeration classes written as subclasses that hold static constants. Each constructor
 * call registers the new instance in a shared map keyed by its runtime class. The static lookups
 * read that map to list the constants, find one by name or by ordinal, resolve deserialized copies
 * back to the registered instance, and back the nested property editor. Every access to the map is
 * synchronized on the map, and readers receive a copy of the list.
 */
package atg.core.util;

import java.beans.PropertyEditorSupport;
import java.io.InvalidObjectException;
import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of type-safe enumerations: each constant has a name and an ordinal, and is registered under
 * its class so that the constants can be listed, looked up by name and resolved again after
 * deserialization.
 */
public abstract class Enum implements Serializable {

  /** Class -&gt; the constants of that class, in creation order */
  static final Map<Class, List<Enum>> sConstants = new HashMap<Class, List<Enum>>();

  /** The name of this constant */
  String mName;

  /** The ordinal of this constant */
  int mOrdinal;

  protected Enum(String pName, int pOrdinal) {
    mName = pName;
    mOrdinal = pOrdinal;
    // Registration keys on getClass(), so a constant declared with its own class body is filed
    // under that anonymous subclass, not under the enumeration class that declares it.
    synchronized (sConstants) {
      List<Enum> list = sConstants.get(getClass());
      if (list == null) {
        list = new ArrayList<Enum>();
        sConstants.put(getClass(), list);
      }
      list.add(this);
    }
  }

  public int getOrdinal() {
    return mOrdinal;
  }

  /** The name of the constant. */
  @Override
  public String toString() {
    return mName;
  }

  /** Returns the constants of pClass (which must be loaded), in creation order. */
  protected static Iterator iterator(Class pClass) {
    return constants(pClass).iterator();
  }

  /** The constants of pClass, loading the class first so that its constants exist. */
  static List<Enum> constants(Class pClass) {
    try {
      // Initializing the class runs its static initializers, so its constants are constructed and
      // registered before the map is read.
      Class.forName(pClass.getName(), true, pClass.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      // it is loaded already, being passed in
    }
    synchronized (sConstants) {
      List<Enum> list = sConstants.get(pClass);
      if (list == null)
        return Collections.emptyList();
      // A copy is returned so that callers can iterate without holding the lock while other
      // constants register.
      return new ArrayList<Enum>(list);
    }
  }

  /** Returns the constant of pClass named pName, or null. */
  static Enum lookup(Class pClass, String pName) {
    // The scan runs in creation order, so if two constants share a name (or, in the method below,
    // an ordinal), the one registered first wins.
    for (Enum e : constants(pClass)) {
      if (e.mName.equals(pName))
        return e;
    }
    return null;
  }

  /** Returns the constant of pClass with ordinal pOrdinal, or null. */
  static Enum lookup(Class pClass, int pOrdinal) {
    for (Enum e : constants(pClass)) {
      if (e.mOrdinal == pOrdinal)
        return e;
    }
    return null;
  }

  /** A deserialized constant is replaced by the registered constant of the same ordinal. */
  protected Object readResolve() throws ObjectStreamException {
    // Matching is by ordinal, not by name, so a serialized constant still resolves after a rename
    // but not after its ordinal changes; returning the registered instance keeps identity
    // comparisons with == valid.
    Enum e = lookup(getClass(), mOrdinal);
    if (e == null)
      throw new InvalidObjectException("No " + getClass().getName() + " with ordinal " + mOrdinal);
    return e;
  }

  //-------------------------------------
  /**
   * A property editor for an Enum subclass: the text of a value is its name, and the tags are the
   * names of all constants. Subclasses name the class with getEnumClass.
   */
  public abstract static class EnumEditor extends PropertyEditorSupport {

    /** The Enum subclass edited */
    public abstract Class getEnumClass();

    @Override
    public String getAsText() {
      Object value = getValue();
      return value == null ? null : value.toString();
    }

    @Override
    public void setAsText(String pText) throws IllegalArgumentException {
      if (pText == null) {
        setValue(null);
        return;
      }
      // Whitespace around the name is ignored, but the name match is case-sensitive.
      Enum e = lookup(getEnumClass(), pText.trim());
      if (e == null)
        throw new IllegalArgumentException("No " + getEnumClass().getName() + " named " + pText);
      setValue(e);
    }

    @Override
    public String[] getTags() {
      List<Enum> list = constants(getEnumClass());
      String[] tags = new String[list.size()];
      for (int i = 0; i < tags.length; i++)
        tags[i] = list.get(i).mName;
      return tags;
    }
  }
}
