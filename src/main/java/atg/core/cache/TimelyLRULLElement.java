/*
 * Adds a creation time in milliseconds to a cache element; TimelyLRUCache compares it with the
 * current time and renews it.
 */
package atg.core.cache;

/**
 * An LRULLElement that remembers when it was (re)validated, for TimelyLRUCache.
 */
public class TimelyLRULLElement extends LRULLElement {

  /** System.currentTimeMillis() when the entry was made or last found still good */
  long mTimestamp;

  public TimelyLRULLElement(Object pKey, Object pValue) {
    super(pKey, pValue);
    mTimestamp = System.currentTimeMillis();
  }
}
