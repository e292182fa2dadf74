package atg.purge.condition;

import atg.repository.Query;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * A <code>PurgeCondition</code> represents a boolean statement.
 * Implementations include group (AND/OR), date and RQL text conditions.
 *
 */
public interface PurgeCondition
	extends Cloneable
{
	/**
	 * Implementations build a new Query from the given view on each createQuery call. Conditions
	 * holding child conditions must clone them so that copies stay independent.
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/condition/PurgeCondition.java#2 $$Change: 791340 $";

	/**
	 * Whether this condition is used in filtering.
	 * @return
	 */
	public boolean isEnabled();

	/**
	 * Gets the display name of this condition.
	 * @return
	 */
	public String getDisplayName();

	/**
	 * Creates a query based on this condition, given the repository view.
	 * @param pView
	 * @return The created Query.
	 * @throws RepositoryException
	 */
	public Query createQuery(RepositoryView pView)
		throws RepositoryException;

	/**
	 * Clone this condition.
	 * @return
	 */
	public Object clone() throws CloneNotSupportedException;
}
