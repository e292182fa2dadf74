package atg.cortex;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * This class contains an array TypInfo records but indexed by DATA_TYPE
 */
public class TypeInfoMap
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/TypeInfoMap.java#2 $$Change: 768621 $";

  Dictionary mMap = new Hashtable ();
  String mDatabaseProductName;
  /**
   * The following creates and populates a TypeInfoMap based on
   *   the DatabaseMetaData for pConnection. This may throw a
   *   SQLException because it calls public TypeInfo[] getTypeInfoList:
   * @exception SQLException thrown if there is a problem
   * @see atg.cortex.TypeInfo#getTypeInfoList (java.sql.Connection)
   */
  public TypeInfoMap (Connection pConnection)
    throws SQLException
  {
    TypeInfo[] tis = TypeInfo.getTypeInfoList(pConnection);

    // Organize the type information by JDBC type code
    for (int i = 0; i < tis.length; i++) {
      TypeInfo ti = tis[i];
      Integer key = new Integer (ti.getDATA_TYPE());
      // getTypeInfo rows are ordered by DATA_TYPE and then by how closely each maps to the JDBC
      // type, so the first row for each code is the closest match.
      if (mMap.get (key) == null) // Take the first match.
	mMap.put (key, ti);
    }

    DatabaseMetaData dmd = pConnection.getMetaData ();
    setDatabaseProductName (dmd.getDatabaseProductName ());
  }
  /**
   * @returns the TypeInfo corresponding to pJDBCType
   */
  public TypeInfo getTypeInfo (int pJDBCType) {
    // Returns null when the database reported no type for this code.
    return (TypeInfo) mMap.get (new Integer (pJDBCType));
  }
  public void setDatabaseProductName (String pDatabaseProductName) 
  { mDatabaseProductName = pDatabaseProductName; }
  public String getDatabaseProductName () 
  { return mDatabaseProductName; }
}
