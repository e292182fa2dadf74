package atg.repository;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.exception.StackTraceUtils;
import atg.core.util.SortOrder;

import java.net.URL;
import java.text.Collator;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a set of sorting directives.
 *
 */
public class SortDirectives
  implements SortOrder, SortingConstants, Comparator
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/SortDirectives.java#2 $$Change: 768621 $";

  
  /**
   * List order is precedence: later directives only break ties left by earlier ones.
   */
  Vector mDirectives = new Vector();
  int mHashCode = 0;
  boolean mDirty = true;
  Collator mCollator;

  /**
   * Constructor
   */
  public SortDirectives() {
  }

  /**
   * Returns a copy of this sorting directive.
   */
  public SortDirectives copy () {
    SortDirectives result = new SortDirectives();
    SortDirective[] array;
    array = new SortDirective[mDirectives.size()];
    mDirectives.copyInto(array);
    for (int n=0; n<array.length; n++) {
      result.addDirective(array[n].copy());
    }
    result.mHashCode = mHashCode;
    result.mDirty = mDirty;
    return result;
  }

  /**
   * Report whether any directives have been defined.
   */
  public boolean isEmpty() {
    return (getNumDirectives()==0);
  }

  /**
   * Get the number of directives defined in this object.
   *
   * @return Number of directives defined in object.
   */
  public int getNumDirectives() {
    return mDirectives.size();
  }

  /**
   * Retrieve the directive at the indicated index.  The directives
   * are kept in the order they are provided, with later directives
   * acting as "tie breakers" when earlier directives compare equal.
   *
   * @param pIndex Index of directive to retrieve
   */
  public SortDirective getDirective(int pIndex) {
    return (SortDirective)mDirectives.elementAt(pIndex);
  }

  /**
   * Add a directive to this object.
   */
  public void addDirective(SortDirective pDirective) {
    mDirectives.addElement(pDirective);
    mDirty = true;
  }

  /**
   * Add a directive to this object at a specific pIndex.
   */
  public void addDirective(SortDirective pDirective, int pIndex) {
    mDirectives.insertElementAt(pDirective, pIndex);
    mDirty = true;
  }

  /**
   * Remove a directive from the object.
   */
  public void removeDirective(int pIndex) {
    mDirectives.removeElementAt(pIndex);
    mDirty = true;
  }

  /**
   * Used only for String and URL comparisons. When null, String.compareTo (UTF-16 code unit order)
   * is used.
   */
  public void setCollator(Collator pCollator) {
    mCollator = pCollator;
  }
  public Collator getCollator() {
    return mCollator;
  }

  /**
   * Returns an XML representation of this object
   */
  public String toString(String pIndent) {
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append('<');
    buf.append(SORTBY_TAG);
    buf.append('>');
    buf.append('\n');
    int numDirectives = getNumDirectives();
    if (numDirectives > 0) {
      for (int i = 0; i < numDirectives; i++) {
        buf.append(getDirective(i).toString(pIndent+"  "));
        buf.append('\n');
      }
    }
    buf.append(pIndent);
    buf.append("</");
    buf.append(SORTBY_TAG);
    buf.append('>');
    return buf.toString();
  }

  /**
   * Compares the two specified objects to determine
   * their proper ordering, applying each directive in turn
   * until one of them finds the values different.  If the
   * first value is less than the second, then a negative
   * number is returned.  If the first value is greater than
   * the second, then a positive number is returned.  If
   * the values are equal, then zero is returned.
   *
   * If either value is a null object reference, then
   * that value is sorted lower than all other values.
   * Values that cannot be compared are treated as equal.
   *
   * @param pObject1 the first object to be compared.
   * @param pObject2 the second object to be compared.
   * @return a negative integer, zero, or a positive integer as the first argument is less than, equal to, or greater than the second.
   * @exception IllegalArgumentException if a sort property is not found.
   **/
  public int order(Object pObject1, Object pObject2) {

    // A null item yields null values for every property, so it sorts below items with values.
    Object item1 = pObject1;
    Object item2 = pObject2;

    int numDirectives = getNumDirectives();
    for (int i = 0; i < numDirectives; i++) {

      SortDirective directive = getDirective(i);

      String property = directive.getSortProperty();
      int    direction = directive.getSortDirection();
      boolean caseSensitive = directive.isSortCaseSensitive();

      Object value1 = null;
      Object value2 = null;
      try {
        if( item1 != null )
          value1 = DynamicBeans.getSubPropertyValue (item1, property);
        if( item2 != null )
          value2 = DynamicBeans.getSubPropertyValue (item2, property);
      }
      catch (PropertyNotFoundException nfe) {
        // Rethrow unchecked, carrying the original stack trace as the message
        throw ( new IllegalArgumentException(StackTraceUtils.getStackTrace(nfe)) );
      }

      int result;
      if (value1 == null) {
        // Nulls sort lowest before direction is applied. With DIR_DESCENDING a null ends up last:
        // -1 becomes +1.
        result = (value2 == null)? 0 : -1;
      }
      else if (value2 == null) {
        result = +1;
      }
      else if (value1.getClass() == String.class) {
        String strValue1 = (String)value1;
        String strValue2 = (String)value2;
        if (!caseSensitive) {
          strValue1 = strValue1.toUpperCase().toLowerCase();
          strValue2 = strValue2.toUpperCase().toLowerCase();
        }
        result = compare(strValue1, strValue2);
      }
      else if (value1 instanceof Character) {
        if (!caseSensitive) {
          char val1 = ((Character)value1).charValue();
          char val2 = ((Character)value2).charValue();
          val1 = Character.toUpperCase(val1);
          val1 = Character.toLowerCase(val1);
          value1 = new Character(val1);
          val2 = Character.toUpperCase(val2);
          val2 = Character.toLowerCase(val2);
          value2 = new Character(val2);
        }
        result = ((Comparable)value1).compareTo(value2);
      }
      else if (value1 instanceof Comparable) {
        // Other Comparable values use their own compareTo. The case flag and the collator have no
        // effect here.
        result = ((Comparable)value1).compareTo(value2);
      }
      else if (value1 instanceof URL) {
        String strValue1 = ((URL)value1).toExternalForm();
        String strValue2 = ((URL)value2).toExternalForm();
        if (!caseSensitive) {
          strValue1 = strValue1.toUpperCase().toLowerCase();
          strValue2 = strValue2.toUpperCase().toLowerCase();
        }
        result = compare(strValue1, strValue2);
      }
      else {
        // Values that cannot be compared count as equal, passing the decision to the next
        // directive.
        result = 0;
      }

      if( result != 0 ) {
        if( direction == SortDirective.DIR_DESCENDING )
          result = -result;
        return result;
      }
    }

        // Reached when every directive ties, or when there are no directives.
        return 0;
    }

    public int compare(String pString1, String pString2) {
      if (mCollator != null) {
        return mCollator.compare(pString1, pString2);
      }
      return pString1.compareTo(pString2);
    }

    /**
     * Comparator entry point, so this object can be handed to standard sorting methods directly.
     */
    public final int compare(Object pObject1, Object pObject2) {
      return order(pObject1, pObject2);
    }

  /**
   * Returns the hash code value for this SortDirectives.
   */
  public int hashCode() {
    return calculateHashCode();
  }

  /**
   * Same formula as List.hashCode. Example: one directive with hash 128 gives 31*1 + 128 = 159. It
   * is recomputed on every call, so it follows list changes.
   */
  private final int calculateHashCode() {
    int hash = 1;
    Iterator i = mDirectives.iterator();
    while (i.hasNext()) {
       Object o = i.next();
       hash = (31*hash) + (o==null ? 0 : o.hashCode());
    }
    return hash;
  }

  /**
   * Compare this object to another
   */
  public boolean equals(Object obj) {
    if (obj instanceof SortDirectives) {
      SortDirectives otherDirectives = (SortDirectives) obj;

      // Equal only with equal directives in the same order. The collator is not compared.
      if (getNumDirectives() != otherDirectives.getNumDirectives()) {
        return false;
      }
      for (int i = 0; i < getNumDirectives(); i++)
        if (!getDirective(i).equals( otherDirectives.getDirective(i) ))
          return false;

      return true;
    }
    return false;
  }

  /**
   * Returns an XML representation of this object
   */
  public String toString() {
    return toString("");
  }

    
}
