/*
 * Limits a LinkedHashMap to a maximum number of entries, evicting in least recently used order.
 */
package atg.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A Map that keeps at most a given number of entries: each get or put makes an entry the most
 * recently used, and adding beyond the limit drops the least recently used one. Not
 * synchronized.
 */
public class LRUMap<K, V> extends LinkedHashMap<K, V> {

  /** The most entries kept */
  int mMaxSize;

  public LRUMap(int pMaxSize) {
    // The true flag puts LinkedHashMap in access order, so get also moves an entry to the end.
    super(16, 0.75f, true);
    mMaxSize = pMaxSize;
  }

  @Override
  protected boolean removeEldestEntry(Map.Entry<K, V> pEldest) {
    // This check runs after each insertion: with a limit of 2, a third new key makes the size 3,
    // so the eldest entry is removed.
    return size() > mMaxSize;
  }
}
