package atg.rview;

/**
 * The base-class for the services that calculate the size of a row or property
 * that is stored into the database. 
 */

abstract class SizeCalculator
    extends ObjectSize
{
    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/SizeCalculator.java#2 $$Change: 768621 $";

        /**
     * Creates an instance for objects of the specified type.
     */
    public SizeCalculator (Class pObjectType) {
	// The object type is handed unchanged to ObjectSize.
	super (pObjectType);
    }

    /**
     * Reports the size of the specified row or property value.
     * @param pSource The object for which to report the size.
     */
    public int calculateSize (Object pSource)
	throws java.sql.SQLException
    {
	// A null row or property counts as size 0, so getValueFromSource is never called with null.
	if (pSource == null)
	    return 0;

	// The subclass picks the value, and the inherited calculateObjectSize measures it.
	Object val = getValueFromSource (pSource);
	return calculateObjectSize (val);
    }

    /**
     * Retrieves the property that this instance is responsible for using
     * to generate a SQL value.
     * @param pSource The source object from which to retrieve the value.
     */
    public abstract Object getValueFromSource (Object pSource)
	throws java.sql.SQLException;

}
