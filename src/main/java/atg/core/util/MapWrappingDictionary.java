/*
 * Adapts a Map to the Dictionary API. Each method forwards to the map, and the Enumerations are
 * views over the map's key and value iterators, so the map holds all state.
 */
package atg.core.util;

import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Map;

/**
 * A Dictionary view of a Map: every call goes to the map, so it is as thread-safe as the map is.
 * Like any Dictionary it refuses null keys and values.
 */
public class MapWrappingDictionary<K, V> extends Dictionary<K, V> {

  /** The map holding the entries */
  Map<K, V> mMap;

  @SuppressWarnings("unchecked")
  public MapWrappingDictionary(Map pMap) {
    mMap = (Map<K, V>) pMap;
  }

  @Override
  public int size() {
    return mMap.size();
  }

  @Override
  public boolean isEmpty() {
    return mMap.isEmpty();
  }

  @Override
  public Enumeration<K> keys() {
    // The Enumeration walks the live key set, so changing the map during enumeration is subject to
    // the map's own iterator rules.
    return new IteratorEnumeration<K>(mMap.keySet().iterator());
  }

  @Override
  public Enumeration<V> elements() {
    return new IteratorEnumeration<V>(mMap.values().iterator());
  }

  @Override
  public V get(Object pKey) {
    // Null is checked here because the Dictionary contract throws on null even where the wrapped
    // map would accept it.
    if (pKey == null)
      throw new NullPointerException();
    return mMap.get(pKey);
  }

  @Override
  public V put(K pKey, V pValue) {
    if (pKey == null || pValue == null)
      throw new NullPointerException();
    return mMap.put(pKey, pValue);
  }

  @Override
  public V remove(Object pKey) {
    if (pKey == null)
      throw new NullPointerException();
    return mMap.remove(pKey);
  }

  @Override
  public String toString() {
    return mMap.toString();
  }
}
