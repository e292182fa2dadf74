package atg.rview;

import atg.core.jdbc.PreparedStatementPutter;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * A single query parameter from an array element parameter.
 */
class ArrayElementParameterSource
  implements ParameterSource
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/rview/ArrayElementParameterSource.java#2 $$Change: 768621 $";

  //-------------------------------------
  // Properties
  //-------------------------------------

  int mIndex;
  /**
   * Used only when mSqlTypeObjSpecified is false. Otherwise mSqlTypeObj applies, and a null
   * mSqlTypeObj lets the putter take the type from the value.
   */
  int mSqlType;
  
  boolean mSqlTypeObjSpecified;
  SqlType mSqlTypeObj;

  PreparedStatementPutter mPutter;


  //-------------------------------------
  // Constructor
  //-------------------------------------
  public ArrayElementParameterSource (PreparedStatementPutter pPutter, 
                                      int pIndex, 
                                      int pSqlType){
    mPutter = pPutter;
    mIndex    = pIndex;
    mSqlType  = pSqlType;
    mSqlTypeObjSpecified = false;
  }

  //-------------------------------------
  /**
   * Constructor
   * @param pIndex the index into the array of values used as input
   * parameters.
   * @param pSqlTypeObj the SQL type of the parameter, or null to determine
   * the type from the actual array element object value at runtime.
   */
  public ArrayElementParameterSource (PreparedStatementPutter pPutter, 
                                      int pIndex,
                                      SqlType pSqlTypeObj)
  {
    mPutter = pPutter;
    mIndex = pIndex;
    mSqlTypeObj = pSqlTypeObj;
    mSqlTypeObjSpecified = true;
  }

  //-------------------------------------
  /**
   * Set the value of a statement parameter.
   * @return the number of parameters set by this call.
   */
  public int setPreparedStatementParameters (PreparedStatement pStatement, 
                                             int pIndex,
                                             Object pSource)
    throws SQLException
  {
    // pSource must be an Object[] with more than mIndex elements. Otherwise the cast or the index
    // throws.
    Object[] array = (Object[]) pSource;
    Object val = array[mIndex];

    if (mSqlTypeObjSpecified) {
      if (mSqlTypeObj == null) {
        mPutter.setObject(pStatement, pIndex, val);
      }
      else {
        mPutter.setObject(pStatement, pIndex, val, mSqlTypeObj.getSqlType());
      }
    }
    else {
      mPutter.setObject (pStatement, pIndex, val, mSqlType);
    }

    // Exactly one parameter is always bound, so the caller moves its index on by one.
    return 1;
  }

  //-------------------------------------
  /**
   * Get the value of statement parameters.
   */
  public SqlTypedValue[] getPreparedStatementParameters (Object pSource)
    throws SQLException
  {
    SqlTypedValue val = null;

    Object[] array = (Object[]) pSource;

    // mSqlTypeObj may be null here and is passed on as it is.
    if (mSqlTypeObjSpecified) {
      val = new SqlTypedValue(mPutter, mSqlTypeObj, array[mIndex]);
    }
    else {
      // The int type is wrapped in a new SqlType so that both constructors yield the same kind of
      // value.
      val = new SqlTypedValue(mPutter, new SqlType(mSqlType), array[mIndex]);
    }
    
    return new SqlTypedValue[] {val};
  }


}
