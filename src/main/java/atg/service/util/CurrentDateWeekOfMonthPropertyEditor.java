package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" /> paramref.
 * <P>
 *
 * <paramref name="weekOfMonth" /> returns the week of the month 1 - 6.
 *
 *
 */
public class CurrentDateWeekOfMonthPropertyEditor extends
		TaggedPropertyEditor {
 public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateWeekOfMonthPropertyEditor.java#2 $$Change: 768621 $";

	/**
	 * weeks of the month, as text: 1 through 6.
	 */
	static final String[] tagStrings = { "1", "2", "3", "4", "5", "6" };

	/**
	 * Values corresponding to the weeksOfMonth.
	 */
	static final int[] tagValues = { 1, 2, 3, 4, 5, 6 };

	/**
	 * Just run our super with the names, and values
	 */
	public CurrentDateWeekOfMonthPropertyEditor() {
		// Six tags because a month can touch six weeks. For example, a 31-day month starting on a
		// Saturday spans weeks 1 through 6.
		super(tagStrings, tagValues);
	}

}
