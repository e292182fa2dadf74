package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" /> paramref. It returns the
 * current day of the week [1-7]. 1 means Sunday.
 *
 *
 */
public class CurrentDateDayOfWeekPropertyEditor extends TaggedPropertyEditor {
 public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateDayOfWeekPropertyEditor.java#2 $$Change: 768621 $";

	/**
	 * Days of the week, as text.
	 */
	static final String[] tagStrings = { "1", "2", "3", "4", "5", "6", "7" };

	/**
	 * Values corresponding to the daysOfWeek.
	 */
	static final int[] tagValues = { 1, 2, 3, 4, 5, 6, 7 };

	/**
	 * Just run our super with the names, and values
	 */
	public CurrentDateDayOfWeekPropertyEditor() {
		// Values follow Calendar numbering, SUNDAY 1 through SATURDAY 7. Each string pairs with
		// the int at the same index.
		super(tagStrings, tagValues);
	}

}
