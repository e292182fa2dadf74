/*
 * Maps objects by identity while letting the garbage collector reclaim the keys. Each stored key
 * is wrapped in a weak reference registered with mQueue. Every read, write and size call first
 * runs expunge to drop the entries whose references the collector has queued. Lookups build a
 * throwaway reference with no queue, which matches a stored one only while both point to the same
 * live object.
 */
package atg.core.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A Map whose keys are compared by identity (==) and held weakly: an entry goes away once its key
 * is no longer used elsewhere. Not synchronized. keySet and entrySet return snapshots.
 */
public class WeakIdentityHashMap<K, V> extends AbstractMap<K, V> {

  /** Weak reference to a key, hashed and compared by the key's identity */
  static class IdentityWeakReference<T> extends WeakReference<T> {
    final int mHash;

    IdentityWeakReference(T pKey, ReferenceQueue<? super T> pQueue) {
      super(pKey, pQueue);
      // The identity hash is fixed at construction because get() returns null once the key is
      // collected; without it, a queued reference could not find its own bucket in expunge.
      mHash = System.identityHashCode(pKey);
    }

    @Override
    public int hashCode() {
      return mHash;
    }

    @Override
    public boolean equals(Object pOther) {
      // Comparing the references themselves is what lets expunge remove a cleared entry, since two
      // cleared references never compare equal.
      if (this == pOther)
        return true;
      if (!(pOther instanceof IdentityWeakReference))
        return false;
      Object mine = get();
      return mine != null && mine == ((IdentityWeakReference) pOther).get();
    }
  }

  /** The entries */
  final HashMap<IdentityWeakReference<K>, V> mMap = new HashMap<IdentityWeakReference<K>, V>();

  /** Where cleared keys arrive */
  final ReferenceQueue<K> mQueue = new ReferenceQueue<K>();

  public WeakIdentityHashMap() {
  }

  @Override
  public V put(K pKey, V pValue) {
    // A null key could never be found again, because equals requires a live referent.
    if (pKey == null)
      throw new NullPointerException();
    expunge();
    // When the key is already present, HashMap keeps the stored reference and only replaces the
    // value.
    return mMap.put(new IdentityWeakReference<K>(pKey, mQueue), pValue);
  }

  @Override
  public V get(Object pKey) {
    expunge();
    // The probe reference has no queue, so it is never enqueued and expunge never sees it.
    return mMap.get(new IdentityWeakReference<Object>(pKey, null));
  }

  @Override
  public boolean containsKey(Object pKey) {
    expunge();
    return mMap.containsKey(new IdentityWeakReference<Object>(pKey, null));
  }

  @Override
  public V remove(Object pKey) {
    expunge();
    return mMap.remove(new IdentityWeakReference<Object>(pKey, null));
  }

  @Override
  public int size() {
    expunge();
    return mMap.size();
  }

  @Override
  public void clear() {
    mMap.clear();
    // Draining the queue discards references whose entries were just cleared, so later expunges
    // find nothing stale to process.
    while (mQueue.poll() != null)
      ;
  }

  /** A snapshot of the live keys (an identity set). */
  @Override
  public Set<K> keySet() {
    expunge();
    // An identity-based set keeps keys apart that are equal but distinct, matching this map's
    // semantics; adding to or removing from the returned set leaves this map unchanged.
    Set<K> keys = Collections.newSetFromMap(new IdentityHashMap<K, Boolean>());
    for (IdentityWeakReference<K> ref : mMap.keySet()) {
      K key = ref.get();
      if (key != null)
        keys.add(key);
    }
    return keys;
  }

  /** A snapshot of the live entries. */
  @Override
  public Set<Map.Entry<K, V>> entrySet() {
    expunge();
    // The copy uses identity keys like this map, and changes made through the returned entries
    // stay in the copy.
    IdentityHashMap<K, V> copy = new IdentityHashMap<K, V>();
    for (Iterator<Map.Entry<IdentityWeakReference<K>, V>> it = mMap.entrySet().iterator(); it.hasNext();) {
      Map.Entry<IdentityWeakReference<K>, V> entry = it.next();
      K key = entry.getKey().get();
      if (key != null)
        copy.put(key, entry.getValue());
    }
    return copy.entrySet();
  }

  /** Drops the entries whose keys were collected. */
  void expunge() {
    Reference<? extends K> ref;
    while ((ref = mQueue.poll()) != null)
      mMap.remove(ref);
  }
}
