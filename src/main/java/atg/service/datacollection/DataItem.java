package atg.service.datacollection;

import java.util.Date;

/**
  *
  * This is the super class of data items handled by the data collection
  * services.
  *
  */


public class DataItem
{
  /**
   * This is the IDE required Class Version String.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/datacollection/DataItem.java#2 $$Change: 768621 $";

  //------------------------------------------------------
  /**
   * Generic time stamp for the DataItem.
   * The timestamp is set to System.currentTimeMillis() when the data
   * item is created using a default constructor.
   *
   */

  long mTimeStamp = -1;

  /**
   * Return the time stamp for this record.
   */

  public long getTimeStamp()
  { return mTimeStamp; }


  /**
   * Built lazily from mTimeStamp by getDateTimeStamp, and stays null until first requested.
   */
  Date mDateTimeStamp = null;

  /**
   * Return the date / time stamp for this record. This is really a conversion
   * of the long timestamp found in mTimeStamp into a Date.
   * We use this as a performance enhancement. Creating a Date is an expensive
   * operation, but we often want to treat the data as a Date when writing
   * out data. Since the DataItem is immutable, we could create one Date and
   * reuse it wherever we have repeated access to a Date representation
   * of the timestamp.
   */

  public Date getDateTimeStamp()
  {
    // Only positive timestamps convert, so the -1 initial value yields null rather than a Date.
    // Once built, the Date is reused on every call.
    if ( (mDateTimeStamp == null) && (getTimeStamp() > 0) )
    {
      mDateTimeStamp = new Date(getTimeStamp());
    }

    return mDateTimeStamp;
  }


  // ==============================================================

  /**
   * default constructor
   */

  public DataItem()
  {
    // Items built this way always carry the creation time, so getDateTimeStamp returns a Date for
    // them.
    mTimeStamp = System.currentTimeMillis();
  }



}
