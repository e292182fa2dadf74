package atg.service.datacollection;

import atg.core.util.NumberFormat;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * Represents a field in a format
 * Handles "toString" for a format field
 */
public class FormatField implements Serializable {

    //--------------------------------------------------
    // Constants
    //--------------------------------------------------
    /**
     * This is the IDE required Class Version String.
     */
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/FormatField.java#2 $$Change: 768621 $";

    /**
     * Type codes for mType. VARIABLE_TYPE prints with a leading '%', STRING_TYPE prints in single
     * quotes, and PROPERTY_TYPE prints the bare name.
     */
    public static final int PROPERTY_TYPE = 1;

    public static final int STRING_TYPE = 2;

    public static final int VARIABLE_TYPE = 3;

    /**
     * Pattern used when no format is set. appendDate writes this one by hand instead of through
     * SimpleDateFormat.
     */
    public static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    SimpleDateFormat mDateFormat = null;

    //--------------------------------------------------
    // The "name" of this field.  Depending on the Field type,
    // this will be a string, or a property name, or the "slice" name
    //--------------------------------------------------
    String mName;

    /** set the name of this field */
    public synchronized void setName(String pName) {
        mName = pName;
    }

    /** get the name of this field */
    public synchronized String getName() {
        return mName;
    }

    //--------------------------------------------------
    // The type of format field.  A format field can be a string,
    // a property string, or an "slice name"
    //--------------------------------------------------
    int mType;

    /** set the type of this object */
    public synchronized void setType(int pType) {
        mType = pType;
    }

    /** get the type of this object */
    public synchronized int getType() {
        return mType;
    }

    //--------------------------------------------------
    // The format field value.  If no format field value is specified,
    // it can be null
    //--------------------------------------------------
    String mFormat = null;

    /** set the format for this field */
    public synchronized void setFormat(String pFormat) {
        mFormat = pFormat;
        // Every format, even for non-date fields, is compiled as a date pattern. An invalid
        // SimpleDateFormat pattern throws IllegalArgumentException here.
        setDateFormat(mFormat);
    }

    /** get the format for this field */
    public synchronized String getFormat() {
        return mFormat;
    }

    //--------------------------------------------------
    // Date-specific methods
    //--------------------------------------------------
    synchronized void setDateFormat(String pFormat) {
        if (pFormat == null) {
            pFormat = DEFAULT_DATE_FORMAT;
        }

        mDateFormat = new SimpleDateFormat(pFormat);
        mDateFormat.setCalendar(GregorianCalendar.getInstance());
    }

    /**
         * appends the given date to the StringBuffer, formatting it according to
         * the format specified inside of this FormatField. If a format was not
         * specified, the default date format is used.
         */
    public synchronized void appendDate(Date pDate, StringBuffer pBuffer) {
        // A null format is replaced with the default, which also fills mDateFormat before it is
        // used below.
        if (mFormat == null) {
            setFormat(DEFAULT_DATE_FORMAT);
        }

        // The default pattern takes the hand-written path, reusing the calendar owned by
        // mDateFormat. Any other pattern goes through SimpleDateFormat.
        if (mFormat.equals(DEFAULT_DATE_FORMAT)) {
            Calendar cal = mDateFormat.getCalendar();
            cal.setTime(pDate);

            appendDefaultDateFormat(pBuffer, cal);
        } else {
            pBuffer.append(mDateFormat.format(pDate));
        }
    }

    /**
         * Returns this format field as one that would be acceptable in a format
         * string
         */
    public synchronized String toString() {
        // Produces the text the parsers read back. A variable named time with format HH:mm prints
        // as "%time:HH:mm"; a string field prints its name in single quotes.
        StringBuffer s = new StringBuffer();

        if (mType == FormatField.VARIABLE_TYPE) {
            s.append('%');
        }

        if (mType == FormatField.STRING_TYPE) {
            s.append('\'');
        }

        s.append(mName);

        if (mType == FormatField.STRING_TYPE) {
            s.append('\'');
        }

        if (mFormat != null) {
            s.append(':');
            s.append(mFormat);
        }

        return s.toString();
    }

    static void appendDefaultDateFormat(StringBuffer pBuffer, Calendar pCalendar) {
        // Widths 4,2,2,2,2,2 with these separators mirror DEFAULT_DATE_FORMAT. Calendar.MONTH
        // counts from 0, so January is 0 and must print as 01.
        NumberFormat.appendFixedWidth(pBuffer, pCalendar.get(Calendar.YEAR), 4); // yyyy
        pBuffer.append("-");
        NumberFormat.appendFixedWidth(pBuffer, pCalendar.get(Calendar.MONTH) + 1, 2); // month is 0 based!
        pBuffer.append("-");
        NumberFormat.appendFixedWidth(pBuffer, pCalendar.get(Calendar.DAY_OF_MONTH), 2);
        pBuffer.append(" ");
        NumberFormat.appendFixedWidth(pBuffer, pCalendar.get(Calendar.HOUR_OF_DAY), 2);
        pBuffer.append(":");
        NumberFormat.appendFixedWidth(pBuffer, pCalendar.get(Calendar.MINUTE), 2);
        pBuffer.append(":");
        NumberFormat.appendFixedWidth(pBuffer, pCalendar.get(Calendar.SECOND), 2);
    }

}
