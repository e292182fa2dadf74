package atg.purge;

import atg.core.exception.ContainerException;
import atg.core.util.StringUtils;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.joda.time.Period;
import org.joda.time.PeriodType;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

/**
 * This class contains utility methods for helper methods used by purge classes.
 */
public class PurgeUtils {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/PurgeUtils.java#2 $$Change: 791340 $";

	/**
	 * Month first, 24-hour clock, default time zone.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");

	static NumberFormat percentFormatter = NumberFormat.getPercentInstance();
	static {
		// Uses the default locale. A ratio of 0.5 prints as 50%, and 1/3 as 33.33%.
		percentFormatter.setMaximumFractionDigits(2);  // XX.YY%
	}

    /**
     * Prettyprints a duration as #d #h:#m:#s.
     */
    static PeriodFormatter pf;
    static {
        // printZeroAlways applies only to fields appended after it. Minutes and seconds therefore
        // always print, while zero days and hours are dropped: 5 seconds prints as "0m:5s", 61
        // seconds as "1m:1s".
        pf = new PeriodFormatterBuilder()
            .appendDays()
              .appendSuffix("d", "d")
            .appendSeparator(" ")
            .appendHours()
              .appendSuffix("h:", "h:")
            .appendMinutes()
              .appendSuffix("m:", "m:")
            .printZeroAlways()
            .appendSeconds()
              .appendSuffix("s", "s")
            .toFormatter();
    }

	/**
	 * Extracts the best error message out of the given throwable.
	 * @param pThrowable
	 * @return A formatted error message
	 */
	public static String
	formatError(Throwable pThrowable) {

		if (pThrowable == null)
			return null;

		// An empty or null message falls through. A ContainerException then reports its source's
		// message, recursively down the chain.
		if (StringUtils.extractStringIfEmpty(pThrowable.getMessage(), null) != null)
			return pThrowable.getMessage();
		else if (pThrowable instanceof ContainerException) {
			Throwable source = ((ContainerException)pThrowable).getSourceException();

			if (source != null)
				return formatError(source);
		}

		// Last resort: the class name plus any message, so a non-null throwable never yields null.
		return pThrowable.toString();
	}

	/**
	 * Formats the given ratio as a % value (x/y = XX.YY%).
	 * @param pNumerator
	 * @param pDenominator
	 * @param pSymbol If no value may be calculated, this symbol will be used instead of a value.
	 * @return A formatted value.
	 */
	public static String
	formatPercent(Integer pNumerator, Integer pDenominator, String pSymbol)
	{
		if ((pNumerator == null) || (pDenominator == null)) {
			return pSymbol;
		}
		
		// A zero total yields the symbol instead of an infinite or NaN ratio.
		if (pDenominator.intValue() == 0)
			return pSymbol;

		// Cast before dividing so integer division does not truncate: 1/3 gives 0.333..., which
		// prints as 33.33%, not 0%.
		Double percent = (double)pNumerator/pDenominator;

		String percentOut = percentFormatter.format(percent);
		return percentOut;
	}

	/**
	 * Convenience form of formatPercent().
	 * @param pNumerator
	 * @param pDenominator
	 * @return Formatted number percentage value or "N/A" if value not available.
	 * @see #formatPercent(Integer, Integer, String)
	 */
	public static String
	formatPercent(Integer pNumerator, Integer pDenominator)
	{
		return formatPercent(pNumerator, pDenominator, "N/A");
	}


	/**
	 * Formats the given Date (applying the common format used by purge classes).
	 * @param pDate
	 * @return A formatted date value
	 */
	public static String
	formatDate(Date pDate)
	{
		if (pDate == null)
			return null;

		return sdf.format(pDate);
	}

	/**
	 * Formats the difference in time between the two given dates.
	 * @param pStartDate
	 * @param pEndDate
	 * @return A formatted period ("#d #h:#m:#s")
	 */
	public static String
	formatPeriod(Date pStartDate, Date pEndDate)
	{
		if ((pStartDate == null) || (pEndDate == null))
			return null;

		// The dayTime type never folds days into months or years, so 40 days prints as "40d ...".
		// If the end precedes the start, the fields come out negative.
		Period period = new Period(pStartDate.getTime(), pEndDate.getTime(), PeriodType.dayTime());
		return pf.print(period);
	}
}
