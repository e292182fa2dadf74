package atg.rview;

/**
 * Ties one subview parameter, by index, to a property, its SQL type and the columns fetched for
 * it.
 */
class SubviewTemplateConstraint {
  /** Class version string */
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/SubviewTemplateConstraint.java#2 $$Change: 768621 $";

    /**
     * An index into the subview's parameter list. Its range is not checked here.
     */
    int mParamIndex;

    /**
     * Returns the index of the parameter containing the value to put
     * into the database column.
     */
    public int getParamIndex () {
        return mParamIndex;
    }

    String mPropertyName;
    /**
     * Gets the name of the property from which to retrieve the value
     * to store in the database.
     */
    public String getPropertyName () {
        return mPropertyName;
    }

    SqlType mType;
    /**
     * Gets the database type information associated with the property.
     */
    public SqlType getType () {
        return mType;
    }

    RowmapTableColumn[] mColumns;

    /**
     * Retrieves an ordered collection of
     * {@link RowmapTableColumn columns} to fetch 
     * for the parameter.
     */
    public RowmapTableColumn[] getColumns () {
        return mColumns;
    }


    /**
     * Constructor.
     *
     * @param pParamIndex The index of the parameter containing the
     * value to put into the database column.
     * @param pName The name of the property from which to retrieve
     * the value to store in the database.
     * @param pType The SQL type used to store the column.
     * @param pColumns a RowmapTableColumn[] object
     */
    SubviewTemplateConstraint (int pParamIndex,
                               String pName,
                               SqlType pType,
                               RowmapTableColumn[] pColumns) {
        // The constructor is package-private, so only code in atg.rview creates these. The column
        // array is kept by reference.
        mParamIndex = pParamIndex;
        mPropertyName = pName;
        mType = pType;
        mColumns = pColumns;
    }

}
