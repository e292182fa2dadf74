/*
 * Supplies one fixed set of formatting conventions. localize returns its input unchanged, and
 * numbers use a dot decimal point with comma separators grouped by three. Dates put the month
 * before the day, with slash and colon separators. Currency uses a leading dollar symbol, no space
 * and two decimal places.
 */
package atg.core.util;

public class Locale {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/Locale.java#2 $$Change: 768621 $";

    public String localize(String iString) {
        return iString;
    }

    public String decimalPoint() {
        return ".";
    }

    // Numbers

    public String numberSeparator() {
        return ",";
    }

    public int[] numberGrouping() {
        return new int[]{3};
    }

    // Dates

    public String dateSeparator() {
        return "/";
    }

    public String timeSeparator() {
        return ":";
    }

    public boolean monthBeforeDay() {
        return true;
    }

    // Currency

    public static final int kNoSpace          = 0;
    public static final int kSymbolValueSpace = 1;
    public static final int kSymbolSignSpace  = 2;

    /**
     * These are the codes returned by currencySignPosition. kParensAroundAll shares the value 0
     * with kNoSpace, so each code set only has meaning within its own method.
     */
    public static final int kParensAroundAll  = 0;
    public static final int kSignBeforeAll    = 1;
    public static final int kSignAfterAll     = 2;
    public static final int kSignBeforeSymbol = 3;
    public static final int kSignAfterSymbol  = 4;

    public String currencySymbol() {
        return "$";
    }

    public String currencyPoint() {
        return ".";
    }

    public int[] currencyGrouping() {
        return new int[]{3};
    }

    public int currencyDecimalPlaces() {
        return 2;
    }

    public boolean currencySymbolPrecedes(boolean iForPositiveValues) {
        return true;
    }

    public int currencySymbolSpace(boolean iForPositiveValues) {
        return kNoSpace;
    }

    /**
     * Positive amounts put the sign before everything, and negative amounts are wrapped in
     * parentheses. Because currencyPositiveSign is empty, a positive amount shows no sign.
     */
    public int currencySignPosition(boolean iForPositiveValues) {
        return iForPositiveValues ? kSignBeforeAll : kParensAroundAll;
    }

    public String currencyPositiveSign() {
        return "";
    }

    public String currencyNegativeSign() {
        return "-";
    }
}
