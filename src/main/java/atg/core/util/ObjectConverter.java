/*
 * Normalizes untyped values by first turning any value into a Vector with toVector and then
 * converting each element. The array methods copy the converted Vector into a typed array. The
 * number conversions throw NumberFormatException on text that does not parse, which ends the whole
 * conversion.
 */
package atg.core.util;

import java.util.Collection;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Converts loosely typed values (as kept in a Dictionary) to Float, Integer, String, Vector and
 * arrays. Null converts to null. A value that is a Vector, array, Collection or Enumeration is a
 * list; any other value is taken as a list of one.
 */
public class ObjectConverter {

  private ObjectConverter() {
  }

  /**
   * Adds pValue to the list stored under pKey in pData: a missing entry becomes a Vector holding
   * pValue, and a single value becomes a Vector of it and pValue.
   */
  public static void addElement(Object pKey, Object pValue, Dictionary pData) {
    // If the stored entry is already a Vector, pValue is appended to it in place, so no put is
    // needed.
    Object current = pData.get(pKey);
    Vector v;
    if (current instanceof Vector)
      v = (Vector) current;
    else {
      v = new Vector();
      if (current != null)
        v.addElement(current);
      // The new Vector is stored before the append, so the Dictionary holds the same Vector that
      // then receives pValue.
      pData.put(pKey, v);
    }
    v.addElement(pValue);
  }

  /** A Number as its float value, else the text parsed. */
  public static Float toFloat(Object pValue) throws NumberFormatException {
    if (pValue == null || pValue instanceof Float)
      return (Float) pValue;
    // Other Number types are narrowed: a Double of 1.5 gives 1.5f.
    if (pValue instanceof Number)
      return Float.valueOf(((Number) pValue).floatValue());
    // Any other object is parsed from its trimmed text, so " 2.5 " gives 2.5.
    return Float.valueOf(pValue.toString().trim());
  }

  /** A Number as its int value, else the text parsed. */
  public static Integer toInteger(Object pValue) throws NumberFormatException {
    if (pValue == null || pValue instanceof Integer)
      return (Integer) pValue;
    // Narrowing keeps the low 32 bits or drops the fraction: a Long of 4294967297 gives 1, and a
    // Double of 2.9 gives 2.
    if (pValue instanceof Number)
      return Integer.valueOf(((Number) pValue).intValue());
    return Integer.valueOf(pValue.toString().trim());
  }

  public static String toString(Object pValue) {
    return pValue == null ? null : pValue.toString();
  }

  /** The value as a list (the same Vector if it is one). */
  public static Vector toVector(Object pValue) {
    // A Vector argument is returned itself, not a copy, so changing the result changes the
    // caller's Vector.
    if (pValue == null || pValue instanceof Vector)
      return (Vector) pValue;
    Vector v = new Vector();
    // Only arrays of objects count as lists; a primitive array such as int[] falls to the last
    // branch and becomes a one-element list.
    if (pValue instanceof Object[]) {
      Object[] array = (Object[]) pValue;
      for (int i = 0; i < array.length; i++)
        v.addElement(array[i]);
    }
    else if (pValue instanceof Collection)
      v.addAll((Collection) pValue);
    else if (pValue instanceof Enumeration) {
      // The Enumeration is consumed by this loop and cannot be read again afterwards.
      for (Enumeration e = (Enumeration) pValue; e.hasMoreElements();)
        v.addElement(e.nextElement());
    }
    else
      v.addElement(pValue);
    return v;
  }

  public static Vector toVectorFloat(Object pValue) throws NumberFormatException {
    Vector v = toVector(pValue);
    if (v == null)
      return null;
    Vector result = new Vector(v.size());
    // Null elements stay null because toFloat passes null through.
    for (int i = 0; i < v.size(); i++)
      result.addElement(toFloat(v.elementAt(i)));
    return result;
  }

  public static Vector toVectorInteger(Object pValue) throws NumberFormatException {
    Vector v = toVector(pValue);
    if (v == null)
      return null;
    Vector result = new Vector(v.size());
    for (int i = 0; i < v.size(); i++)
      result.addElement(toInteger(v.elementAt(i)));
    return result;
  }

  public static Vector toVectorString(Object pValue) {
    Vector v = toVector(pValue);
    if (v == null)
      return null;
    Vector result = new Vector(v.size());
    for (int i = 0; i < v.size(); i++)
      result.addElement(toString(v.elementAt(i)));
    return result;
  }

  public static Object[] toObjectArray(Object pValue) {
    Vector v = toVector(pValue);
    return v == null ? null : v.toArray();
  }

  public static Float[] toFloatArray(Object pValue) throws NumberFormatException {
    Vector v = toVectorFloat(pValue);
    // toArray with a typed array yields a Float[] rather than an Object[], which the cast
    // requires.
    return v == null ? null : (Float[]) v.toArray(new Float[v.size()]);
  }

  public static Integer[] toIntegerArray(Object pValue) throws NumberFormatException {
    Vector v = toVectorInteger(pValue);
    return v == null ? null : (Integer[]) v.toArray(new Integer[v.size()]);
  }

  public static String[] toStringArray(Object pValue) {
    Vector v = toVectorString(pValue);
    return v == null ? null : (String[]) v.toArray(new String[v.size()]);
  }
}
