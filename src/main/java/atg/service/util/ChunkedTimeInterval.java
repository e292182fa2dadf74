package atg.service.util;

import atg.nucleus.GenericService;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * This is a component that holds a chunked interval of time. This component is configurable as to the interval that it
 * represents.
 */
public class ChunkedTimeInterval extends GenericService {
	/**
	 * Lines like this one run on every construction, registering each unit under its name in the
	 * shared static map. calculate() looks the unit up by intervalUnitName in that map, so the
	 * name must equal one of these keys, such as "week".
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/ChunkedTimeInterval.java#2 $$Change: 768621 $";

	/**
	 * Holds String -> TimeInterval mappings for the interval time types.
	 */
	private static final Map<String, TimeInterval> sNameToIntType = new HashMap<String, TimeInterval>();

	/**
	 * First year for calendar based calculations.
	 */
	public static final int FIRST_YEAR = 2000;

	/**
	 * The start date for the interval.
	 */
	private Date mStartDate;

	/**
	 * The last date in the interval.
	 */
	private Date mEndDate;

	/**
	 * The base date, by which we determine the start date.
	 */
	private Date mBaseDate;

	/**
	 * The number of interval units that make up the interval.
	 */
	private int mIntervalCount;

	/**
	 * The name of the interval unit to measure.
	 */
	private String mIntervalUnitName;

	// -------------------------------------

	/**
	 * Construct a ChunkedTimeInterval with the current time as its base date.
	 */
	public ChunkedTimeInterval() {
		this(new Date());
	}

	/**
	 * Construct a ChunkedTimeInterval with the given date as its base date.
	 */
	public ChunkedTimeInterval(Date pBaseDate) {
		new MillisecondTimeInterval(sNameToIntType, "second", Calendar.SECOND, 1000L);
		new MillisecondTimeInterval(sNameToIntType, "minute", Calendar.MINUTE, 60 * 1000L);
		new MillisecondTimeInterval(sNameToIntType, "hour", Calendar.HOUR_OF_DAY, 3600 * 1000L);
		// One day is 24 * 3600 * 1000 = 86,400,000 ms. The trailing L makes the last multiply a
		// long.
		new MillisecondTimeInterval(sNameToIntType, "day", Calendar.DATE, 24 * 3600 * 1000L);
		// One week is 7 * 86,400,000 = 604,800,000 ms.
		new MillisecondTimeInterval(sNameToIntType, "week", Calendar.WEEK_OF_YEAR, 7 * 24 * 3600 * 1000L);
		new CalendarInterval(sNameToIntType, "month", Calendar.MONTH, 12);
		new CalendarInterval(sNameToIntType, "year", Calendar.YEAR, 1);

		// Set defaults to be 1 day.
		mIntervalCount = 1;
		mIntervalUnitName = "day";

		// Count and unit name are set first because setBaseDate() calculates right away from them.
		setBaseDate(pBaseDate);
	}

	/**
	 * Sets the name of the interval unit.
	 */
	public void setIntervalUnitName(String pUnitName) {
		// Like intervalCount, this takes effect only when setBaseDate() next runs calculate().
		mIntervalUnitName = pUnitName;
	}

	/**
	 * Gets the name of the interval unit.
	 */
	public String getIntervalUnitName() {
		return mIntervalUnitName;
	}

	/**
	 * Sets the number of intervalUnit's that make a complete interval.
	 */
	public void setIntervalCount(int pIntervalCount) {
		// Takes effect only at the next setBaseDate() call, the one place this class invokes
		// calculate().
		mIntervalCount = pIntervalCount;
	}

	/**
	 * Gets the number of intervalUnit's that make a complete interval.
	 */
	public int getIntervalCount() {
		return mIntervalCount;
	}

	/**
	 * Returns the start date of this interval as a Date.
	 */
	public Date getStartDate() {
		return mStartDate;
	}

	/**
	 * Returns the start date of this interval as a long.
	 */
	public long getStartTime() {
		// Needs a start date from a successful calculate(). While it is null this throws
		// NullPointerException.
		return getStartDate().getTime();
	}

	/**
	 * Returns the start date of this interval as a String.
	 */
	public String getStartTimeAsString() {
		return Long.toString(getStartTime());
	}

	/**
	 * Returns the start date of this interval in seconds from the epoch as a long.
	 */
	public long getStartTimeSeconds() {
		// Integer division truncates, e.g. 1,500 ms gives 1 second.
		return getStartTime() / 1000;
	}

	/**
	 * Returns the start date of this interval in seconds from the epoch as a String.
	 */
	public String getStartTimeSecondsAsString() {
		return Long.toString(getStartTimeSeconds());
	}

	/**
	 * Returns the end date of this interval as a Date.
	 */
	public Date getEndDate() {
		return mEndDate;
	}

	/**
	 * Returns the end date of this interval as a long.
	 */
	public long getEndTime() {
		return getEndDate().getTime();
	}

	/**
	 * Returns the end date of this interval as a String.
	 */
	public String getEndTimeAsString() {
		return Long.toString(getEndTime());
	}

	/**
	 * return the end date of this interval in seconds from the epoch as a long.
	 */
	public long getEndTimeSeconds() {
		return getEndTime() / 1000;
	}

	/**
	 * return the end date of this interval in seconds from the epoch as a String.
	 */
	public String getEndTimeSecondsAsString() {
		return Long.toString(getEndTimeSeconds());
	}

	/**
	 * returns the number of milliseconds until the end of the interval.
	 */
	public long getMillisecondsUntilEnd() {
		// Zero before any end date exists. Once the end has passed the result is negative.
		if (mEndDate != null)
			return getMillisecondsUntil(mEndDate);

		return 0L;
	}

	/**
	 * returns the number of milliseconds until the passed date.
	 *
	 * @param pDate
	 *          the date to measure to.
	 */
	public long getMillisecondsUntil(Date pDate) {
		return pDate.getTime() - System.currentTimeMillis();
	}

	/**
	 * Returns the date that this interval is based from
	 */
	public Date getBaseDate() {
		return mBaseDate;
	}

	/**
	 * Sets the base date that this interval starts from.
	 */
	public void setBaseDate(Date pDate) {
		mBaseDate = pDate;
		// Clearing the end date makes isCalculationNecessary() true, so calculate() always builds
		// a new chunk for the new base date.
		mStartDate = null; // re-calculate
		mEndDate = null; // re-calculate
		calculate();
	}

	// ---------------------------------------
	// PROTECTED METHODS
	// ---------------------------------------

	/**
	 * Determines whether or not recalculation of the ending date is necessary. Recalculate if:
	 * <ul>
	 * <li>you haven't yet calculated yet.</li>
	 * <li>the ending date of the interval has expired.</li>
	 * </ul>
	 *
	 * @param pDate
	 *          the date of interest.
	 * @return true if there is no end date or the end date has passed
	 */
	protected boolean isCalculationNecessary(Date pDate) {
		// Zero counts as expired, so a chunk ends exactly at its end instant.
		return (mEndDate == null || getMillisecondsUntil(mEndDate) <= 0L);
	}

	// ---------------------------------------

	/**
	 * Calculate the interval. Does nothing if the current interval has not yet ended.
	 */
	protected void calculate() {
		if (!isCalculationNecessary(mEndDate))
			return;

		// An unknown name logs an error and leaves both dates as they were, which is null after
		// setBaseDate().
		TimeInterval ti = sNameToIntType.get(getIntervalUnitName());

		if (ti != null) {
			// Index 0 is the chunk start and index 1 its end. The base date must not be null here.
			Date[] dates = ti.calculate(getBaseDate().getTime(), getIntervalCount());

			mEndDate = dates[1];
			mStartDate = dates[0];
		}
		else {
			vlogError("Unknown interval unit type name: {0}", getIntervalUnitName());
		}
	}

}
