package atg.purge.condition;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;

/**
 * <OL>
 * <LI>a query condition combining two conditions, base query, date, or group</li>
 * <li>displayName: the display name of this condition</li>
 * <li>displayKey: the resource bundle key for displayName</li>
 * <li>enabled: whether this condition is active in filtering</li>
 * <li>firstCondition: a query condition</li>
 * <li>secondCondition: a query condition</li>
 * <li>type: AND OR etc</li>
 * </ol>
 */
public class PurgeGroupCondition
	extends AbstractPurgeCondition
{
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/condition/PurgeGroupCondition.java#2 $$Change: 791340 $";

	PurgeCondition mFirstCondition;
	public PurgeCondition
	getFirstCondition() {
		return mFirstCondition;
	}
	public void
	setFirstCondition(PurgeCondition pFirstCondition) {
		mFirstCondition = pFirstCondition;
	}

	PurgeCondition mSecondCondition;
	public PurgeCondition
	getSecondCondition() {
		return mSecondCondition;
	}

	public void
	setSecondCondition(PurgeCondition pSecondCondition) {
		mSecondCondition = pSecondCondition;
	}

	/**
	 * How the two conditions are combined: 0 for AND, any other value for OR.
	 */
	int mType = 0;
	public int
	getType() {
		return mType;
	}
	public void
	setType(int pType) {
		mType = pType;
	}

	public Query
	createQuery(RepositoryView pView)
		throws RepositoryException
	{
		QueryBuilder qb = pView.getQueryBuilder();
		// Both children are turned into queries whether or not they are enabled; isEnabled is not
		// consulted here. Both children must be set.
		Query first = getFirstCondition().createQuery(pView);
		Query second = getSecondCondition().createQuery(pView);
		Query result = null;

		// Only 0 means AND; every other value, including negatives, means OR.
		if (getType() == 0)
			result = qb.createAndQuery(new Query[] {first, second });
		else
			result = qb.createOrQuery(new Query[] {first, second });

		return result;
	}

	@Override
	public Object
	clone() {
		PurgeGroupCondition copy = null;

		try {
			copy = (PurgeGroupCondition)super.clone();
			// Children are cloned so that a copy's conditions, such as a date condition's days,
			// can change without touching the original. Nested groups clone recursively down the
			// tree.
			copy.mFirstCondition = (PurgeCondition)mFirstCondition.clone();
			copy.mSecondCondition = (PurgeCondition)mSecondCondition.clone();
		}
		catch (CloneNotSupportedException e) {

		}

		return copy;
	}
}
