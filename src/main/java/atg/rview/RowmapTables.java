package atg.rview;

import java.util.Vector;

/**
 * Table entries kept in the order they were added. An entry's index is its position in that order.
 */
class RowmapTables {
    /** Class version string. */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/RowmapTables.java#2 $$Change: 768621 $";

    Vector mTables = new Vector ();

    /**
     * Gets the number of tables.
     */
    public int getTableCount () {
        return mTables.size ();
    }

    /**
     * Gets the kth table.
     */
    public RowmapTableEntry getTable (int pIndex) {
        // An index outside 0..getTableCount()-1 makes Vector.elementAt throw
        // ArrayIndexOutOfBoundsException.
        return (RowmapTableEntry)mTables.elementAt (pIndex);
    }

    /**
     * Adds a table.
     */
    public void addTable (RowmapTableEntry pTable) {
        mTables.addElement (pTable);
    }

    public RowmapTables () {
    }

}
