package atg.cortex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is used to capture the static information 
 *   returned by DatabaseMetaData.getTypeInfo
 */
public class TypeInfo
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/TypeInfo.java#2 $$Change: 768621 $";

  String mTYPE_NAME;
  int mDATA_TYPE;
  String mCREATE_PARAMS;

  public String getTYPE_NAME ()
  { return mTYPE_NAME; }
  public int getDATA_TYPE ()
  { return mDATA_TYPE; }
  public String getCREATE_PARAMS ()
  { return mCREATE_PARAMS; }
  public void setTYPE_NAME (String val)
  { mTYPE_NAME = val; }
  public void setDATA_TYPE (int val)
  { mDATA_TYPE = val; }
  public void setCREATE_PARAMS (String val)
  { mCREATE_PARAMS = val; }

  static ResultSetProcessor sResultSetProcessor;
  /**
   * Built once, lazily, under the class lock, and shared by all callers.
   */
  public static synchronized ResultSetProcessor getResultSetProcessor () {
    if (sResultSetProcessor == null) {
      ResultSetProcessor p = new ResultSetProcessor ();
      // Entries follow the column order of getTypeInfo, with property i reading column i+1. The
      // null entries hold the places of PRECISION and the two literal columns so that
      // CREATE_PARAMS lands on column 6.
      p.addProperty (new Property (TypeInfo.class, "TYPE_NAME"));
      p.addProperty (new Property (TypeInfo.class, "DATA_TYPE"));
      p.addProperty (null);  // PRECISION
      p.addProperty (null);  // LITERAL_PREFIX
      p.addProperty (null);  // LITERAL_SUFFIX
      p.addProperty (new Property (TypeInfo.class, "CREATE_PARAMS"));
      sResultSetProcessor = p;
    }
    return sResultSetProcessor;
  }
  /**
   * This method returns an array of TypeInfo objects generated from the
   *  DatabaseMetaData data associated with pConnection.
   * @param pConnection The connection from which to get DatabaseMetaData
   * @exception SQLException Thrown if there is a problem getting the TypeInfo data
   */
  public static TypeInfo[] getTypeInfoList (Connection pConnection)
    throws SQLException
  {
    DatabaseMetaData dmd = pConnection.getMetaData ();
    ResultSet rs = dmd.getTypeInfo ();
    ResultSetProcessor rsp = getResultSetProcessor ();
    Object[] objs = rsp.processResultSet (rs);
    // Copied element by element because the Object[] from the processor cannot be cast to
    // TypeInfo[].
    TypeInfo[] ret = new TypeInfo[objs.length];
    System.arraycopy (objs, 0, ret, 0, objs.length);
    return ret;
  }

  @Override
  public String toString ()
  {
    StringBuffer buf = new StringBuffer ();
    buf.append ("TypeInfo");
    buf.append ('(');
    buf.append ("TYPE_NAME: "); buf.append (mTYPE_NAME);
    buf.append ("  ");
    buf.append ("DATA_TYPE: "); buf.append (mDATA_TYPE);
    buf.append ("  ");
    buf.append (')');
    return buf.toString ();
  }
}
