package atg.rview;

/**
 * One table of a rowmap: its real name, an optional alias, and an ordered column array. The INSERT
 * text is built only on first request.
 */
class RowmapTableEntry {
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/RowmapTableEntry.java#2 $$Change: 768621 $";

    String mTableAliasName;

    /**
     * Retrieves the alias name with which to refer to the table.
     */
    public String getTableAliasName () {
        return mTableAliasName;
    }

    String mTableName;

    /**
     * Retrieves the name of the database table.
     */
    public String getTableName () {
        return mTableName;
    }

    /** The table name to use in the "from" clause. */
    String mFromTableName;

    /**
     * Retrieves the table name to use in a "from" clause
     */
    public String getFromTableName () {
        return mFromTableName;
    }

    boolean mUseTableAliasName;

    /**
     * Returns true if the RowmapTableEntry is named with its alias name instead of the 
     * real table name.
     */
    public boolean getUseTableAliasName () {
        return mUseTableAliasName;
    }

    RowmapTableColumn[] mColumns;

    /**
     * Retrieves an ordered collection of
     * {@link RowmapTableColumn columns}.
     */
    public RowmapTableColumn[] getColumns () {
        return mColumns;
    }

    boolean mHasInsertableProperty;

    /**
     * True if the table has any insertable
     * properties.
     */
    public boolean getHasInsertableProperty () {
        return mHasInsertableProperty;
    }

    String mInsertStatement;

    /**
     * Gets a string that may be used as a JDBC PreparedStatement for
     * inserting a row into the specified table using the insertable
     * properties specified, such as <CODE>"INSERT INTO
     * mytable(columnName) VALUES (?)"</CODE>. 
     * The order of the "?" parameters in the prepared statement string
     * is the order of the columns in the getColumns array.<p>
     */
    public String getInsertStatement () {
        // Built on first call and then reused. The second null check inside the lock means a
        // thread that waited on the lock uses the text already built instead of building it again.
        if (mInsertStatement == null) {
            synchronized (this) {
                if (mInsertStatement == null) {
                    mInsertStatement = createInsertStatement ();
                }
            }
        }
        return mInsertStatement;
    }

    /**
     * Constructor.
     *
     * @param pTableAliasName The alias name with which to refer to this
     * table.
     * @param pTableName The actual name of the table.
     * @param pColumns a RowmapTableColumn[] object
     */
    public RowmapTableEntry (String pTableAliasName,
                             String pTableName,
                             boolean pUseTableAliasName,
                             RowmapTableColumn[] pColumns) {
        mTableAliasName = pTableAliasName;
        mTableName = pTableName;
        mUseTableAliasName = pUseTableAliasName;
        mColumns = pColumns;

        // Each column is handed this entry through setRowmapTable, so a column can reach the table
        // it belongs to.
        if (mColumns != null) {
            for (int i = 0; i < mColumns.length; ++i) {
                mColumns[i].setRowmapTable (this);
            }
        }

        // set the insertable property if at least one of the columns are insertable.
        mHasInsertableProperty = false;
        // Stops at the first column not marked no-insert. With an empty column array the flag
        // stays false.
        for (int i = 0; i < mColumns.length; ++i) {
            if (! mColumns[i].isNoInsert ()) {
                mHasInsertableProperty = true;
                break;
            }
        }
        
        // With alias naming on, table "orders" and alias "o" give "orders o". Otherwise the result
        // is just "orders".
        mFromTableName = (pUseTableAliasName ? 
                          (pTableName + " " + pTableAliasName) : 
                          pTableName);
    }

    /**
     * Only columns not marked no-insert appear, in array order, and the real table name is used,
     * never the alias. Example: columns a, b (no-insert), c (insert SQL "X") give "INSERT INTO t
     * (a,c) VALUES (?,X)".
     */
    String createInsertStatement () {
        StringBuffer buf = new StringBuffer ("INSERT INTO ");
        buf.append (getTableName ());
        buf.append (" (");
        int numcols = 0;

        for (int i = 0; i < mColumns.length; ++i) {
            RowmapTableColumn column = mColumns[i];

            if (! column.isNoInsert ()) {
                // A comma goes before every written column except the first. numcols counts only
                // the columns written.
                if (numcols > 0) {
                    buf.append (",");
                }

                buf.append (column.getFullColumnName ());
                ++numcols;
            }
        }

        buf.append (") VALUES (");
        // Reset so the VALUES list follows the same comma rule. Both loops use the same isNoInsert
        // test, so the names and values line up one to one.
        numcols = 0;

        for (int i = 0; i < mColumns.length; ++i) {
            RowmapTableColumn column = mColumns[i];

            if (! column.isNoInsert ()) {
                if (numcols > 0) {
                    buf.append (",");
                }

                // A column with its own insert SQL puts that text in place of a '?', so it takes
                // no bound parameter.
                if (column.getInsertSQL () != null)
                    buf.append (column.getInsertSQL ());
                else
                    buf.append ('?');
                ++numcols;
            }
        }

        buf.append (")");
        return buf.toString ();
    }

    /**
     * Returns a string representation of this mapping.
     */
    public String toString () {
        StringBuffer buf = new StringBuffer ("RowmapTableEntry[");
        buf.append ("tableName: " + mTableName + ",");

        // Every column is followed by a comma, the last one included.
        for (int i = 0; i < mColumns.length; ++i) {
            buf.append (mColumns[i]);
            buf.append (',');
        }

        buf.append ("]");
        return buf.toString ();
    }

}
