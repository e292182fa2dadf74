/*
 * Maps int keys to objects through a HashMap of boxed Integer keys, with every method synchronized
 * on the table.
 */
package atg.core.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;

/**
 * A synchronized table keyed by int. keys() enumerates a snapshot of the keys (as Integers), so
 * entries may be removed while enumerating.
 */
public class IntHashtable {

  /** The entries */
  HashMap<Integer, Object> mTable = new HashMap<Integer, Object>();

  public IntHashtable() {
  }

  public synchronized Object put(int pKey, Object pValue) {
    // The int key is boxed to an Integer, and equal values box to equal keys, so later lookups
    // with the same int find the entry.
    return mTable.put(pKey, pValue);
  }

  public synchronized Object get(int pKey) {
    return mTable.get(pKey);
  }

  public synchronized Object remove(int pKey) {
    return mTable.remove(pKey);
  }

  public synchronized int size() {
    return mTable.size();
  }

  /** A snapshot of the keys, as Integer objects. */
  public synchronized Enumeration keys() {
    // Because the key set is copied under the lock, later puts and removes do not affect the
    // returned Enumeration.
    return Collections.enumeration(new ArrayList<Integer>(mTable.keySet()));
  }
}
