package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" /> paramref.
 * <P>
 *
 * <paramref name="dayOfWeekInMonth" /> returns the ordinal value of a weekday within the month: 1 ("first")
 * through 5.
 *
 *
 */
public class CurrentDateDayOfWeekInMonthPropertyEditor extends
		TaggedPropertyEditor {
 public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateDayOfWeekInMonthPropertyEditor.java#2 $$Change: 768621 $";

	/**
	 * Days of the week in month, as text: 1 ("first") through 5.
	 */
	static final String[] tagStrings = { "1", "2", "3", "4", "5" };

	/**
	 * Values corresponding to the daysOfWeekInMonth.
	 */
	static final int[] tagValues = { 1, 2, 3, 4, 5 };

	/**
	 * Just run our super with the names, and values
	 */
	public CurrentDateDayOfWeekInMonthPropertyEditor() {
		// Each tag string pairs with the int at the same index, so both arrays must keep equal
		// length and order. Five tags because a month has at most five of any weekday.
		super(tagStrings, tagValues);
	}

}
