/*
 * Identifies database products from their metadata names.
 */
package atg.core.jdbc;

/**
 * Static helpers for telling database products apart.
 */
public class JDBCUtils
{
  /**
   * Returns true if pDatabaseName, a product name as DatabaseMetaData gives it, names a Sybase
   * database ("Sybase SQL Server", "Adaptive Server Enterprise"), in any case.
   */
  public static boolean isSybase(String pDatabaseName) {
    if (pDatabaseName == null)
      return false;
    String name = pDatabaseName.toLowerCase();
    // Uses substring tests on the lowercased name: "Adaptive Server Enterprise" matches, and so
    // does any name containing "sybase".
    return name.indexOf("sybase") != -1 || name.indexOf("adaptive server") != -1;
  }
}
