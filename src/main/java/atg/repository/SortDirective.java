package atg.repository;

/**
 * This class represents a sort directive: a property name and a direction
 * to sort on that property.
 *
 */
public class SortDirective
  implements SortingConstants
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/SortDirective.java#2 $$Change: 768621 $";

    /**
     * Other int values are stored as given. toString omits dir and case for them, and order()
     * sorts them ascending, since only DIR_DESCENDING is reversed.
     */
    public static final int DIR_ASCENDING = 1;
    public static final int DIR_DESCENDING = 2;
    public static final int DEFAULT_DIR = DIR_ASCENDING;

    public static final boolean CASE_SENSITIVE   = true;
    public static final boolean CASE_INSENSITIVE = false;

    String  mSortProperty = null;
    int     mSortDirection = DEFAULT_DIR;

    boolean mSortCaseSensitive = CASE_SENSITIVE;

    /**
     * Cached hash. Every setter that changes the property or the direction must call rehash(), or
     * hashCode() returns a stale value.
     */
    int     mHashCode = 1;
    
    
    // Association: PropertyExpression
    QueryExpression mPropertyExpression;
    
    /**
     * Set the property expression that this SortDirective sorts on.
     */
    public void setPropertyExpression(QueryExpression pPropertyExpression) {
        mPropertyExpression = pPropertyExpression;
    }

    /**
     * Returns the property expression that this SortDirective sorts on.
     */
    public QueryExpression getPropertyExpression() {
        return mPropertyExpression;
    }

    /**
     * Constructor
     */
    public SortDirective() {
    }


    /**
     * Constructor
     */
    public SortDirective(String pSortProperty) {
        mSortProperty = pSortProperty;
        rehash();
    }

    /**
     * Constructor
     */
    public SortDirective(String pSortProperty,
                         int    pSortDirection) {
        this(pSortProperty);
        mSortDirection = pSortDirection;
        rehash();
    }

    /**
     * Constructor
     */
    public SortDirective(String  pSortProperty,
                         int     pSortDirection,
                         boolean pSortCaseSensitive) {
        // this(pSortProperty) already rehashed, but the direction changes afterwards, so the hash
        // is computed again.
        this(pSortProperty);
        mSortDirection = pSortDirection;
        mSortCaseSensitive = pSortCaseSensitive;
        rehash();
    }


    /**
     * Returns a copy of this sorting directive.
     */
    public SortDirective copy () {
        // Copies the property, direction and case flag only. The property expression is not
        // carried over.
        return new SortDirective( mSortProperty, mSortDirection, mSortCaseSensitive );
    }

    /**
     * Returns the name of the property to sort on.
     */
    public String getSortProperty() {
        return mSortProperty;
    }

    /**
     * Sets the name of the property to sort on.
     */
    public void setSortProperty(String pSortProperty) {
        mSortProperty = pSortProperty;
        rehash();
    }

    /**
     * Returns the sort direction: either DIR_ASCENDING or DIR_DESCENDING.
     */
    public int getSortDirection() {
        return mSortDirection;
    }

    /**
     * Sets the sort direction: either DIR_ASCENDING or DIR_DESCENDING.
     */
    public void setSortDirection(int pSortDirection) {
        mSortDirection = pSortDirection;
        rehash();
    }

    /**
     * Returns a boolean indicating if the comparison
     * will be case sensitive.
     */
    public boolean isSortCaseSensitive() {
        return mSortCaseSensitive;
    }

    /**
     * Sets a boolean value indicating if the comparison
     * will be case sensitive.
     */
    public void setSortCaseSensitive(boolean pSortCaseSensitive) {
        mSortCaseSensitive = pSortCaseSensitive;
        rehash();
    }

    /**
     * Returns an XML representation of this object
     */
    public String toString(String pIndent) {
        StringBuffer buf = new StringBuffer();
        buf.append(pIndent);
        buf.append('<');
        buf.append(SORTBYVALUE_TAG);
        buf.append(' ');
        buf.append(VALUE_ATTRIBUTE_NAME);
        buf.append("=\"");
        buf.append(mSortProperty);
        buf.append('\"');
        // Produces e.g. <sortbyvalue value="name" dir=ascending case sensitive>, with the dir and
        // case text unquoted.
        if (mSortDirection == DIR_ASCENDING || mSortDirection == DIR_DESCENDING) {
            buf.append(' ');
            buf.append(DIR_ATTRIBUTE_NAME);
            buf.append("=");
            if (mSortDirection == DIR_ASCENDING)
                buf.append(ASCENDING_ATTRIBUTE_VALUE);
            else
                buf.append(DESCENDING_ATTRIBUTE_VALUE);
            buf.append(' ');
            if (isSortCaseSensitive()) {
                buf.append(CASE_SENSITIVE_ATTRIBUTE_VALUE);
            }
            else {
                buf.append(CASE_INSENSITIVE_ATTRIBUTE_VALUE);
            }
        }
        buf.append('>');
        return buf.toString();
    }

    /**
     * Compare this object to another
     */
    public boolean equals(Object obj) {
        if( obj instanceof SortDirective ) {
            SortDirective otherDirective = (SortDirective) obj;
            // Case sensitivity and the property expression are ignored, matching rehash().
            // Directives differing only in the case flag are equal.
            if( mSortDirection == otherDirective.getSortDirection() &&
                (mSortProperty == null ? otherDirective.getSortProperty() == null
                 : mSortProperty.equals ( otherDirective.getSortProperty() ) ) )
                return true;
            else
                return false;
        }
        else
            return false;
    }

    /**
     * Returns the hash code value for this SortDirective
     */
    public int hashCode() {
        return mHashCode;
    }

    void rehash() {
        // Example: property "a" (hash 97) ascending gives 97 + 31*1 = 128. Descending gives 97 +
        // 62 = 159. A null property contributes 0.
        mHashCode = (mSortProperty==null?0:mSortProperty.hashCode());
        mHashCode += (31 * mSortDirection );
    }

    /**
     * Returns an XML representation of this object
     */
    public String toString() {
        return toString("");
    }

}
