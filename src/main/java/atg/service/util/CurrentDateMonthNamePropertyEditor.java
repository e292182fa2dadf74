package atg.service.util;

import atg.beans.TaggedPropertyEditor;

/**
 * Property editor for CurrentDate; it is used with the <paramref name=
 * "currentDate" /> paramref. <paramref name="monthName" /> returns the name of
 * the month in words: &quot;January&quot;, etc
 * 
 * Extends the TaggedPropertyEditor to bring up combo box of selectable values
 * for the month.
 *  
 */
public class CurrentDateMonthNamePropertyEditor extends TaggedPropertyEditor {
 public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/CurrentDateMonthNamePropertyEditor.java#2 $$Change: 768621 $";

    /**
     * Names of the months, as text (month names are indexed from 1).
     */
    static final String[] tagStrings = {CurrentDate.MONTH_NAMES[1],
        CurrentDate.MONTH_NAMES[2],
        CurrentDate.MONTH_NAMES[3],
        CurrentDate.MONTH_NAMES[4],
        CurrentDate.MONTH_NAMES[5],
        CurrentDate.MONTH_NAMES[6],
        CurrentDate.MONTH_NAMES[7],
        CurrentDate.MONTH_NAMES[8],
        CurrentDate.MONTH_NAMES[9],
        CurrentDate.MONTH_NAMES[10],
        CurrentDate.MONTH_NAMES[11],
        CurrentDate.MONTH_NAMES[12]};

    /**
     * Just run our super with the names
     */
    public CurrentDateMonthNamePropertyEditor() {
    	// Slot 0 of MONTH_NAMES is skipped because the names start at index 1. No values array is
    	// passed, so each tag is the name itself, twelve in month order.
    	super(tagStrings);
    }

 }
