package atg.rview;

/**
 * Where one parameter goes in a template's SQL: which select parameter (0-based), its SQL type,
 * and its character offset.
 */
class TemplateSQLParameter {
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/rview/TemplateSQLParameter.java#2 $$Change: 768621 $";  

    int mParamIndex;

    /**
     * Returns the 0-based index into the ordered collection of
     * parameters passed to the select statement.
     */
    public int getParamIndex () {
        return mParamIndex;
    }

    SqlType mType;

    /**
     * Returns the SQL type of the parameter.
     */
    public SqlType getType () {
        return mType;
    }

    int mPosition;

    /**
     * Returns the zero-based offset from the start of the statement
     * where the parameter is inserted.
     */
    public int getPosition () {
        return mPosition;
    }

    /**
     * Offsets count characters from the start of the text. A value inserted right after "x = " has
     * position 4.
     */
    TemplateSQLParameter (int pParamIndex,
                          SqlType pType, 
                          int pPosition) {
        mParamIndex = pParamIndex;
        mType = pType;
        mPosition = pPosition;
    }

}
