/*
 * Reads one column of the current result-set row as an object of a requested Java class. A single
 * shared instance builds a table from class to a small reader object, and each reader calls the
 * matching typed JDBC accessor, boxing primitive results into wrapper objects. The static
 * getObject hands each call to that instance, which looks up the requested class and falls back to
 * ResultSet.getObject when the table has no entry. Each wrapper class and its primitive TYPE map
 * to the same kind of reader, so callers may pass either int.class or Integer.class.
 */
package atg.cortex;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * This class is used to get arbitrary values from a result set given a desired type
 */
public class ResultSetGetter
{
  public final static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";

  /**
   * Strategy for reading a single column; pColumnIndex is passed straight to the JDBC accessor, so
   * it follows JDBC's 1-based column numbering.
   */
  interface Getter {
    String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException;
  }
  /**
   * The readers are non-static inner classes, so each needs an enclosing ResultSetGetter;
   * createGetters builds them through the instance that owns the table.
   */
  class StringGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return pResultSet.getString (pColumnIndex);
    }
  }
  class BooleanGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      // getBoolean reports SQL NULL as false, so this reader never returns null; the same holds
      // for the other primitive-backed readers, which yield zero for NULL.
      return Boolean.valueOf (pResultSet.getBoolean (pColumnIndex));
    }
  }
  class ByteGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return Byte.valueOf (pResultSet.getByte (pColumnIndex));
    }
  }
  class ShortGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return Short.valueOf (pResultSet.getShort (pColumnIndex));
    }
  }
  class IntGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return Integer.valueOf (pResultSet.getInt (pColumnIndex));
    }
  }
  class LongGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return Long.valueOf (pResultSet.getLong (pColumnIndex));
    }
  }
  class FloatGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return Float.valueOf (pResultSet.getFloat (pColumnIndex));
    }
  }
  class DoubleGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return Double.valueOf (pResultSet.getDouble (pColumnIndex));
    }
  }
  class BytesGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      // Unlike the numeric readers, this one and the String, date, time and timestamp readers pass
      // through null for SQL NULL.
      return pResultSet.getBytes (pColumnIndex);
    }
  }
  class DateGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return pResultSet.getDate (pColumnIndex);
    }
  }
  class TimeGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return pResultSet.getTime (pColumnIndex);
    }
  }
  class TimestampGetter implements Getter {
    public final static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetGetter.java#2 $$Change: 768621 $";
    public Object getObject (ResultSet pResultSet, int pColumnIndex)
      throws SQLException {
      return pResultSet.getTimestamp (pColumnIndex);
    }
  }

  /**
   * Filled once by the field initializer and only read afterwards; Hashtable's synchronized
   * methods and the stateless readers let one instance serve concurrent callers.
   */
  Dictionary mGetters = createGetters ();
  ResultSetGetter () {}

  Dictionary createGetters () {
    Dictionary ret = new Hashtable ();
    ret.put (String.class, new StringGetter ());
    ret.put (Boolean.class, new BooleanGetter ());
    // Primitive and wrapper keys get separate but identical readers; for example, both int.class
    // and Integer.class return Integer 0 for a NULL column.
    ret.put (Boolean.TYPE, new BooleanGetter ());
    ret.put (Byte.class, new ByteGetter ());
    ret.put (Byte.TYPE, new ByteGetter ());
    ret.put (Short.class, new ShortGetter ());
    ret.put (Short.TYPE, new ShortGetter ());
    ret.put (Integer.class, new IntGetter ());
    ret.put (Integer.TYPE, new IntGetter ());
    ret.put (Long.class, new LongGetter ());
    ret.put (Long.TYPE, new LongGetter ());
    ret.put (Float.class, new FloatGetter ());
    ret.put (Float.TYPE, new FloatGetter ());
    ret.put (Double.class, new DoubleGetter ());
    ret.put (Double.TYPE, new DoubleGetter ());
    // The key is the runtime class of an empty byte array, which equals byte[].class, so a lookup
    // with byte[].class finds this entry.
    ret.put (new byte[0].getClass(), new BytesGetter ());
    ret.put (Date.class, new DateGetter ());
    ret.put (Time.class, new TimeGetter ());
    ret.put (Timestamp.class, new TimestampGetter ());
    return ret;
  }
  Object getterGetObject (ResultSet pResultSet, int pColumnIndex,
			  Class pType)
    throws SQLException {
    // Lookup is by exact Class equality, so a subclass or any unlisted type finds no entry; a null
    // pType makes Hashtable.get throw NullPointerException.
    Getter g = (Getter) mGetters.get (pType);
    // For example, asking for java.math.BigDecimal finds nothing here and returns whatever object
    // the driver chooses for that column.
    if (g == null) return pResultSet.getObject (pColumnIndex);
    return g.getObject (pResultSet, pColumnIndex);
  }

  /**
   * Created during class initialization, so every static getObject call shares one table.
   */
  static ResultSetGetter sGetter = new ResultSetGetter ();
  /**
   * This method gets the data located at pColumnIndex in pResultSet, 
   *   and coerces the data to an object of the class
   *   indicated by pType
   */
  public static Object getObject (ResultSet pResultSet, int pColumnIndex,
				  Class pType)
    throws SQLException {
    // The requested type selects the accessor, and no conversion happens beyond what that JDBC
    // getter does.
    return sGetter.getterGetObject (pResultSet, pColumnIndex, pType);
  }

}
