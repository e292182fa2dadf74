package atg.service.util;

import atg.beans.TaggedPropertyEditor;

import java.util.Calendar;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" /> paramref.
 *
 * <paramref name="shortDayOfWeekName" /> returns the day of the week in words: &quot;Sun&quot;, etc
 * Extends the TaggedPropertyEditor to bring up combo box of selectable values for the
 * shortDayOfWeekName.
 *
 *
 */
public class CurrentDateShortDayOfWeekNamePropertyEditor extends
		TaggedPropertyEditor {
 public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateShortDayOfWeekNamePropertyEditor.java#2 $$Change: 768621 $";

	/**
	 * Days of the week, as text.
	 */
	static final String[] tagStrings = { CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.SUNDAY],
		CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.MONDAY],
		CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.TUESDAY],
		CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.WEDNESDAY],
		CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.THURSDAY],
		CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.FRIDAY],
		CurrentDate.SHORT_WEEKDAY_NAMES[Calendar.SATURDAY]};

	/**
	 * Just run our super with the names
	 */
	public CurrentDateShortDayOfWeekNamePropertyEditor() {
		// No values array is passed, so the tags are the short names themselves. Order follows
		// Calendar.SUNDAY through SATURDAY, which index SHORT_WEEKDAY_NAMES as 1 through 7.
		super(tagStrings);
	}

}
