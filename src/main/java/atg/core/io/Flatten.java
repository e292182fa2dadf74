/*
 * Serializes values of a fixed set of classes, with one flattener object per table entry. A static
 * initializer creates each flattener by reflection from its class name in this package. It indexes
 * each flattener both by class, for writing, and by type code, for reading. flatten picks a
 * flattener by the value's class and unflatten by the code byte it reads; toString and equals
 * delegate to the same flatteners.
 */
package atg.core.io;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Stack;
import java.util.Vector;

/**
 * A compact serializer for a fixed set of types. Each value is written as a one-byte type code
 * followed by its data, by the FlattenObject for its class (named in the table below); code 0
 * stands for null. Classes not in the table may implement Flattenable.
 */
public class Flatten {

  /** The type code written for null */
  static final int NULL_CODE = 0;

  /** The flattenable types, in the order they are tried for a class not found exactly */
  static final FlattenEntry[] sEntries = {
    new FlattenEntry(Float.class, 4, "FlattenFloat"),
    new FlattenEntry(Integer.class, 5, "FlattenInteger"),
    new FlattenEntry(Long.class, 6, "FlattenLong"),
    new FlattenEntry(String.class, 7, "FlattenString"),
    new FlattenEntry(Hashtable.class, 10, "FlattenHashtable"),
    new FlattenEntry(Stack.class, 11, "FlattenStack"),
    new FlattenEntry(Vector.class, 12, "FlattenVector"),
    new FlattenEntry(boolean[].class, 13, "FlattenbooleanArray"),
    new FlattenEntry(char[].class, 14, "FlattencharArray"),
    new FlattenEntry(byte[].class, 15, "FlattenbyteArray"),
    new FlattenEntry(float[].class, 19, "FlattenfloatArray"),
    new FlattenEntry(double[].class, 20, "FlattendoubleArray"),
    new FlattenEntry(String[].class, 22, "FlattenStringArray"),
    new FlattenEntry(Object[].class, 21, "FlattenObjectArray"),
    new FlattenEntry(Flattenable.class, 100, "FlattenFlattenable"),
  };

  /** class -&gt; flattener, code -&gt; flattener */
  static final Map<Class, FlattenObject> sByClass = new HashMap<Class, FlattenObject>();
  /**
   * Type codes must be distinct across entries, because a repeated code would leave only the later
   * flattener reachable when reading.
   */
  static final Map<Integer, FlattenObject> sByCode = new HashMap<Integer, FlattenObject>();

  static {
    for (FlattenEntry entry : sEntries) {
      FlattenObject flattener;
      try {
        flattener = (FlattenObject) Class.forName(Flatten.class.getPackage().getName() + "." +
                                                  entry.flattenClassName).getDeclaredConstructor().newInstance();
      }
      catch (ReflectiveOperationException e) {
        // A flattener that cannot be created fails class initialization, so Flatten is never used
        // with a partly filled index.
        throw new ExceptionInInitializerError(e);
      }
      sByClass.put(entry.classPtr, flattener);
      sByCode.put(Integer.valueOf(entry.typeCode), flattener);
    }
  }

  private Flatten() {
  }

  /** The flattener for pClass: its own, else the first in table order it is assignable to. */
  static FlattenObject getFlattener(Class pClass) {
    // Exact matches are found directly; the loop below runs only for other classes.
    FlattenObject flattener = sByClass.get(pClass);
    if (flattener != null)
      return flattener;
    // Entries are tried in table order. String[] precedes Object[] and Stack precedes Vector, so a
    // subclass of Stack gets the Stack flattener and an Integer[] gets the Object[] one.
    for (FlattenEntry entry : sEntries) {
      if (entry.classPtr.isAssignableFrom(pClass))
        return sByClass.get(entry.classPtr);
    }
    return null;
  }

  /** Writes pVal (which may be null) to pOut. */
  public static void flatten(Object pVal, DataOutput pOut) throws IOException, CannotFlattenException {
    if (pVal == null) {
      pOut.write(NULL_CODE);
      return;
    }
    FlattenObject flattener = getFlattener(pVal.getClass());
    if (flattener == null)
      throw new CannotFlattenException("Cannot flatten a " + pVal.getClass().getName());
    // Nothing is written here before the flattener's output, while unflatten reads one type byte
    // before calling a flattener. The flattener's output must therefore begin with its code.
    flattener.flatten(pVal, pOut);
  }

  /** Reads one value written by flatten. */
  public static Object unflatten(DataInput pIn) throws IOException, CannotUnflattenException {
    // The code is read as 0 to 255, and only 0 means null.
    int code = pIn.readUnsignedByte();
    if (code == NULL_CODE)
      return null;
    FlattenObject flattener = sByCode.get(Integer.valueOf(code));
    if (flattener == null)
      throw new CannotUnflattenException("Unknown type code " + code);
    return flattener.unflatten(pIn);
  }

  /** Reads a string written with DataOutput.writeUTF. */
  public static String readUTF(DataInput pIn) throws IOException {
    return pIn.readUTF();
  }

  /** Describes pVal as its flattener does ("null" for null). */
  public static String toString(Object pVal) {
    if (pVal == null)
      return "null";
    FlattenObject flattener = getFlattener(pVal.getClass());
    return flattener == null ? pVal.toString() : flattener.toString(pVal);
  }

  /** Compares two values as their flattener does; values of different classes are unequal. */
  public static boolean equals(Object pVal1, Object pVal2) {
    if (pVal1 == null || pVal2 == null)
      return pVal1 == pVal2;
    // Classes must match exactly, so a Stack and a Vector with the same elements are unequal here.
    if (pVal1.getClass() != pVal2.getClass())
      return false;
    FlattenObject flattener = getFlattener(pVal1.getClass());
    // A class without a flattener falls back to its own equals.
    return flattener == null ? pVal1.equals(pVal2) : flattener.equals(pVal1, pVal2);
  }
}
