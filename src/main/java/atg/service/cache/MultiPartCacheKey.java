package atg.service.cache;

/**
 * This class represents a cache key composed of multiple parts.  Two keys
 * are equal if they have the same number of parts and all parts are equal.
 * 
 */
public class MultiPartCacheKey {

  public static final String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/service/cache/MultiPartCacheKey.java#2 $$Change: 768621 $";


  Object[] mKeyParts = null;
  
  /** 
   * Constructs a 4 part key.
   * @param pKeyPart1 - entry key part.
   * @param pKeyPart2 - entry key part.
   * @param pKeyPart3 - entry key part.
   * @param pKeyPart4 - entry key part.
   */
  public MultiPartCacheKey(Object pKeyPart1, Object pKeyPart2, Object pKeyPart3, Object pKeyPart4)
  {
    // Every constructor funnels through addKeyParts, so any null part throws
    // IllegalArgumentException.
    Object[] keyParts = new Object[] {pKeyPart1, pKeyPart2, pKeyPart3, pKeyPart4};
    addKeyParts(keyParts);
  }

  /** 
   * Constructs a 3 part key.
   * @param pKeyPart1 - entry key part.
   * @param pKeyPart2 - entry key part.
   * @param pKeyPart3 - entry key part.
   */
  public MultiPartCacheKey(Object pKeyPart1, Object pKeyPart2, Object pKeyPart3)
  {
    Object[] keyParts = new Object[] {pKeyPart1, pKeyPart2, pKeyPart3};
    addKeyParts(keyParts);
  }

  /** 
   * Constructs a 2 part key.
   * @param pKeyPart1 - entry key part.
   * @param pKeyPart2 - entry key part.
   */
  public MultiPartCacheKey(Object pKeyPart1, Object pKeyPart2)
  {
    Object[] keyParts = new Object[] {pKeyPart1, pKeyPart2};
    addKeyParts(keyParts);
  }

  /** 
   * Constructs a variable length multi part key.
   * @param pKeyParts - entry key parts, must not be null or empty and no element of the array must be null.
   */
  public MultiPartCacheKey(Object[] pKeyParts)
  {
    addKeyParts(pKeyParts);
  }

  /**
   * Validates and adds keyparts to the keyed entry.
   * @param pKeyParts - entry key parts, must not be null or empty and no element of the array must be null.
   * @throws IllegalArgumentException if pKeyParts is null or empty or any of its elements are null.
   */
  void addKeyParts(Object[] pKeyParts) {
    if(pKeyParts == null || pKeyParts.length == 0) {
      throw new IllegalArgumentException("atg.service.cache.MultiPartCacheKey: attempt to create an empty key");
    }
    
    // Iterate over KeyParts and throw an illegal argument exception to stop 
    // the entry from being added with any element being null.
    for (int ii = 0; ii < pKeyParts.length; ii++) {
      Object keyPart = pKeyParts[ii];
      if (keyPart == null) {
        throw new IllegalArgumentException("atg.service.cache.MultiPartCacheKey: attempt to create a key with using a null key value");
      }
    }
    
    // The array is kept without copying. Changing it afterwards changes this key's hashCode and
    // equality, which strands it in any hash table holding it.
    mKeyParts = pKeyParts;
  }

  /**
   * Returns the number of kay parts composing this multi part key.
   * @return the number of kay parts composing this multi part key
   */
  public int getKeyPartCount() {
    return mKeyParts.length;
  }
  
  /**
   * Returns the indexed part of this key.
   * @param pIndex the key part index
   * @return the indexed part of this key
   */
  public Object getKeyPart(int pIndex) {
    // An index outside 0 to getKeyPartCount() - 1 throws ArrayIndexOutOfBoundsException.
    return mKeyParts[pIndex];
  }

  /**
   * Returns a hashcode based on the sum of all key parts hashes.
   * @return the combined hash code of this multi part key
   */
  public int hashCode() {
    // A plain sum ignores order, so ("a","b") and ("b","a") hash alike but are unequal. Overflow
    // wraps silently in int arithmetic.
    int sum = 0;
    int len = mKeyParts.length;
    for (int ii = 0; ii < len; ii++) {
      sum += mKeyParts[ii].hashCode();
    }
    return sum;
  }

  /**
   * Returns true if pKey is not null and is of the same type that this key and all key parts are equals.
   * @param pKey obj
   * @return true if pKey is not null and is of the same type that this key and all key parts are equals
   */
  public boolean equals(Object pKey) {
    // Test this entry against the specified object.
    if (pKey == null) return false;
    
    // Test object type.
    if (!MultiPartCacheKey.class.isAssignableFrom(pKey.getClass())) return false;
    
    // The isAssignableFrom test lets subclass instances compare equal to this key.
    MultiPartCacheKey key = (MultiPartCacheKey) pKey;

    // Test key parts length.
    if (key.getKeyPartCount() != mKeyParts.length) return false;
    
    int len = mKeyParts.length;
    for (int ii = 0; ii < len; ii++) {
      // Parts are compared position by position using each part's own equals.
      if (!mKeyParts[ii].equals(key.getKeyPart(ii))) return false;
    }
    // Entries are equals if all tests passed.
    return true;
  }

  /**
   * Returns a string containing each key part string representation separated by ':'.
   * @return a string containing each key part string representation separated by ':'
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("MultiPartCacheKey-");
    int len = mKeyParts.length;
    for (int ii = 0; ii < len; ii++) {
      // A part whose string already contains ':' makes the output ambiguous, so this string cannot
      // be split back into its parts.
      if (ii > 0) sb.append(":");
      sb.append(mKeyParts[ii].toString());
    }
    return sb.toString();
  }

}
