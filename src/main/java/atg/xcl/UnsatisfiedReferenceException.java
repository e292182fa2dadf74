/*
 * Checked exception whose message names a reference that could not be resolved while building
 * objects or values.
 */
package atg.xcl;

public class UnsatisfiedReferenceException
extends Exception
{
    /** Class version string */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/xcl/UnsatisfiedReferenceException.java#2 $$Change: 768621 $";

    public UnsatisfiedReferenceException (String ref) {
        super (ref);
    }
}
