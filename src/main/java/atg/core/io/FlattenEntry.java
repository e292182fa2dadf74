/*
 * Holds one registration as a plain record: a Java class, the int type code it is written under,
 * and the name of a flattener class. All three fields are package-private and are set only by the
 * constructor shown.
 */
package atg.core.io;

class FlattenEntry {

    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/core/io/FlattenEntry.java#2 $$Change: 768621 $";

    /**
     * The class of the object being flattened.
     */
    Class classPtr;

    /**
     * The type code for this class.
     */
    int typeCode;

    /**
     * The name of the FlattenObject.
     */
    String flattenClassName;

    //-------------------------------------
    /**
     * This constructor creates an entry and assigns its data.
     * @param pClassPtr the class information
     * @param pTypeCode the type code
     * @param pFlattenClassName the FlattenObject class name
     */
    FlattenEntry(Class pClassPtr, int pTypeCode, String pFlattenClassName) {
        // Values are stored exactly as passed, with no null or range checks, so a null class or
        // name is kept as null.
        classPtr = pClassPtr;
        typeCode = pTypeCode;
        flattenClassName = pFlattenClassName;
    }
}
