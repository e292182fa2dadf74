/*
 * Serves the parts of the current time as properties and caches them. calculateDate reads one
 * Calendar in the default time zone and fills every field, the start-of-period Dates and the times
 * of the next second, minute, hour and day. Each getter first calls the validate method for its
 * field, which recomputes everything only when the time has left the cached period, so reading the
 * year many times within a day costs one Calendar. getTime chooses between the clock and a fixed
 * time, and every other method reads the time through it.
 */
package atg.service.util;

import atg.nucleus.GenericService;

import java.sql.Timestamp;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;

/**
 * A component whose properties give the current date and time: the year, month, day, hour, ...
 * and their names. The fields are worked out once and worked out again only when the time passes
 * the next top of the second, minute, hour or day, whichever field is read. The time can be set
 * (setTime, setTimeAsDate), which fixes it until it is set again; setting a null date goes back
 * to the clock.
 */
public class CurrentDate extends GenericService {

	/** Month names in the default locale, indexed 1 (January) through 12 */
	public static final String[] MONTH_NAMES = indexFromOne(new DateFormatSymbols().getMonths());

	/** Short month names, indexed 1 (Jan) through 12 */
	public static final String[] SHORT_MONTH_NAMES = indexFromOne(new DateFormatSymbols().getShortMonths());

	/** Weekday names, indexed Calendar.SUNDAY through Calendar.SATURDAY */
	public static final String[] WEEKDAY_NAMES = new DateFormatSymbols().getWeekdays();

	/** Short weekday names, indexed Calendar.SUNDAY through Calendar.SATURDAY */
	public static final String[] SHORT_WEEKDAY_NAMES = new DateFormatSymbols().getShortWeekdays();

	/** The fixed time, or -1 to follow the clock */
	private long mFixedTime = -1;

	/**
	 * When true, share hands out the cached Date objects themselves; when false, it makes a copy
	 * per call.
	 */
	private boolean mMinimizeDateConstruction = true;

	/**
	 * Fields of the time last passed to setupFromDate; they are read only after a validate call.
	 */
	private int mYear, mMonth, mDate, mHour, mMinute, mSecond;
	private int mDayOfWeek, mDayOfWeekInMonth, mWeekOfMonth;
	/**
	 * Starts of the current second, minute, hour and day; they are also the lower bounds the
	 * validate methods test, so the constructor must fill them before any getter runs.
	 */
	private Date mDateAsDate, mHourAsDate, mMinuteAsDate, mSecondAsDate;

	/** Absolute times (ms) of the next top of the day, hour, minute and second */
	private long mNextDate, mNextHour, mNextMinute, mNextSecond;

	// -------------------------------------

	/** Month names from DateFormatSymbols (0-based, 13 entries) moved to start at index 1 */
	static String[] indexFromOne(String[] pNames) {
		// DateFormatSymbols may give a 13th, empty month, which is dropped; index 0 stays null, so
		// getMonth (1 to 12) indexes the names directly.
		String[] names = new String[13];
		System.arraycopy(pNames, 0, names, 1, 12);
		return names;
	}

	// -------------------------------------
	// Properties
	// -------------------------------------

	/**
	 * Set whether to minimize the construction of the date: if true the *AsDate properties return
	 * the same Date objects until their field changes, so callers must not change them.
	 */
	public void setMinimizeDateConstruction(boolean pMinimizeDateConstruction) {
		mMinimizeDateConstruction = pMinimizeDateConstruction;
	}

	/** Get whether to minimize the construction of the date. */
	public boolean isMinimizeDateConstruction() {
		return mMinimizeDateConstruction;
	}

	/** Gets ms until the next date (midnight). */
	public long getNextDate() {
		validateDate();
		// Example: at 23:59:30.000 on the clock this gives 30000.
		return mNextDate - getTime();
	}

	/** Gets ms until the next top of the hour. */
	public long getNextHour() {
		validateHour();
		return mNextHour - getTime();
	}

	/** Gets ms until the next top of the minute. */
	public long getNextMinute() {
		validateMinute();
		return mNextMinute - getTime();
	}

	/** Gets ms until the next top of the second. */
	public long getNextSecond() {
		validateSecond();
		return mNextSecond - getTime();
	}

	/** Returns the current time as a long. */
	public long getTime() {
		// Any negative fixed time, such as the -1 from setTimeAsDate(null), means the clock.
		return (mFixedTime < 0) ? System.currentTimeMillis() : mFixedTime;
	}

	/** Set the time to use. Useful when testing. */
	public void setTime(long pTime) {
		mFixedTime = pTime;
		// Recomputes at once, so the cached fields match the new time.
		calculateDate();
	}

	/** Returns the current time as a Date. */
	public Date getTimeAsDate() {
		return new Date(getTime());
	}

	/** Returns the current time as a java.sql.Timestamp. */
	public Timestamp getTimeAsTimestamp() {
		return new Timestamp(getTime());
	}

	/** Sets the time to the given date; null follows the clock again. */
	public void setTimeAsDate(Date pDate) {
		setTime((pDate == null) ? -1 : pDate.getTime());
	}

	/** Get the year. */
	public int getYear() {
		validateDate();
		return mYear;
	}

	/** Get the month, 1 through 12. */
	public int getMonth() {
		validateDate();
		return mMonth;
	}

	/** Get the month name. */
	public String getMonthName() {
		return MONTH_NAMES[getMonth()];
	}

	/** Get the short month name. */
	public String getShortMonthName() {
		return SHORT_MONTH_NAMES[getMonth()];
	}

	/** Get the day of month. */
	public int getDate() {
		validateDate();
		return mDate;
	}

	/** Return the date (midnight) as a Date. */
	public Date getDateAsDate() {
		validateDate();
		return share(mDateAsDate);
	}

	/** Get the hour, 0 through 23. */
	public int getHour() {
		validateHour();
		return mHour;
	}

	/** Return the hour as a Date. */
	public Date getHourAsDate() {
		validateHour();
		return share(mHourAsDate);
	}

	/** Get the minute. */
	public int getMinute() {
		validateMinute();
		return mMinute;
	}

	/** Return the minute as a Date. */
	public Date getMinuteAsDate() {
		validateMinute();
		return share(mMinuteAsDate);
	}

	/** Get the second. */
	public int getSecond() {
		validateSecond();
		return mSecond;
	}

	/** Return the second as a Date. */
	public Date getSecondAsDate() {
		validateSecond();
		return share(mSecondAsDate);
	}

	/** Get the day of week, Calendar.SUNDAY (1) through Calendar.SATURDAY (7). */
	public int getDayOfWeek() {
		validateDate();
		return mDayOfWeek;
	}

	/** Get the day of week name. */
	public String getDayOfWeekName() {
		// getWeekdays is indexed by the Calendar day constants, so getDayOfWeek indexes it
		// directly; entry 0 is unused.
		return WEEKDAY_NAMES[getDayOfWeek()];
	}

	/** Get the short day of week name. */
	public String getShortDayOfWeekName() {
		return SHORT_WEEKDAY_NAMES[getDayOfWeek()];
	}

	/** Get the ordinal weekday within the month: 1 for the first, 2 for the second, etc. */
	public int getDayOfWeekInMonth() {
		validateDate();
		return mDayOfWeekInMonth;
	}

	/** For dates within a month, returns which week of the month, from 1 thru 6. */
	public int getWeekOfMonth() {
		validateDate();
		return mWeekOfMonth;
	}

	/** Get the epoch time: seconds since January 1st 1970 UTC. */
	public String getEpochTime() {
		// Integer division drops the milliseconds.
		return Long.toString(getTime() / 1000);
	}

	// -------------------------------------

	/** The Date itself, or a copy of it unless construction is minimized */
	private Date share(Date pDate) {
		// A copy keeps a caller who changes the Date from changing the cached one.
		return mMinimizeDateConstruction ? pDate : new Date(pDate.getTime());
	}

	/** Ensure internal consistency of day and month. */
	void validateDate() {
		// Recomputes when the time has passed the next midnight or lies before the start of the
		// cached day, which covers a fixed time set earlier or a clock set back; for example,
		// cached at 23:59 and read at 00:01 the next day, getTime is past mNextDate.
		if (getTime() >= mNextDate || getTime() < mDateAsDate.getTime())
			calculateDate();
	}

	/** Ensure internal consistency of hour. */
	void validateHour() {
		// Same test as validateDate, for the hour; any validate method recomputes all the fields,
		// not just its own.
		if (getTime() >= mNextHour || getTime() < mHourAsDate.getTime())
			calculateDate();
	}

	/** Ensure internal consistency of minute. */
	void validateMinute() {
		if (getTime() >= mNextMinute || getTime() < mMinuteAsDate.getTime())
			calculateDate();
	}

	/** Ensure internal consistency of second. */
	void validateSecond() {
		if (getTime() >= mNextSecond || getTime() < mSecondAsDate.getTime())
			calculateDate();
	}

	/** Re-calculate, based on the current time property. */
	synchronized void calculateDate() {
		setupFromDate(new Date(getTime()));
	}

	/**
	 * Sets the date fields and the 'next' fields from the given date.
	 */
	synchronized void setupFromDate(Date pDate) {
		// Calendar.getInstance uses the default time zone and locale; the locale decides the first
		// day of the week and so WEEK_OF_MONTH.
		Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		mYear = cal.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so 1 is added to give 1 through 12.
		mMonth = cal.get(Calendar.MONTH) + 1;
		mDate = cal.get(Calendar.DATE);
		mHour = cal.get(Calendar.HOUR_OF_DAY);
		mMinute = cal.get(Calendar.MINUTE);
		mSecond = cal.get(Calendar.SECOND);
		mDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		mDayOfWeekInMonth = cal.get(Calendar.DAY_OF_WEEK_IN_MONTH);
		mWeekOfMonth = cal.get(Calendar.WEEK_OF_MONTH);
		// Each set clears one more field, so this order yields the start of the second, minute,
		// hour and day in turn; each step relies on the fields cleared before it.
		cal.set(Calendar.MILLISECOND, 0);
		mSecondAsDate = cal.getTime();
		cal.set(Calendar.SECOND, 0);
		mMinuteAsDate = cal.getTime();
		cal.set(Calendar.MINUTE, 0);
		mHourAsDate = cal.getTime();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		mDateAsDate = cal.getTime();
		setupNextFields(pDate);
	}

	/**
	 * Setup the next fields, based on a specified date: the times of the next top of the day,
	 * hour, minute and second, in ms.
	 */
	synchronized void setupNextFields(Date pDate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(pDate);
		cal.set(Calendar.MILLISECOND, 0);
		// Example: at 14:30:59.400, clearing the milliseconds and adding one second give
		// 14:31:00.000 for mNextSecond.
		cal.add(Calendar.SECOND, 1);
		mNextSecond = cal.getTimeInMillis();
		// The second is undone before the minute step; without it, at 14:30:59 the minute would be
		// added to 14:31:00, giving 14:32:00 instead of 14:31:00.
		cal.add(Calendar.SECOND, -1);
		cal.set(Calendar.SECOND, 0);
		cal.add(Calendar.MINUTE, 1);
		mNextMinute = cal.getTimeInMillis();
		cal.add(Calendar.MINUTE, -1);
		cal.set(Calendar.MINUTE, 0);
		cal.add(Calendar.HOUR_OF_DAY, 1);
		mNextHour = cal.getTimeInMillis();
		// The day starts again from pDate and adds one calendar day rather than a fixed number of
		// ms, so a day lengthened or shortened by daylight saving still ends at the next midnight.
		cal.setTime(pDate);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		cal.add(Calendar.DATE, 1);
		mNextDate = cal.getTimeInMillis();
	}

	// -------------------------------------

	/** Works out the fields from the current time. */
	public CurrentDate() {
		// Filling the fields here gives the validate methods non-null Dates to compare against on
		// the first read.
		calculateDate();
	}

}
