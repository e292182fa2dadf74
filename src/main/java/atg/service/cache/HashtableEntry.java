package atg.service.cache;

//-------------------------------------------------------------------------
// Class HashtableEntry
//-------------------------------------------------------------------------

/**
 * A package protected entry of a hashtable bucket chain.  Cloning an entry
 * also clones the rest of its chain.
 * 
 */

class HashtableEntry
  implements java.lang.Cloneable 
{
  public final static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/cache/UnhashcodingHashtable.java#1 $$Change: 735822 $";
  int hash;
  Object key;
  Object value;
  HashtableEntry next;

  /**
   * Cloning copies the whole bucket chain, so edits to the copy's links leave the original chain
   * intact.
   */
  protected Object clone() 
  {
    try {
      HashtableEntry entry = (HashtableEntry)super.clone();

      entry.hash = this.hash;
      entry.key = this.key;
      entry.value = this.value;
      // Recursive, so a chain of n entries uses n stack frames. Key and value objects are shared,
      // not copied.
      entry.next = (this.next != null) ? (HashtableEntry)this.next.clone() : null;
      return entry;
    }
    catch(CloneNotSupportedException ex) {
      // This should never be true since we implement Cloneable
      throw new RuntimeException(ex);
    }
  }
}
