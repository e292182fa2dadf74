/*
 * Gives CurrentDate's month property the text forms "1" to "12" of its numeric values by passing
 * two parallel tables to TaggedPropertyEditor.
 */
package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Tagged property editor for CurrentDate; it is used with the <paramref name="currentDate" />
 * paramref. <paramref name="month" /> returns the month as a number, 1 through 12.
 */
public class CurrentDateMonthPropertyEditor extends TaggedPropertyEditor {

	/**
	 * The values, as text.
	 */
	static final String[] tagStrings = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12" };

	/**
	 * The values.
	 */
	static final int[] tagValues = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 };

	/**
	 * Just run our super with the names, and values
	 */
	public CurrentDateMonthPropertyEditor() {
		// Index i of tagStrings pairs with index i of tagValues, so the two arrays must stay the
		// same length.
		super(tagStrings, tagValues);
	}

}
