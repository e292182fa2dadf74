/*
 * Builds one column's text for a create-table statement: getDeclaration takes the database's
 * TypeInfo for the column's JDBC type from a TypeInfoMap and writes the name, that type name and,
 * when a size is set, the size in parentheses.
 */
package atg.rview;

import atg.core.jdbc.JDBCUtils;

import java.sql.SQLException;
import java.sql.Types;

/**
 * One column of a TableDeclaration: its name, JDBC type and optional size. The type name in the
 * declaration is the one the database reports for the JDBC type.
 */
public class ColumnDeclaration {
  String mName;
  /**
   * A java.sql.Types code, the key TypeInfoMap indexes its entries by.
   */
  int mType;
  /** The size, or -1 if none is declared. */
  int mSize = -1;

  public ColumnDeclaration (String pName, int pType) {
    mName = pName;
    mType = pType;
  }

  public ColumnDeclaration (String pName, int pType, int pSize) {
    this (pName, pType);
    mSize = pSize;
  }

  public String getName () { return mName; }

  /**
   * Gets the column's part of a "create table" statement, such as "name VARCHAR(40)".
   * @exception SQLException if the database has no type for the column's JDBC type
   */
  String getDeclaration (TypeInfoMap pTypeInfoMap) throws SQLException {
    TypeInfo ti = pTypeInfoMap.getTypeInfo (mType);
    if (ti == null)
      throw new SQLException ("No database type corresponding to JDBC type " + mType);
    StringBuffer buf = new StringBuffer ();
    buf.append (mName).append (' ').append (ti.getTYPE_NAME ());
    // Example: size 10 on an INTEGER column gives the name, the type name and (10), but on Sybase
    // only the name and the type name; a VARCHAR of size 40 keeps (40) on every database.
    int dataType = ti.getDATA_TYPE ();
    // as in atg.cortex.ColumnDeclaration: on Sybase, integer types are declared without a size
    if (mSize >= 0 &&
        ((dataType != Types.INTEGER && dataType != Types.SMALLINT && dataType != Types.TINYINT) ||
         !JDBCUtils.isSybase (pTypeInfoMap.getDatabaseProductName ())))
      buf.append ('(').append (mSize).append (')');
    return buf.toString ();
  }
}
