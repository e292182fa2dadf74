package atg.service.util;

import atg.servlet.ServletUtil;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.sql.Timestamp;
import java.util.Date;
import java.util.Dictionary;
import java.util.Hashtable;

/**
 * Wraps a CurrentDate so that the same current date can be used for an entire request. By wrapping the currentDate in
 * a component, this component can determine on its own if there is an override available.
 */

public class CurrentDateWrapper extends CurrentDate {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateWrapper.java#2 $$Change: 768621 $";

	// -------------------------------------
	// Member variables
	// -------------------------------------

	/**
	 * component path to override current date.
	 */
	private String mCurrentDatePath;

	/**
	 * The default CurrentDate component to wrap.
	 */
	private CurrentDate mInternalCurrentDate;

	// -------------------------------------
	// Bean accessor methods
	// -------------------------------------

	/**
	 * set component path to override current date.
	 */
	public void setCurrentDatePath(String pCurrentDatePath) {
		mCurrentDatePath = pCurrentDatePath;
	}

	/**
	 * return component path to override current date.
	 */
	public String getCurrentDatePath() {
		return mCurrentDatePath;
	}

	/**
	 * Set internal currentDate component to wrap.
	 */
	public void setInternalCurrentDate(CurrentDate pInternalCurrentDate) {
		mInternalCurrentDate = pInternalCurrentDate;
	}

	/**
	 * Return internal currentDate component to wrap.
	 */
	public CurrentDate getInternalCurrentDate() {
		return mInternalCurrentDate;
	}

	// -------------------------------------

	/**
	 * Return the CurrentDate to use, override if necessary.
	 */
	protected CurrentDate getWrapped() {
		// Resolved anew on every call, so each request can pick its own override. Outside a
		// request, or with no path, the internal date is used. Returns null when neither is
		// available, and every delegating method below except calculateDate() then throws
		// NullPointerException.
		CurrentDate oCurrentDate = null;

		// $TODO: cache / change eventHandler.

		if (getCurrentDatePath() != null && ServletUtil.getCurrentRequest() != null)
			oCurrentDate = (CurrentDate) ServletUtil.getCurrentRequest().resolveName(getCurrentDatePath(), false);

		// Assign internal value if necessary
		if (oCurrentDate == null && getInternalCurrentDate() != null)
			oCurrentDate = getInternalCurrentDate();

		return oCurrentDate;
	}

	// ---------------------------------------
	// PUBLIC METHODS
	// ---------------------------------------

	/**
	 * Set whether to minimize the construction of the date.
	 */
	public void setMinimizeDateConstruction(boolean pMinimizeDateConstruction) {
		// Setters forward to whatever getWrapped() returns. When an override path resolves, the
		// change lands on that request's component, not on the internal one.
		getWrapped().setMinimizeDateConstruction(pMinimizeDateConstruction);
	}

	/**
	 * Get whether to minimize the construction of the date.
	 */
	public boolean isMinimizeDateConstruction() {
		return getWrapped().isMinimizeDateConstruction();
	}

	/**
	 * Gets ms until the next date.
	 *
	 * @see atg.service.util.CurrentDate#getNextDate()
	 */
	public long getNextDate() {
		return getWrapped().getNextDate();
	}

	/**
	 * Gets ms until the next top of the hour.
	 *
	 * @see atg.service.util.CurrentDate#getNextHour()
	 */
	public long getNextHour() {
		return getWrapped().getNextHour();
	}

	/**
	 * Gets ms until the next top of the minute.
	 *
	 * @see atg.service.util.CurrentDate#getNextMinute()
	 */
	public long getNextMinute() {
		return getWrapped().getNextMinute();
	}

	/**
	 * Gets ms until the next top of the second.
	 *
	 * @see atg.service.util.CurrentDate#getNextSecond()
	 */
	public long getNextSecond() {
		return getWrapped().getNextSecond();
	}

	/**
	 * Returns the current date of the CurrentDate as a long.
	 */
	public long getTime() {
		return getWrapped().getTime();
	}

	/**
	 * Set the time to use. Useful when testing.
	 *
	 * @param pTime
	 *            the long to set for the time.
	 */
	public void setTime(long pTime) {
		getWrapped().setTime(pTime);
	}

	/**
	 * Returns the current date of the CurrentDate as a Date.
	 */
	public Date getTimeAsDate() {
		return getWrapped().getTimeAsDate();
	}

	/**
	 * Returns the current date of the CurrentDate as a java.sql.Timestamp.
	 */
	public Timestamp getTimeAsTimestamp() {
		return getWrapped().getTimeAsTimestamp();
	}

	/**
	 * Sets the current date to the passed date. Useful when testing.
	 *
	 * @param pDate the Date to set as the time
	 */
	public void setTimeAsDate(Date pDate) {
		getWrapped().setTimeAsDate(pDate);
	}

	// -------------------------------------

	/**
	 * Get the year.
	 */
	public int getYear() {
		return getWrapped().getYear();
	}

	/**
	 * Get the month.
	 */
	public int getMonth() {
		return getWrapped().getMonth();
	}

	/**
	 * Get the month name.
	 */
	public String getMonthName() {
		return getWrapped().getMonthName();
	}

	/**
	 * Get the short month name.
	 */
	public String getShortMonthName() {
		return getWrapped().getShortMonthName();
	}

	/**
	 * Get the day of month.
	 */
	public int getDate() {
		return getWrapped().getDate();
	}

	/**
	 * Return the date as a Date.
	 */
	public Date getDateAsDate() {
		return getWrapped().getDateAsDate();
	}

	/**
	 * Get the hour.
	 */
	public int getHour() {
		return getWrapped().getHour();
	}

	/**
	 * Return the hour as a Date.
	 */
	public Date getHourAsDate() {
		return getWrapped().getHourAsDate();
	}

	/**
	 * Get the minute.
	 */
	public int getMinute() {
		return getWrapped().getMinute();
	}

	/**
	 * Return the minute as a Date.
	 */
	public Date getMinuteAsDate() {
		return getWrapped().getMinuteAsDate();
	}

	/**
	 * Get the second.
	 */
	public int getSecond() {
		return getWrapped().getSecond();
	}

	/**
	 * Return the second as a Date.
	 */
	public Date getSecondAsDate() {
		return getWrapped().getSecondAsDate();
	}

	/**
	 * Get the day of week.
	 */
	public int getDayOfWeek() {
		return getWrapped().getDayOfWeek();
	}

	/**
	 * Get the day of week name.
	 */
	public String getDayOfWeekName() {
		return getWrapped().getDayOfWeekName();
	}

	/**
	 * Get the short day of week name.
	 */
	public String getShortDayOfWeekName() {
		return getWrapped().getShortDayOfWeekName();
	}

	/**
	 * Get the ordinal weekday within the month: 1 for the first, 2 for the second, etc.
	 */
	public int getDayOfWeekInMonth() {
		return getWrapped().getDayOfWeekInMonth();
	}

	/**
	 * For dates within a month, returns which week of the month, from 1 thru 6.
	 */
	public int getWeekOfMonth() {
		return getWrapped().getWeekOfMonth();
	}

	/**
	 * Get the epoch time.
	 */
	public String getEpochTime() {
		return getWrapped().getEpochTime();
	}

	/**
	 * Ensure internal consistency of day and month.
	 */
	void validateDate() {
		// These package-level methods delegate so callers in this package act on the wrapped date
		// rather than this object's own fields.
		getWrapped().validateDate();
	}

	/**
	 * Ensure internal consistency of hour.
	 */
	void validateHour() {
		getWrapped().validateHour();
	}

	/**
	 * Ensure internal consistency of minute.
	 */
	void validateMinute() {
		getWrapped().validateMinute();
	}

	/**
	 * Ensure internal consistency of second.
	 */
	void validateSecond() {
		getWrapped().validateSecond();
	}

	/**
	 * Re-calculate, based on the current time property.
	 */
	synchronized void calculateDate() {
		// The lock is on this wrapper, so it does not serialize with calls made directly on the
		// wrapped component. getWrapped() runs twice here and may resolve again.
		if (getWrapped() != null)
			getWrapped().calculateDate();
	}

	/**
	 * If we've set ourself to change values outside of the ``normal'' time of day, we have to recalibrate when the
	 * property CHANGES, rather than when the internal counter rolls over. When time is changed, 1) set the 'next'
	 * fields, 2) update the local ( date,hour,minutes,second ) fields.
	 *
	 * @param pDate -
	 *            the date to use.
	 *
	 */
	synchronized void setupFromDate(Date pDate) {
		getWrapped().setupFromDate(pDate);
	}

	/**
	 * Setup the next fields, based on a specified date. These count down to the next top of hour, minute or
	 * second. These fields' values are always in ms.
	 */
	synchronized void setupNextFields(Date pDate) {
		getWrapped().setupNextFields(pDate);
	}

	// ---------------------------------------
	// STATIC METHODS
	// ---------------------------------------

	// sets up bean property editors
	static void setupBeanInfo() {
		// Keys must equal the bean property names Introspector reports for CurrentDateWrapper. A
		// key with no matching property is ignored.
		Dictionary d = new Hashtable();

		d.put("month", CurrentDateMonthPropertyEditor.class);
		d.put("monthName", CurrentDateMonthNamePropertyEditor.class);
		d.put("shortMonthName", CurrentDateShortMonthNamePropertyEditor.class);
		d.put("date", CurrentDateDatePropertyEditor.class);
		d.put("dayOfWeek", CurrentDateDayOfWeekPropertyEditor.class);
		d.put("dayOfWeekName", CurrentDateDayOfWeekNamePropertyEditor.class);
		d.put("shortDayOfWeekName", CurrentDateShortDayOfWeekNamePropertyEditor.class);
		d.put("dayOfWeekInMonth", CurrentDateDayOfWeekInMonthPropertyEditor.class);
		d.put("weekOfMonth", CurrentDateWeekOfMonthPropertyEditor.class);

		try {
			BeanInfo bi = Introspector.getBeanInfo(CurrentDateWrapper.class);
			PropertyDescriptor[] pds = bi.getPropertyDescriptors();

			// Descriptors are null-checked one by one; only properties with an entry in the table
			// get an editor class.
			for (int i = 0; pds != null && i < pds.length; i++) {
				PropertyDescriptor pd = pds[i];
				if (pd != null) {
					Class peclass = (Class) d.get(pd.getName());
					if (peclass != null) {
						pd.setPropertyEditorClass(peclass);
					}
				}
			}
		}
		catch (IntrospectionException exc) {
			// On introspection failure the trace is printed and no editors are attached.
			exc.printStackTrace();
		}
	}
}
