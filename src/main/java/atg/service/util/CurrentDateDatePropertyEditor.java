/*
 * Maps the day-of-month numbers 1 through 31 to their text forms and back for CurrentDate's date
 * property. It does this by handing two parallel tables to TaggedPropertyEditor, which does all
 * the work.
 */
package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" />
 * paramref. <paramref name="date" /> returns the date as a number, 1 through 31.
 */
public class CurrentDateDatePropertyEditor extends TaggedPropertyEditor {

	/**
	 * The values, as text.
	 */
	static final String[] tagStrings = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31" };

	/**
	 * The values.
	 */
	static final int[] tagValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31 };

	/**
	 * Just run our super with the names, and values
	 */
	public CurrentDateDatePropertyEditor() {
		// The tables pair by index: entry i of tagStrings is the text of entry i of tagValues.
		// Both arrays must therefore keep the same length and order.
		super(tagStrings, tagValues);
	}

}
