package atg.rview;

/**
 * Holds one java.sql.Types code, for example java.sql.Types.VARCHAR.
 */
class SqlType {
    /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/SqlType.java#2 $$Change: 768621 $";

    int mSqlType;

    /**
     * Retrieves the JDBC SQL type of the column.
     */
    public int getSqlType () {
        return mSqlType;
    }

    /**
     * Constructor.
     */
    public SqlType (int pSqlType) {
        mSqlType = pSqlType;
    }

}
