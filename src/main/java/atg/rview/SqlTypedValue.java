/*
 * Pairs a fixed value with an optional SQL type and binds it as one prepared-statement parameter
 * through a PreparedStatementPutter, ignoring the source object passed in. As a ParameterSource it
 * expands only to itself, so callers can collect it directly.
 */
package atg.rview;

import atg.core.jdbc.PreparedStatementPutter;

import java.sql.PreparedStatement;

class SqlTypedValue implements ParameterSource {
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/rview/SqlTypedValue.java#2 $$Change: 768621 $";

  SqlType mType;
  public SqlType getType () { return mType; }

  Object mValue;
  public Object getValue () { return mValue; }

  PreparedStatementPutter mPutter;
  
  public SqlTypedValue(PreparedStatementPutter pPutter, SqlType pType, Object pValue) {
    mPutter = pPutter;
    mType = pType;
    mValue = pValue;
  }

  public int setPreparedStatementParameters (PreparedStatement pStatement,
                                             int pIndex,
                                             Object pSource)
      throws java.sql.SQLException  {
    // With no SqlType the putter's untyped setObject is used; otherwise the JDBC type code from
    // the SqlType is passed along.
    if (getType () == null)
        mPutter.setObject (pStatement, pIndex, getValue ());
    else
        mPutter.setObject (pStatement, pIndex, getValue (), getType ().getSqlType ());
    return 1;
  }

  public SqlTypedValue[] getPreparedStatementParameters (Object pSource)
      throws java.sql.SQLException  {
    return new SqlTypedValue[] {this};
  }
}
