/*
 * Holds one cached key and value as a list element; the key lets the cache remove the table entry
 * when it evicts the element.
 */
package atg.core.cache;

import atg.core.util.LLElementImpl;

/**
 * An entry of an LRUCache: a key and value, linked into the cache's use-ordered list.
 */
public class LRULLElement extends LLElementImpl {

  Object mKey;
  Object mValue;

  public LRULLElement(Object pKey, Object pValue) {
    mKey = pKey;
    mValue = pValue;
  }

  public Object getKey() {
    return mKey;
  }

  public Object getValue() {
    return mValue;
  }
}
