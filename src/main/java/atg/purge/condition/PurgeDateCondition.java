package atg.purge.condition;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/*
 * <OL>
 * <LI>a query condition representing a date expression
 * <li>displayName: the display name of this condition
 * <li>displayKey: the resource bundle key for displayName
 * <li>enabled: whether this condition is active in filtering
 * <li>propertyName: the name of the item-descriptor property being tested
 * <li>days: number of days old required for filter
 * <li>comparison: comparison type (greater, less, etc)
 * </ol>
 */
public class PurgeDateCondition
	extends AbstractPurgeCondition
{
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/condition/PurgeDateCondition.java#2 $$Change: 791340 $";

	public PurgeDateCondition() {

	}

	/**
	 * Current date (usually a negative offset from now, for use in query)
	 */
	Date mDate;
	/**
	 * Returns the current date, usually a negative offset from now, for use in query.
	 * @return
	 */
	public Date getDate() { return mDate; }

	/**
	 * Property name (RQL)
	 */
	String mPropertyName;
	public String
	getPropertyName() {
		return mPropertyName;
	}
	public void
	setPropertyName(String pPropertyName) {
		mPropertyName = pPropertyName;
	}

	/*
	 * Number of days purge filter
	 */
	Integer mDays;
	public Integer getDays() { return mDays; }
	public void setDays(Integer pDays) {
		mDays = pDays;
		// Setting days recomputes the date at once, so getDate reflects the new value immediately.
		updateDate();
	}

	/*
	 * Comparison type passed to QueryBuilder.createComparisonQuery.
	 */
	Integer mComparison = QueryBuilder.LESS_THAN;
	/**
	 * The default of 6 is passed to createComparisonQuery unchanged.
	 */
	public int
	getComparison() {
		return mComparison;
	}
	public void setComparison(int pComparison) {
		mComparison = pComparison;
	}

	/**
	 * Creates a query based on this condition, given the repository view.
	 * @param pView
	 * @return The created Query.
	 * @throws RepositoryException
	 */
	public Query
	createQuery(RepositoryView pView)
		throws RepositoryException
	{
		// Recomputed here so the cutoff is relative to the time of the query, not to when days was
		// set. A long-lived condition would otherwise keep an ever older cutoff.
		updateDate();	// ensure date is up to date

		QueryBuilder qb = pView.getQueryBuilder();

		QueryExpression property = qb.createPropertyQueryExpression(getPropertyName());
		QueryExpression value = qb.createConstantQueryExpression(getDate());
		Query dateQuery = qb.createComparisonQuery(property, value, getComparison());

		return dateQuery;
	}

	/**
	 * Returns the current date shifted back by the given number of days.
	 * @param pDays
	 * @return Shifted Date
	 */
	private Date
	shiftDays(int pDays)
	{
		Calendar cal = GregorianCalendar.getInstance();
		// Day arithmetic in the default time zone keeps the clock time: days = 30 gives the same
		// time of day 30 days earlier. A negative value moves the date forward.
		cal.add(Calendar.DAY_OF_MONTH, -pDays);
		return cal.getTime();
	}

	/**
	 * Updates the date based on days.
	 */
	private void
	updateDate()
	{
		// getDays() is unboxed here, so days must be set before createQuery is called.
		mDate = shiftDays(getDays());
	}

}
