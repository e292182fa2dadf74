/*
 * Binds Java values to PreparedStatement parameters in two ways. Without a type, plain
 * java.util.Date values become Timestamps and everything else goes to setObject. With a
 * java.sql.Types code, nulls are bound with that type and dates are rewrapped to match it.
 */
package atg.core.jdbc;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * Sets PreparedStatement parameters from Java values: the counterpart of ResultSetGetter. Nulls
 * are bound with setNull, and a java.util.Date is bound as the JDBC date type it stands for.
 */
public class PreparedStatementPutter
{
  /**
   * Sets parameter pIndex to pValue, letting the driver choose the SQL type. A
   * java.util.Date that is not a java.sql one is bound as a Timestamp.
   */
  public void setObject(PreparedStatement pStatement, int pIndex, Object pValue)
    throws SQLException
  {
    // Null is bound as Types.NULL. A plain Date becomes a Timestamp, which keeps its time of day
    // and milliseconds.
    if (pValue == null)
      pStatement.setNull(pIndex, Types.NULL);
    else if (isPlainDate(pValue))
      pStatement.setTimestamp(pIndex, new Timestamp(((java.util.Date) pValue).getTime()));
    else
      pStatement.setObject(pIndex, pValue);
  }

  /**
   * Sets parameter pIndex to pValue as SQL type pSqlType (a java.sql.Types code). A
   * java.util.Date is converted to the java.sql class of a DATE, TIME or TIMESTAMP type.
   */
  public void setObject(PreparedStatement pStatement, int pIndex, Object pValue, int pSqlType)
    throws SQLException
  {
    if (pValue == null) {
      pStatement.setNull(pIndex, pSqlType);
      return;
    }
    // Any java.util.Date qualifies, java.sql subclasses included. A Timestamp given with
    // Types.DATE is therefore rebound as a java.sql.Date with the same milliseconds.
    if (pValue instanceof java.util.Date) {
      long time = ((java.util.Date) pValue).getTime();
      switch (pSqlType) {
        case Types.DATE:
          pValue = new java.sql.Date(time);
          break;
        case Types.TIME:
          pValue = new Time(time);
          break;
        case Types.TIMESTAMP:
          pValue = new Timestamp(time);
          break;
        // Other types, such as VARCHAR, pass the Date through unchanged for the driver to convert.
        default:
          break;
      }
    }
    pStatement.setObject(pIndex, pValue, pSqlType);
  }

  /** True if pValue is a java.util.Date but none of the java.sql date classes. */
  private static boolean isPlainDate(Object pValue) {
    // The java.sql subclasses are excluded so that the untyped setObject receives them as they
    // are.
    return pValue instanceof java.util.Date && !(pValue instanceof java.sql.Date) &&
      !(pValue instanceof Time) && !(pValue instanceof Timestamp);
  }
}
