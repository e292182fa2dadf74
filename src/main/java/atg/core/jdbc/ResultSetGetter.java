package atg.core.jdbc;

import atg.repository.RepositoryItem;

import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * This class is a re-implementation of various methods of java.sql.ResultSet -- making it easier to return values from!
 * The details of getting the object for a certain column on a given ResultSet is encapsulated in the doGetObject method.
 * The getObject method deals with result sets better, specifically for errors thrown.
 * <P>
 * Errors thrown from this class and its subclasses are rethrown with a SQLException that has a
 * more informative error message. The message includes the name of the column
 * in the ResultSet that could not be fetched successfully. The original exception is
 * linked to the wrapping SQLException as its cause.
 *
 */
public class ResultSetGetter {
  /**
   * CLASS_VERSION String
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

  /* Lookup map for getters */
  Map mGetters;

  /**
   * Only the boolean constructor sets these, so the shared instances returned by the static
   * accessors are the ones held by sGetter.
   */
  ResultSetGetter mSolidDateGetter;
  ResultSetGetter mSolidTimestampDateGetter;

  /*
   * These are classes that perform the default behavior of calling the methods of ResultSet.getXxx().
   * This allows for faster look-ups of the appropriate getter method, based on the class of the object
   * to be fetched.
   */
  class StringGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public StringGetter() {
    }

    /**
     * Performs the operation of fetching a String from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      // getString already returns null for SQL NULL, so reference-typed getters like this one need
      // no wasNull check.
      return pResultSet.getString(pColumnIndex);
    }

  }
  class BooleanGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public BooleanGetter() {
    }

    /**
     * Performs the operation of fetching a Boolean from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      // getBoolean returns false for SQL NULL. wasNull must be checked right after this read,
      // before any other column is read, or a NULL column would come back as FALSE.
      boolean ret = pResultSet.getBoolean(pColumnIndex);
      if (pResultSet.wasNull()) return null;
      if (ret)
        return Boolean.TRUE;

      return Boolean.FALSE;
    }

  }
  class ByteGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public ByteGetter() {
    }

    /**
     * Performs the operation of fetching a Byte from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      // The same NULL rule applies to every numeric getter: the primitive read gives 0 for NULL,
      // and wasNull turns that into null.
      byte ret = pResultSet.getByte(pColumnIndex);
      return pResultSet.wasNull() ? null : new Byte(ret);
    }

  }
  class ShortGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public ShortGetter() {
    }

    /**
     * Performs the operation of fetching a Short from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      short ret = pResultSet.getShort(pColumnIndex);
      return pResultSet.wasNull() ? null : new Short(ret);
    }

  }
  class IntGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public IntGetter() {
    }

    /**
     * Performs the operation of fetching an Integer from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      int ret = pResultSet.getInt(pColumnIndex);
      return pResultSet.wasNull() ? null : new Integer(ret);
    }

  }
  class LongGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public LongGetter() {
    }

    /**
     * Performs the operation of fetching a Long from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      long ret = pResultSet.getLong(pColumnIndex);
      return pResultSet.wasNull() ? null : new Long(ret);
    }

  }
  class FloatGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public FloatGetter() {
    }

    /**
     * Performs the operation of fetching a Float from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      float ret = pResultSet.getFloat(pColumnIndex);
      return pResultSet.wasNull() ? null : new Float(ret);
    }

  }
  class DoubleGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public DoubleGetter() {
    }

    /**
     * Performs the operation of fetching a Double from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      double ret = pResultSet.getDouble(pColumnIndex);
      return pResultSet.wasNull() ? null : new Double(ret);
    }

  }
  class BytesGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public BytesGetter() {
    }

    /**
     * Performs the operation of fetching a byte array from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      return pResultSet.getBytes(pColumnIndex);
    }

  }
  class DateGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public DateGetter() {
    }

    /**
     * Performs the operation of fetching a Date from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      return pResultSet.getDate(pColumnIndex);
    }

  }
  /**
   * Reads the column as a Timestamp and converts it to java.sql.Date from its millisecond value.
   */
  class SolidTimestampDateGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public SolidTimestampDateGetter() {
    }

    /**
     * Performs the operation of fetching a Date from a ResultSet by way of its Timestamp value.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      // A NULL column gives a null Timestamp, and then null is returned.
      Timestamp result = pResultSet.getTimestamp(pColumnIndex);
      Date returnDate = null;
      if(result != null) {
        returnDate = new Date(result.getTime());
      }
      return returnDate;
    }
  }
  /**
   * Tries getDate first. If that throws, it parses the column's string value, and rethrows the
   * original SQLException only when every parse fails.
   */
  class SolidDateGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public SolidDateGetter() {
    }

    /**
     * Performs the operation of fetching a Date from a ResultSet, falling back to parsing
     * the column's string value if getDate fails.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      try {
        Date date = pResultSet.getDate(pColumnIndex);
        return date;
      } catch (SQLException sqlEx) {
        // The fallback reads the same column as a string. If this read throws, that exception
        // propagates instead of sqlEx.
        String result = pResultSet.getString(pColumnIndex);
        Date returnDate = null;
        // A NULL string value yields a null Date without any parsing.
        if(result != null) {
          try {
            // Date.valueOf accepts only yyyy-[m]m-[d]d and throws IllegalArgumentException for
            // anything else.
            returnDate = Date.valueOf(result);
          } catch (IllegalArgumentException e) {
            boolean isRethrowException = true;
            try {
              // The second attempt needs at least three dash-separated parts, each an integer;
              // parts after the third are ignored. "2020-1-5 00:00" fails because "5 00:00" is not
              // an integer.
              String[] subStrings = result.split("-");
              if((subStrings != null) && (subStrings.length > 2))
              {
                returnDate = new Date(new Integer(subStrings[0]).intValue() - 1900, new Integer(subStrings[1]).intValue() - 1, new Integer(subStrings[2]).intValue());
                isRethrowException = false;
              }
            } catch (Exception ex) {
            }
            // When both parses fail, the getDate exception is rethrown rather than the parse
            // error, so getObject can still wrap it with the column name.
            if(isRethrowException) {
              throw sqlEx;
            }
          }
        }
        return returnDate;
      }
    }
  }
  class TimeGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public TimeGetter() {
    }

    /**
     * Performs the operation of fetching a Time from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      return pResultSet.getTime(pColumnIndex);
    }

  }
  class TimestampGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public TimestampGetter() {
    }

    /**
     * Performs the operation of fetching a Timestamp from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      return pResultSet.getTimestamp(pColumnIndex);
    }

  }
  class BlobGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public BlobGetter() {
    }

    /**
     * Performs the operation of fetching the bytes of a Blob from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      // A NULL column yields no Blob, so wasNull is tested before b is used. JDBC LOB positions
      // start at 1, hence 1L.
      Blob b = pResultSet.getBlob(pColumnIndex);
      return pResultSet.wasNull() ? null : b.getBytes(1L, (int) b.length());
    }

  }
  class ClobGetter
    extends ResultSetGetter
  {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/core/jdbc/ResultSetGetter.java#2 $$Change: 768621 $";

    public ClobGetter() {
    }

    /**
     * Performs the operation of fetching the text of a Clob from a ResultSet.
     *
     * @exception SQLException The error that might occur when fetching a value that failed.
     */
    public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
      throws SQLException
    {
      Clob c = pResultSet.getClob(pColumnIndex);
      // Same rule as for Blob: NULL is checked before c is used, and the substring starts at
      // position 1.
      return pResultSet.wasNull() ? null : c.getSubString(1L, (int) c.length());
    }

  }

  // The single instance we use under the covers
  static ResultSetGetter sGetter = new ResultSetGetter(true);

  /**
   * Builds no map and no solid getters. Every inner getter calls this constructor implicitly,
   * which keeps the boolean constructor from recursing when it creates them.
   */
  public ResultSetGetter() {
  }

  /**
   * @param pCreateGettersMap  if true, then the map of types to getters is created. We currently use this
   * only for the singleton instance. The other instances are only created so they can override
   * doGetObject() for specific types.
   */
  public ResultSetGetter(boolean pCreateGettersMap) {
    if (pCreateGettersMap)
      mGetters = createGetters();
    // These are built even when pCreateGettersMap is false.
    mSolidDateGetter = new SolidDateGetter();
    mSolidTimestampDateGetter = new SolidTimestampDateGetter();
  }

  /**
   * This is a wrapper for the doGetObject method handling SQLExceptions thrown by
   * the implementation of doGetObject in the more specialized subclasses.
   *
   * The errors thrown from doGetObject are wrapped again in a SQLException which provides a more
   * informative message. In this case, it includes the name of the column in which the fetch
   * was made. The original SQLException is linked to the wrapping SQLException so that the
   * calling code still has access to the other information the SQLException has.
   */
  public Object getObject(ResultSet pResultSet, int pColumnIndex) throws SQLException {
    // Only SQLException is wrapped; runtime exceptions from doGetObject pass through unchanged.
    try {
      return doGetObject(pResultSet, pColumnIndex);
    }
    catch(SQLException e) {
      if (pResultSet.getMetaData() == null) {
        // Just throw the original exception, since if the cause
        // of the problem is the meta data, there's no point trying to
        // retrieve it.
        throw e;
      }

      // Check to see if the column index is valid.  If not, throw an
      // appropriate SQLException.
      if (pResultSet.getMetaData().getColumnCount() < pColumnIndex) {
        throw new SQLException
          (Resources.getResource("ERR_COLUMN_OUT_OF_RANGE",
                                 new Integer(pColumnIndex)), e);
      }
      else {
        // Otherwise, get information about the column.
        throw new SQLException
        (Resources.getResource("ERR_FAILED_GETTING_COLUMN",
                               pResultSet.getMetaData().getColumnName(pColumnIndex),
                               new Integer(pResultSet.getMetaData()
                                             .getColumnType(pColumnIndex))), e);

      }
    }
  }

  /**
   * Performs the operation of getting an Object from a ResultSet.
   *
   * @exception SQLException in case of any errors getting the Object.
   */
  public Object doGetObject(ResultSet pResultSet, int pColumnIndex)
    throws SQLException
  {
    // Default for any type with no entry in the map; the value is whatever the driver's getObject
    // returns.
    return pResultSet.getObject(pColumnIndex);
  }

  // creates the list of Classes and the ResultSetGetter to use to retrieve the value for a column of this Class
  Map createGetters() {
    // 22 entries fit under the default 0.75 load factor at this capacity, so the map never
    // rehashes.
    Map m = new HashMap(46);

    // A single StringGetter serves both the String and RepositoryItem keys. Getters keep no
    // per-call state, so one instance is enough.
    StringGetter sg = new StringGetter();
    m.put(String.class, sg);
    m.put(Boolean.class, new BooleanGetter());
    // Primitive and wrapper classes are both keys so that a lookup by either field type finds the
    // same getter. For NULL it still returns null even under the primitive key.
    m.put(boolean.class, new BooleanGetter());
    m.put(Byte.class, new ByteGetter());
    m.put(byte.class, new ByteGetter());
    m.put(Short.class, new ShortGetter());
    m.put(short.class, new ShortGetter());
    m.put(Integer.class, new IntGetter());
    m.put(int.class, new IntGetter());
    m.put(Long.class, new LongGetter());
    m.put(long.class, new LongGetter());
    m.put(Float.class, new FloatGetter());
    m.put(float.class, new FloatGetter());
    m.put(Double.class, new DoubleGetter());
    m.put(double.class, new DoubleGetter());
    m.put(new byte[0].getClass(), new BytesGetter());
    m.put(Date.class, new DateGetter());
    // java.util.Date fields are read with getDate, so they receive a java.sql.Date, which is a
    // java.util.Date subclass.
    m.put(java.util.Date.class, new DateGetter());
    m.put(Time.class, new TimeGetter());
    m.put(Timestamp.class, new TimestampGetter());
    m.put(Blob.class, new BlobGetter());
    m.put(Clob.class, new ClobGetter());
    m.put(RepositoryItem.class, sg);
    return m;
  }

  /**
   * Gets the ResultSetGetter that is responsible for fetching the data from the ResultSet for a column of a certain Class
   */
  public static ResultSetGetter getGetter(Class pType) {
    // The lookup matches the exact Class, so subclasses and interface implementations are not
    // found. A miss, including a null pType, falls back to sGetter and getObject.
    ResultSetGetter ret = (ResultSetGetter) sGetter.mGetters.get(pType);
    if (ret == null) ret = sGetter;

    return ret;
  }

  /**
   * Returns an instance of ResultSetGetter that reads a java.sql.Date and,
   * if getDate fails, parses the column's string value into a date instead.
   */
  public static ResultSetGetter getSolidDateGetter() {
    // Every caller receives the same shared instance.
    return sGetter.mSolidDateGetter;
  }

  /**
   * Returns an instance of ResultSetGetter that uses java.sql.Timestamp.getTime()
   * to create the java.sql.Date.
   */
  public static ResultSetGetter getSolidTimestampDateGetter() {
    return sGetter.mSolidTimestampDateGetter;
  }

}
