package atg.service.util;

import atg.beans.TaggedPropertyEditor;

import java.util.Calendar;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" /> paramref.
 * <P>
 *
 * <paramref name="dayOfWeekName" /> returns the day of the week in words:
 * &quot;Sunday&quot;, etc
 *
 *
 */
public class CurrentDateDayOfWeekNamePropertyEditor extends
		TaggedPropertyEditor {
 public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateDayOfWeekNamePropertyEditor.java#2 $$Change: 768621 $";

	/**
	 * Days of the week, as text.
	 */
	static final String[] tagStrings = { CurrentDate.WEEKDAY_NAMES[Calendar.SUNDAY],
			CurrentDate.WEEKDAY_NAMES[Calendar.MONDAY], CurrentDate.WEEKDAY_NAMES[Calendar.TUESDAY],
			CurrentDate.WEEKDAY_NAMES[Calendar.WEDNESDAY], CurrentDate.WEEKDAY_NAMES[Calendar.THURSDAY],
			CurrentDate.WEEKDAY_NAMES[Calendar.FRIDAY], CurrentDate.WEEKDAY_NAMES[Calendar.SATURDAY] };

	/**
	 * Just run our super with the names
	 */
	public CurrentDateDayOfWeekNamePropertyEditor() {
		// No values array is passed, so the tags are the names themselves. Order follows
		// Calendar.SUNDAY through SATURDAY, which are 1 through 7.
		super(tagStrings);
	}

}
