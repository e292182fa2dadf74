/*
 * Presents a MapWrapper as a java.util.Hashtable, so that code expecting a Hashtable reads and
 * writes another map through key and value conversions. Every Hashtable operation is overridden to
 * delegate to mMapWrapper, which leaves the inherited table empty.
 */
package atg.core.util;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;

/**
 * A Hashtable whose contents live in another Map, seen through key and value converters (see
 * MapWrapper). The Hashtable's own storage is not used.
 */
public class WrapperHashtable<K, V> extends Hashtable<K, V> {

  /** The view that does the converting */
  MapWrapper mMapWrapper;

  public WrapperHashtable(Map pWrapped, WrapperUnwrapper pKeyWrapperUnwrapper,
                          WrapperUnwrapper pValueWrapperUnwrapper) {
    // Capacity 1 keeps the inherited, unused table as small as possible.
    super(1);
    mMapWrapper = new MapWrapper(pWrapped, pKeyWrapperUnwrapper, pValueWrapperUnwrapper);
  }

  /** Returns the map that holds the contents. */
  public Map getWrapped() {
    return mMapWrapper.getWrapped();
  }

  @Override
  public int size() {
    return mMapWrapper.size();
  }

  @Override
  public boolean isEmpty() {
    return mMapWrapper.isEmpty();
  }

  @Override
  public Enumeration<K> keys() {
    // The enumerations walk the delegated views, so they reflect the wrapped map rather than the
    // empty inherited table.
    return new IteratorEnumeration<K>(keySet().iterator());
  }

  @Override
  public Enumeration<V> elements() {
    return new IteratorEnumeration<V>(values().iterator());
  }

  @Override
  public boolean contains(Object pValue) {
    // The legacy contains method tests values, the same as containsValue.
    return mMapWrapper.containsValue(pValue);
  }

  @Override
  public boolean containsValue(Object pValue) {
    return mMapWrapper.containsValue(pValue);
  }

  @Override
  public boolean containsKey(Object pKey) {
    return mMapWrapper.containsKey(pKey);
  }

  @Override
  public V get(Object pKey) {
    return (V) mMapWrapper.get(pKey);
  }

  @Override
  public V put(K pKey, V pValue) {
    return (V) mMapWrapper.put(pKey, pValue);
  }

  @Override
  public V remove(Object pKey) {
    return (V) mMapWrapper.remove(pKey);
  }

  @Override
  public void putAll(Map<? extends K, ? extends V> pMap) {
    // Going through put makes every entry pass through the wrapper's conversion.
    for (Map.Entry<? extends K, ? extends V> entry : pMap.entrySet())
      put(entry.getKey(), entry.getValue());
  }

  @Override
  public void clear() {
    mMapWrapper.clear();
  }

  @Override
  public Set<K> keySet() {
    return mMapWrapper.keySet();
  }

  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    return mMapWrapper.entrySet();
  }

  @Override
  public Collection<V> values() {
    return mMapWrapper.values();
  }

  @Override
  public boolean equals(Object pOther) {
    return pOther == this || mMapWrapper.equals(pOther);
  }

  @Override
  public int hashCode() {
    return mMapWrapper.hashCode();
  }

  @Override
  public String toString() {
    return mMapWrapper.toString();
  }

  @Override
  public Object clone() {
    // The clone is a plain Hashtable holding a copy of the entries as the wrapper presents them,
    // not another view, so later changes to either don't reach the other.
    return new Hashtable<K, V>(mMapWrapper);
  }
}
