/*
 * Turns each data item into one delimited line and prints it to mLogStream, which subclasses open
 * and close. doStartService rejects an empty field list and any variable other than timestamp, so
 * formatDataItem can take the fields as valid. Formatting happens outside the lock and only the
 * write and the flush are synchronized, so each line from concurrent callers is written whole.
 */
package atg.service.datacollection;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.nucleus.ServiceException;

import java.io.PrintWriter;
import java.util.Date;

/**
 * Writes each data item it is given as one line of text to its log stream
 * (set up by subclasses). The line is made of the formatFields, separated by
 * fieldDelimiter: a property field writes the item's property at that
 * (dotted) path, a Date in the field's date format; a quoted string field
 * writes its text; the variable %timestamp writes the time the line is
 * written, in the field's date format.
 */
public abstract class FormattingLogger
  extends DataCollectorService
{
  /** The variable for the time a line is written */
  public static final String TIMESTAMP_VARIABLE = "timestamp";

  /** Where lines go; null while the logger is not open */
  protected PrintWriter mLogStream;

  //-------------------------------------
  // property: formatFields
  FormatField[] mFormatFields;

  /** The fields of a line, in order */
  public void setFormatFields(FormatField[] pFormatFields) { mFormatFields = pFormatFields; }
  public FormatField[] getFormatFields() { return mFormatFields; }

  // property: fieldDelimiter
  String mFieldDelimiter = "\t";

  /** Written between two fields */
  public void setFieldDelimiter(String pFieldDelimiter) { mFieldDelimiter = pFieldDelimiter; }
  public String getFieldDelimiter() { return mFieldDelimiter; }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    if (mFormatFields == null || mFormatFields.length == 0)
      throw new ServiceException("formatFields not specified");
    for (FormatField field : mFormatFields) {
      if (field.getType() == FormatField.VARIABLE_TYPE && !TIMESTAMP_VARIABLE.equals(field.getName()))
        throw new ServiceException("unknown format variable: " + field);
    }
  }

  /** Writes pDataItem as a line */
  public void addDataItem(Object pDataItem) {
    String line = formatDataItem(pDataItem);
    // The line is formatted before the lock so that only the write holds it. A line for a logger
    // that isn't open is dropped, not buffered.
    synchronized (this) {
      if (mLogStream != null)
        mLogStream.println(line);
      else if (isLoggingWarning())
        logWarning("Not open; dropping " + line);
    }
  }

  /** The line for pDataItem */
  protected String formatDataItem(Object pDataItem) {
    StringBuffer line = new StringBuffer();
    for (int i = 0; i < mFormatFields.length; i++) {
      FormatField field = mFormatFields[i];
      // The delimiter goes before every field but the first; a null delimiter joins the fields
      // with nothing between them.
      if (i > 0 && mFieldDelimiter != null)
        line.append(mFieldDelimiter);
      if (field.getType() == FormatField.STRING_TYPE)
        line.append(field.getName());
      else if (field.getType() == FormatField.VARIABLE_TYPE)
        field.appendDate(new Date(), line);
      else {
        Object value;
        try {
          value = DynamicBeans.getSubPropertyValue(pDataItem, field.getName());
        }
        catch (PropertyNotFoundException exc) {
          if (isLoggingError())
            logError("No property " + field.getName() + " in " + pDataItem, exc);
          // A missing property is logged and written as an empty field, which keeps the other
          // fields in their columns.
          value = null;
        }
        // Dates use the field's format; other values go through toString, so 42 writes as 42, and
        // null writes nothing.
        if (value instanceof Date)
          field.appendDate((Date) value, line);
        else if (value != null)
          line.append(value);
      }
    }
    return line.toString();
  }

  /** Flushes the log stream */
  public synchronized void localFlush() {
    if (mLogStream != null)
      mLogStream.flush();
  }
}
