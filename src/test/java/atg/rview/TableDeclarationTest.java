/*
 * Declares a two-column table and, over an in-memory H2 connection with autocommit off, checks the
 * generated CREATE statement, creation, the isCreated check and dropping. The table is then
 * created again and dropped through an anonymous Table subclass. A type map built from the
 * connection turns JDBC type codes into the database's type names, and a code with no match makes
 * createTable fail with SQLException.
 */
package atg.rview;

import static org.junit.Assert.*;

import atg.reporting.tools.Table;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Types;

import org.junit.Test;

/**
 * atg.rview.TableDeclaration creates, checks and drops a table on H2, also through
 * atg.reporting.tools.Table.
 */
public class TableDeclarationTest
{
  @Test
  public void createsChecksAndDropsATable() throws Exception
  {
    try (Connection c = DriverManager.getConnection(
           "jdbc:h2:mem:rview;DATABASE_TO_UPPER=FALSE", "sa", "")) {
      c.setAutoCommit(false);
      TableDeclaration td = new TableDeclaration("snack");
      td.addColumn(new ColumnDeclaration("id", Types.INTEGER));
      td.addColumn(new ColumnDeclaration("name", Types.VARCHAR, 20));
      TypeInfoMap map = new TypeInfoMap(c);
      // VARCHAR maps to the database's type name CHARACTER VARYING, keeping the declared length
      // 20.
      assertEquals("CREATE TABLE snack (\n  id INTEGER,\n  name CHARACTER VARYING(20)\n)",
                   td.getCreateTableStatement(c, map));
      assertFalse(td.isCreated(c));
      td.createTable(c, map);
      assertTrue(td.isCreated(c));
      td.dropTable(c);
      assertFalse(td.isCreated(c));

      td.createTable(c, map);
      // Only the table name is set, and the builder methods return null; dropTable needs only the
      // name here.
      Table table = new Table() {
          public void buildTable(Connection pConnection) {}
          protected String getDropTableString() { return null; }
          protected String buildCreateTableString() { return null; }
        };
      table.setTableName("snack");
      table.dropTable(c);
      assertFalse(td.isCreated(c));

      // a JDBC type the database has no type for
      td.addColumn(new ColumnDeclaration("x", Types.DATALINK));
      try {
        td.createTable(c, map);
        fail();
      }
      catch (SQLException exc) {
        // The message ends with the numeric JDBC type code that had no match.
        assertEquals("No database type corresponding to JDBC type " + Types.DATALINK, exc.getMessage());
      }
    }
  }
}
