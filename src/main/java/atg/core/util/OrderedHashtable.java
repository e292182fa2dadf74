package atg.core.util;

import java.io.Serializable;
import java.util.AbstractSet;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * An OrderedHashtable is based on java.util.Hashtable, except that the order
 * of entries is maintained.  By default, objects are declared as "put" in the
 * order of a <em>new</em> key (that is, later puts with an "old" key do not
 * affect the order of the table), and enumerations are from least recently
 * added to most recently added.
 *
 * <P>This class can be used by calling the new - and only new - enumeration
 * methods, for example <TT>keysOldestToNewest</TT>, and the old enumeration
 * methods.  In the case of the old methods, see the method
 * <TT>enumerateNewestToOldest</TT>.
 */
public class OrderedHashtable extends Hashtable
{
  static final long serialVersionUID = -8251686990659137962L;
  //-------------------------------------
  /**
   * Class version string
   */
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

  //-------------------------------------
  // members
  //-------------------------------------

  protected boolean mOrderByAdd = true;

  /**
   * Read when a view, enumeration or iterator is created; changing it later does not turn one
   * already handed out.
   */
  protected boolean mEnumerateOldestToNewest = true;

  /**
   * Sentinel ends of the doubly linked list that carries the order; neither holds a key. Real
   * entries always sit between them, so mStart.mNext is the oldest entry, mEnd.mPrev the newest,
   * and an empty table has mStart.mNext == mEnd.
   */
  protected OrderedHashtableEntry mStart;

  protected OrderedHashtableEntry mEnd;

  //----------------------------------------
  // inner class OrderedHashtableEntry
  //----------------------------------------

  public class OrderedHashtableEntry implements Map.Entry, Serializable {
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

    private static final long serialVersionUID = -1582529967901332129L;
    /**
     * The underlying Hashtable maps each key to its OrderedHashtableEntry, not to the caller's
     * value; get, put and remove here unwrap it.
     */
    Object mKey;
    Object mValue;
    public OrderedHashtableEntry mPrev;
    public OrderedHashtableEntry mNext;

    public OrderedHashtableEntry() {
    }

    public OrderedHashtableEntry(Object pKey, Object pValue) {
      mKey = pKey;
      mValue = pValue;
    }

    /**
     * Unlinks this entry and leaves its own links as they were. Only valid between the sentinels:
     * on a sentinel one neighbour is null and this throws NullPointerException.
     */
    public void remove() {
      mPrev.mNext = mNext;
      mNext.mPrev = mPrev;
    }

    /**
     * Links this entry just before pEntry. mPrev must be read from pEntry before pEntry.mPrev is
     * overwritten. For example, start <-> A <-> end with B inserted before end becomes start <-> A
     * <-> B <-> end.
     */
    public void insertBefore(OrderedHashtableEntry pEntry) {
      mNext = pEntry;
      mPrev = pEntry.mPrev;
      mNext.mPrev = this;
      mPrev.mNext = this;
    }

    public Object getKey() { return mKey; }
    public Object getValue() { return mValue; }
    public Object setValue(Object pValue) {
      // Can't mutate based on the value.
      throw new UnsupportedOperationException();
    }

    /**
     * Compares key and value only, as Map.Entry requires, so a node can equal an entry from
     * another kind of map.
     */
    public boolean equals(Object pEntry) {
      if (!(pEntry instanceof Map.Entry))
	return false;
      Map.Entry entry = (Map.Entry)pEntry;
      return (mKey == null ? entry.getKey() == null
	: mKey.equals(entry.getKey())) &&
	(mValue == null ? entry.getValue() == null
	: mValue.equals(entry.getValue()));
    }

    public int hashCode() {
      return (mKey   == null ? 0 :   mKey.hashCode()) ^
	(mValue == null ? 0 : mValue.hashCode());
    }

    public int hashcode() {
      return hashCode();
    }

    public String toString() {
      return mKey.toString() + "=" + mValue.toString();
    }
  }

  // entrySet
  // ------------------------------------------------------------------

  private transient Set entrySet = null;

  /**
   * Return a Set view of the mappings in this Map. If the map is modified
   * while an iteration over the set is in progress, the results of the
   * iteration are undefined.
   */
  public Set entrySet() {
    // Created on first use and then reused. Transient, so a deserialized table builds a new one.
    if(entrySet==null) {
      entrySet = new EntrySet();
    }
    return entrySet;
  }

  private class EntrySet extends AbstractSet{
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

    /**
     * Runs from the first real node up to, but not including, the opposite sentinel, in the
     * direction set when this is called. Elements are the OrderedHashtableEntry nodes themselves;
     * removal is unsupported.
     */
    public Iterator iterator(){
      return (mEnumerateOldestToNewest)
	? new OrderedHashtableIterator(true,
				       mStart.mNext, mEnd)
	: new OrderedHashtableIterator(false,
				       mEnd.mPrev, mStart);
    } // End-fn: iterator


    public int size(){
      return OrderedHashtable.this.size();
    }

  } // End-class

  // keySet
  // ------------------------------------------------------------------

  private transient Set mKeySet = null;

  /**
   * Return a Set view of the keys in this Map. If the map is modified
   * while an iteration over the set is in progress, the results of the
   * iteration are undefined.
   */
  public Set keySet() {
    if(mKeySet==null) {
      mKeySet = new KeySet();
    }
    return mKeySet;
  }

  private class KeySet extends AbstractSet {
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

    public Iterator iterator() {
      return (mEnumerateOldestToNewest)
	? new KeyOrderedHashtableIterator(true,
				       mStart.mNext, mEnd)
	: new KeyOrderedHashtableIterator(false,
				       mEnd.mPrev, mStart);
    } // End-fn: iterator


    public int size(){
      return OrderedHashtable.this.size();
    }
  }

  //----------------------------------------------------------------------------
  // inner classes
  //----------------------------------------------------------------------------

  //----------------------------------------------------------------------------
  /**
   * An enumerator for OrderedHashtables.
   *
   */
  public class OrderedHashtableEnumerator
    implements Enumeration
  {
     //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

    //-------------------------------------
    /**
     * Constructor
     */
    public OrderedHashtableEnumerator(boolean pEnumerateKeys,
				      boolean pEnumerateOldestToNewest,
				      OrderedHashtableEntry pStart,
				      OrderedHashtableEntry pEnd)
    {
      mEnumerateKeys         = pEnumerateKeys;
      mEnumerateOldestToNewest = pEnumerateOldestToNewest;
      mStart                   = pStart;
      mEnd                     = pEnd;
    }

    //-------------------------------------
    public boolean hasMoreElements()
    {
      // The end bound is the sentinel opposite the start, so on an empty table the first node is
      // already that sentinel and enumeration ends at once.
      return !(mStart == mEnd);
    } // End-fn: hasMoreElements


    //-------------------------------------
    public Object nextElement()
    {
      Object ret;
      if (!hasMoreElements())
	throw new NoSuchElementException("OrderedHashtableEnumerator");
      ret = mEnumerateKeys ? mStart.mKey : mStart.mValue;
      mStart = mEnumerateOldestToNewest ? mStart.mNext : mStart.mPrev;
      return(ret);
    } // End-fn: nextElement

    //-------------------------------------
    // member variables
    //-------------------------------------

    /** If true, then enumerate keys; if false, then enumerate values */
    public boolean mEnumerateKeys;
    /** If true, then enumerate oldest to newest */
    public boolean mEnumerateOldestToNewest;

    public OrderedHashtableEntry mStart;
    public OrderedHashtableEntry mEnd;
  } // end of class OrderedHashtableEnumerator


  //----------------------------------------------------------------------------
  /**
   * An iterator for OrderedHashtables.
   *
   */
  public class OrderedHashtableIterator implements Iterator
  {
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

    //-------------------------------------
    /**
     * Constructor
     */
    public OrderedHashtableIterator(boolean pEnumerateOldestToNewest,
				    OrderedHashtableEntry pStart,
				    OrderedHashtableEntry pEnd)
    {
      mEnumerateOldestToNewest = pEnumerateOldestToNewest;
      mStart                   = pStart;
      mEnd                     = pEnd;
    }

    //-------------------------------------

    public boolean hasNext() {
      return !(mStart == mEnd);
    } // End-fn: hasNext

    public Object next() {
      OrderedHashtableEntry ret;
      if(!hasNext()) {
	throw new NoSuchElementException("OrderedHashtableIterator");
      }
      ret = mStart;
      mStart = mEnumerateOldestToNewest ? mStart.mNext : mStart.mPrev;
      return(ret);
    } // End-fn: next

    public void remove() {
      throw new UnsupportedOperationException();
    }

    //-------------------------------------
    // member variables
    //-------------------------------------

    /** If true, then enumerate oldest to newest */
    public boolean mEnumerateOldestToNewest;

    public OrderedHashtableEntry mStart;
    public OrderedHashtableEntry mEnd;
  } // end of class OrderedHashtableIterator

  public class KeyOrderedHashtableIterator extends OrderedHashtableIterator {
    //-------------------------------------
    /**
     * Class version string
     */
    public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/OrderedHashtable.java#2 $$Change: 768621 $";

    public KeyOrderedHashtableIterator(boolean pEnumerateOldestToNewest, OrderedHashtableEntry pStart, OrderedHashtableEntry pEnd) {
      super(pEnumerateOldestToNewest, pStart, pEnd);
    }
    public Object next() {
      OrderedHashtableEntry entry = (OrderedHashtableEntry)super.next();
      return entry.getKey();
    }
  }

  //----------------------------------------
  // constructors
  //----------------------------------------
  public OrderedHashtable(int pInitialCapacity, float pLoadFactor)
  {
    super(pInitialCapacity, pLoadFactor);

    // The sentinels must exist before clearList links them.
    mStart = new OrderedHashtableEntry();
    mEnd   = new OrderedHashtableEntry();
    clearList();
  }


  public OrderedHashtable(int pInitialCapacity)
  {
    this(pInitialCapacity, /*pLoadFactor*/(float) 0.75);
  }


  public OrderedHashtable()
  {
    this(/*pInitialCapacity*/101, /*pLoadFactor*/(float) 0.75);
  }


  //----------------------------------------
  // methods
  //----------------------------------------
  /**
   * Causes a put at an existing key to leave its entry in the same place
   * in the list.  (Default)
   */
  public void orderByAdd()
  {
    mOrderByAdd = true;
  } // End-fn: orderByAdd


  //-------------------------------------
  /**
   * Causes a put at an existing key to move its entry to the newest end
   * of the list.
   */
  public void orderByPut()
  {
    mOrderByAdd = false;
  } // End-fn: orderByPut


  //-------------------------------------
  /**
   * Causes enumeration to be from the oldest value in the table to the
   * newest value in the table.  (Default)
   */
  public void enumerateOldestToNewest()
  {
    mEnumerateOldestToNewest = true;
  } // End-fn: enumerateOldestToNewest


  //-------------------------------------
  /**
   * Causes enumeration to be from the newest value in the table to the
   * oldest value in the table.
   */
  public void enumerateNewestToOldest()
  {
    mEnumerateOldestToNewest = false;
  } // End-fn: enumerateNewestToOldest


  //-------------------------------------
  /**
   * Same as keysOldestToNewest() or keysNewestToOldest(), dependding on
   * whether this table is enumerating oldestToNewest or newestToOldest.
   *
   * @return  an enumeration of the keys in this hashtable.
   * @see     java.util.Enumeration
   * @see     java.util.Hashtable#elements()
   * @see     java.util.Hashtable#keys()
   */
  public synchronized Enumeration keys()
  {
    return(mEnumerateOldestToNewest
	   ? keysOldestToNewest()
	   : keysNewestToOldest());
  } // End-fn: keys


  //-------------------------------------
  /**
   * Returns an enumeration of the keys in this table from the oldest
   * surviving key to the newest.
   *
   * @return  an enumeration of the keys in this hashtable.
   * @see     java.util.Enumeration
   * @see     java.util.Hashtable#elements()
   * @see     java.util.Hashtable#keys()
   */
  public synchronized Enumeration keysOldestToNewest()
  {
    return new OrderedHashtableEnumerator(true, true, mStart.mNext, mEnd);
  } // End-fn: keysOldestToNewest


  //-------------------------------------
  /**
   * Returns an enumeration of the keys in this table from the newest
   * surviving key to the oldest.
   *
   * @return  an enumeration of the keys in this hashtable.
   * @see     java.util.Enumeration
   * @see     java.util.Hashtable#elements()
   * @see     java.util.Hashtable#keys()
   */
  public synchronized Enumeration keysNewestToOldest()
  {
    return new OrderedHashtableEnumerator(true, false, mEnd.mPrev, mStart);
  } // End-fn: keysNewestToOldest


  //-------------------------------------
  /**
   * Same as elementsOldestToNewest() or elementsNewestToOldest(), dependding
   * on whether this table is enumerating oldestToNewest or newestToOldest.
   *
   * @return  an enumeration of the values in this hashtable.
   * @see     java.util.Enumeration
   * @see     java.util.Hashtable#elements()
   * @see     java.util.Hashtable#keys()
   */
  public synchronized Enumeration elements()
  {
    return(mEnumerateOldestToNewest
	   ? elementsOldestToNewest()
	   : elementsNewestToOldest());
  } // End-fn: elements


  //-------------------------------------
  /**
   * Returns an enumeration of the values in this table from the oldest
   * surviving element to the newest.
   *
   * @return  an enumeration of the values in this hashtable.
   * @see     java.util.Enumeration
   * @see     java.util.Hashtable#elements()
   */
  public synchronized Enumeration elementsOldestToNewest()
  {
    return new OrderedHashtableEnumerator(false, true, mStart.mNext, mEnd);
  } // End-fn: elementsOldestToNewest


  //-------------------------------------
  /**
   * Returns an enumeration of the values in this table from the newest
   * surviving element to the oldest.
   *
   * @return  an enumeration of the values in this hashtable.
   * @see     java.util.Enumeration
   * @see     java.util.Hashtable#elements()
   */
  public synchronized Enumeration elementsNewestToOldest()
  {
    return new OrderedHashtableEnumerator(false, false, mEnd.mPrev,
					  mStart);
  } // End-fn: elementsNewestToOldest


  //-------------------------------------
  /**
   * Returns the value to which the specified key is mapped in this hashtable.
   *
   * @param   key   a key in the hashtable.
   * @return  the value to which the key is mapped to in this hashtable;
   *          <code>null</code> if the key is not mapped to any value in
   *          this hashtable.
   * @see     java.util.Hashtable#put(java.lang.Object, java.lang.Object)
   */
  public synchronized Object get(Object key)
  {
    OrderedHashtableEntry e = getHashtableEntry(key);
    return( (e != null) ? e.mValue : null );
  } // End-fn: get


  //-------------------------------------
  /**
   * Associate a value with a key.
   *
   * @param   key     The key for this element to be set in this
   *                  OrderedHashtable.
   *
   * @param   value   The value for this element to be set in this
   *                  OrderedHashtable.
   *
   * @return  The old value of this element.
   *
   * @see     java.util.Hashtable#put(java.lang.Object, java.lang.Object)
   *
   * @exception NullPointerException  when the key or value is null.
   */
  public synchronized Object put(Object key, Object value)
  {
    // Make sure the value is not null
    if (value == null)
    {
      // Rejected before anything changes, so a failed put leaves map and list as they were. A null
      // key fails inside Hashtable's lookup.
      throw new NullPointerException();
    }

    // Call super's method to find the entry with the specified key.
    OrderedHashtableEntry e = (OrderedHashtableEntry)super.get(key);
    // New key: the entry is appended at the newest end, so its position records when the key was
    // first added.
    if (e==null) {
      if(value instanceof OrderedHashtableEntry) {
	e = (OrderedHashtableEntry)value;
	super.put(key, e);
	e.insertBefore(mEnd);
      } else {
	e = new OrderedHashtableEntry(key, value);
	super.put(key, e); // the underlying table stores the list entry itself
	e.insertBefore(mEnd);
      }
      return null;
    } else { // there's already an entry with the key
      // Save the current value.
      Object oldVal = e.mValue;

      // Replace the old value with the new value.
      e.mValue = value;

      // Under orderByPut the entry moves to the newest end; under orderByAdd it keeps its first
      // position. For example, put a, put b, put a again enumerates a, b by default, and b, a
      // after orderByPut.
      if (!mOrderByAdd) {
	e.remove();
	e.insertBefore(mEnd);
      }
      return oldVal;
    }
  } // End-fn: put


  //-------------------------------------
  /**
   * Removes the key (and its corresponding value) from this
   * hashtable.
   *
   * @param   key   the key that needs to be removed.
   * @return  the value to which the key had been mapped in this hashtable,
   *          or <code>null</code> if the key did not have a mapping.
   * @see     java.util.Hashtable#rehash()
   * @see     java.util.Hashtable#get(java.lang.Object)
   * @see     java.util.Hashtable#put(java.lang.Object, java.lang.Object)
   */
  public synchronized Object remove(Object key)
  {
    OrderedHashtableEntry e = (OrderedHashtableEntry)super.get(key);

    // No entry? Return null.
    if (e==null) { return null; }

    Object oldVal = e.mValue;
    // Both the map entry and the list node must go, or enumeration would still yield the removed
    // key.
    super.remove(key);
    e.remove();
    return oldVal;
  } // End-fn: remove


  //-------------------------------------
  /**
   * Clears this hashtable so that it contains no keys.
   *
   * @see    java.util.Hashtable#isEmpty()
   * @see    java.util.Hashtable#size()
   */
  public synchronized void clear()
  {
    super.clear();
    // Relinking the sentinels drops every node at once instead of unlinking them one by one.
    clearList();
  } // End-fn: clear


  //-------------------------------------
  /**
   * If pObject is an OrderedHashtable, returns true if all elements of the
   * two tables have the same key and value. Returns false if pObject is not
   * an OrderedHashtable.
   *
   * @return true if all elements of the two tables have the same key and value.
   * @param pObject a <code>Object</code> value.
   * @see java.util.Hashtable#equals(Object)
   */
  public boolean equals(Object pObject)
  {
    if (!(pObject instanceof OrderedHashtable))
      return false;
    OrderedHashtable oh = (OrderedHashtable)pObject;

    // get enumerators for the two tables
    Enumeration e1 = keysOldestToNewest();
    Enumeration e2 = oh.keysOldestToNewest();

    // iterate through
    Object key1, key2;
    // Keys are compared pairwise from oldest to newest, so two tables with the same mappings added
    // in a different order are not equal. Neither table is locked.
    while (e1.hasMoreElements() && e2.hasMoreElements()) {
      key1 = e1.nextElement();
      key2 = e2.nextElement();
      if (!key1.equals(key2))
	return false;
      if (!get(key1).equals(oh.get(key2)))
	return false;
    }
    // if one hasn't finished, then the keys must be different
    if (e1.hasMoreElements() || e2.hasMoreElements())
      return false;
    return true;
  }


  //-------------------------------------
  /**
   * Equivalent to super.hashCode()
   */
  public int hashCode()
  {
    // Hashtable's hash sums per-entry hashes without regard to order, so tables that are equal
    // above also share this hash.
    return super.hashCode();
  }


  //-------------------------------------
  /**
   * Returns a shallow copy of this OrderedHashtable.  All the structure of
   * the OrderedHashtable itself is copied, but the keys and values are not
   * cloned.
   * This is a relatively expensive operation.
   */
  public synchronized Object clone()
  {
    OrderedHashtable ret = (OrderedHashtable)super.clone();
    // give the copy its own list and views instead of sharing this table's
    ret.mStart = ret.new OrderedHashtableEntry();
    ret.mEnd = ret.new OrderedHashtableEntry();
    ret.entrySet = null;
    ret.mKeySet = null;
    ret.clear();
    // The copy is rebuilt by put in the order keys() yields, which follows this table's
    // enumeration direction. The copy keeps mOrderByAdd and the direction flag from super.clone.
    Enumeration e = keys();
    Object key;
    while (e.hasMoreElements()) {
      key = e.nextElement();
      ret.put(key, get(key));
    }
    return ret;
  }


  //----------------------------------------
  // protected methods
  //----------------------------------------

  synchronized protected OrderedHashtableEntry getHashtableEntry(Object pKey)
  {
    // Returns the list node, not the stored value; null when the key is absent.
    return (OrderedHashtableEntry)super.get(pKey);
  }


  //----------------------------------------
  // private functions
  //----------------------------------------

  //---------------------------------------------------------------------------
  // function: clearList
  //---------------------------------------------------------------------------
  /**
   * Clears the object list.
   */
  private void clearList()
  {
    // Empty state: the sentinels point at each other and their outer links are null.
    mStart.mPrev = null; mStart.mNext = mEnd;
    mEnd.mPrev = mStart; mEnd.mNext = null;
  } // End-fn: clearList

  /**
   *  Returns a string representation of this <tt>OrderedHashtable</tt> object
   *  in the form of a set of entries, enclosed in braces and separated
   *  by the ASCII characters "<tt>,&nbsp;</tt>" (comma and space).  Each
   *  entry is rendered as the key, an equals sign <tt>=</tt>, and the
   *  associated element, where the <tt>toString</tt> method is used to
   *  convert the key and element to strings.
   *
   *  @return  a string representation of this OrderedHashtable object.
   */
  public synchronized String toString() {
    StringBuffer buf = new StringBuffer();
    // Order follows the enumeration direction flag.
    Enumeration enumKeys = keys();
    Object objKey;
    boolean bFirst = true;

    buf.append("{");

    while (enumKeys.hasMoreElements()) {
      if (bFirst)
        bFirst = false;
      else
        buf.append(", ");

      objKey = enumKeys.nextElement();
      buf.append(objKey + "=" + get(objKey));
    } // end of while

    buf.append("}");

    return buf.toString();
  } // end of toString()

} // end of class OrderedHashtable

// EOF
