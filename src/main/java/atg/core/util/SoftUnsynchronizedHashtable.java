/*
 * Caches values behind SoftReferences in a ConcurrentHashMap. put wraps each value in a SoftValue
 * registered with a ReferenceQueue, and the garbage collector enqueues the SoftValue once its
 * value has been cleared. expunge drains that queue on every put and removes the stale entries,
 * while get only unwraps and returns null for a cleared value.
 */
package atg.core.util;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A cache table whose values are held by soft references, so the garbage collector may drop
 * entries no one else uses when memory runs short. get takes no lock (callers may lock the table
 * themselves around get-then-put sequences). Null keys and values are refused.
 */
public class SoftUnsynchronizedHashtable {

  /** key -&gt; SoftValue */
  final ConcurrentHashMap<Object, SoftValue> mTable = new ConcurrentHashMap<Object, SoftValue>();

  /** Where the collector puts cleared references */
  final ReferenceQueue<Object> mQueue = new ReferenceQueue<Object>();

  /** A soft reference that remembers its key, so a cleared entry can be removed. */
  static class SoftValue extends SoftReference<Object> {
    final Object mKey;

    SoftValue(Object pKey, Object pValue, ReferenceQueue<Object> pQueue) {
      super(pValue, pQueue);
      mKey = pKey;
    }
  }

  public SoftUnsynchronizedHashtable() {
  }

  /** Returns the value for pKey, or null if there is none or it was collected. */
  public Object get(Object pKey) {
    SoftValue ref = mTable.get(pKey);
    // A cleared reference reads as null, just like a missing key; its entry stays until a later
    // put expunges it.
    return ref == null ? null : ref.get();
  }

  /** Stores pValue under pKey; returns the previous value still present, or null. */
  public Object put(Object pKey, Object pValue) {
    if (pValue == null)
      throw new NullPointerException();
    expunge();
    SoftValue old = mTable.put(pKey, new SoftValue(pKey, pValue, mQueue));
    // The old value may already have been collected, in which case null is returned even though a
    // mapping existed.
    return old == null ? null : old.get();
  }

  /** Drops the entries whose values were collected. */
  void expunge() {
    Reference<?> ref;
    while ((ref = mQueue.poll()) != null) {
      SoftValue sv = (SoftValue) ref;
      // The two-argument remove deletes the entry only if the key still maps to this same
      // SoftValue, so a newer value put under the same key survives.
      mTable.remove(sv.mKey, sv);
    }
  }
}
