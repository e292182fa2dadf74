/*
 * Checks the SQL dialect classes and SQLSyntax, which collects column names and values and renders
 * insert, update and select statements in a dialect's syntax. Each dialect class can also be run
 * as a program that prints a version line. Dialects render AccessDate values as date literals,
 * with a syntax that differs between dialects.
 */
package atg.common.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import java.util.Hashtable;
import org.junit.Test;

public class SQLDialectTest {

  @Test
  public void eachDialectPrintsItsVersion() throws Exception {
    for (String name : new String[] {"SQLDialect", "SQLInformixDialect", "SQLMicrosoftDialect",
                                     "SQLOracleDialect", "SQLSolidDialect", "SQLSybaseDialect"}) {
      // With -v every dialect program exits with status 1 and prints a line holding its own source
      // path followed by '#'.
      RunMain r = RunMain.run(null, "atg.common.access." + name, "-v");
      assertEquals(r.output, 1, r.exitCode);
      assertTrue(r.output, r.output.contains("/atg/common/access/" + name + ".java#"));
    }
  }

  /**
   * Builds an AccessDate by setting its fields directly; months are 1-based, as the expected '03'
   * for 3 shows.
   */
  static AccessDate date(int pYear, int pMonth, int pDay, int pHour, int pMinute, int pSecond) {
    AccessDate d = new AccessDate();
    d.mYear = pYear;
    d.mMonth = pMonth;
    d.mDay = pDay;
    d.mHour = pHour;
    d.mMinute = pMinute;
    d.mSecond = pSecond;
    return d;
  }

  @Test
  public void buildsStatements() {
    SQLSyntax s = new SQLSyntax(new SQLOracleDialect());
    // The quote is doubled on output ('it''s'), a null value renders as the null keyword, bytes
    // {10, -1} render as 0x0aff (10 = 0x0a, -1 = 0xff), and the Oracle dialect wraps dates in
    // TO_DATE.
    s.add("name", "it's");
    s.add("age", null, Integer.valueOf(7));
    s.add("note", null);
    s.add("data", new byte[] {10, -1});
    s.add("born", date(1999, 3, 4, 17, 5, 9));
    // Generated statements end with a trailing space; columns keep the order they were added in.
    assertEquals("insert into person (name, age, note, data, born) values ('it''s', 7, null, 0x0aff, "
                 + "TO_DATE('03/04/1999 17:05:09', 'MM/DD/YYYY HH24:MI:SS')) ", s.insertStatement("person"));
    assertEquals("update person set name = 'it''s', age = 7, note = null, data = 0x0aff, born = "
                 + "TO_DATE('03/04/1999 17:05:09', 'MM/DD/YYYY HH24:MI:SS') ", s.updateStatement("person"));

    SQLSyntax select = new SQLSyntax(new SQLDialect());
    select.add("a");
    select.add("b");
    assertEquals("select a, b from t ", select.selectStatement("t"));
    Hashtable row = new Hashtable();
    // Results are paired with the added columns by position; the null for "b" is left out of the
    // row, which a Hashtable could not hold anyway.
    select.storeSelectResults(new Object[] {"x", null}, row);
    assertEquals("{a=x}", row.toString());
  }

  @Test
  public void accessDateHoldsCalendarValues() {
    AccessDate d = date(2024, 12, 31, 23, 59, 58);
    SQLDialect dialect = new SQLDialect();
    // The base dialect writes MM/DD/YYYY HH:MM:SS, toDate gives the same string, and the Solid
    // dialect writes a quoted year-first literal.
    assertEquals("12/31/2024 23:59:58", dialect.toDateString(d));
    assertEquals(dialect.toDateString(d), dialect.toDateString(d.toDate()));
    assertEquals("'2024-12-31 23:59:58'", new SQLSolidDialect().toDateValue(d));
  }
}
