/*
 * Built once from an open connection: the constructor reads the database's type list through
 * TypeInfo and keeps, for each JDBC type code, the first TypeInfo listed. It also keeps the
 * product name that ColumnDeclaration checks for Sybase. getTypeInfo then answers lookups without
 * using the connection again.
 */
package atg.rview;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * The database's TypeInfo records indexed by JDBC type (DATA_TYPE), with the database's product
 * name.
 */
public class TypeInfoMap {
  /**
   * Keys are boxed JDBC type codes; values are TypeInfo records.
   */
  Dictionary mMap = new Hashtable ();
  String mDatabaseProductName;

  /**
   * Reads the type information of pConnection's database.
   */
  public TypeInfoMap (Connection pConnection) throws SQLException {
    TypeInfo[] tis = TypeInfo.getTypeInfoList (pConnection);
    for (int i = 0; i < tis.length; i++) {
      Integer key = Integer.valueOf (tis[i].getDATA_TYPE ());
      // getTypeInfo lists the closest match for each JDBC type first
      if (mMap.get (key) == null)
        mMap.put (key, tis[i]);
    }
    mDatabaseProductName = pConnection.getMetaData ().getDatabaseProductName ();
  }

  /**
   * @return the TypeInfo for pJDBCType, or null if the database has none
   */
  public TypeInfo getTypeInfo (int pJDBCType) {
    // An unknown type gives null, which ColumnDeclaration.getDeclaration turns into an
    // SQLException.
    return (TypeInfo) mMap.get (Integer.valueOf (pJDBCType));
  }

  public String getDatabaseProductName () { return mDatabaseProductName; }
}
