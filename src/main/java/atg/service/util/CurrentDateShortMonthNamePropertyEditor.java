package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" /> paramref. <paramref
 * name="shortMonthName" /> returns the name of the month in words: &quot;Jan&quot;, etc
 * Extends the TaggedPropertyEditor to bring up combo box of selectable values for the
 * Month.
 */
public class CurrentDateShortMonthNamePropertyEditor extends TaggedPropertyEditor {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateShortMonthNamePropertyEditor.java#2 $$Change: 768621 $";

	/**
	 * Names of the months, as text (month names are indexed from 1).
	 */
	static final String[] tagStrings = { CurrentDate.SHORT_MONTH_NAMES[1],
			CurrentDate.SHORT_MONTH_NAMES[2], CurrentDate.SHORT_MONTH_NAMES[3],
			CurrentDate.SHORT_MONTH_NAMES[4], CurrentDate.SHORT_MONTH_NAMES[5],
			CurrentDate.SHORT_MONTH_NAMES[6], CurrentDate.SHORT_MONTH_NAMES[7],
			CurrentDate.SHORT_MONTH_NAMES[8], CurrentDate.SHORT_MONTH_NAMES[9],
			CurrentDate.SHORT_MONTH_NAMES[10], CurrentDate.SHORT_MONTH_NAMES[11],
			CurrentDate.SHORT_MONTH_NAMES[12]};

	/**
	 * Just run our super with the names
	 */
	public CurrentDateShortMonthNamePropertyEditor() {
		// Slot 0 of SHORT_MONTH_NAMES is skipped because the names start at index 1. With no
		// values array the tags are the short names themselves, twelve in month order.
		super(tagStrings);
	}

}
