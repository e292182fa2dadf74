package atg.purge.condition;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryException;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

/**
 * <OL>
 * <LI>PurgeTextCondition: a query condition taking user-provided RQL
 * <li>displayName: the display name of this condition
 * <li>displayKey: the resource bundle key for displayName
 * <li>enabled: whether this condition is active in filtering
 * <li>rql: the rql written by the user, replacing the condition representation
 * </ol>
 */
public class PurgeTextCondition
	extends AbstractPurgeCondition
{
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/purge/condition/PurgeTextCondition.java#2 $$Change: 791340 $";

	public PurgeTextCondition() {
	}

	/**
	 * RQL provided by user, as replacement for this condition
	 */
	String mRql;
	public String
	getRql() {
		return mRql;
	}

	public void
	setRql(String pRql) {
		// Stored as given; it is not parsed until createQuery.
		mRql = pRql;
	}

	@Override
	public Query
	createQuery(RepositoryView pView)
		throws RepositoryException {

		QueryBuilder qb = pView.getQueryBuilder();

		// The statement is parsed anew on every call and run with an empty parameter array, so the
		// RQL must be self-contained, with no ?0-style parameters.
		Query textQuery = RqlStatement.parseRqlStatement(getRql()).getQuery().getQuery(qb, pView, new Object[0]);

		return textQuery;
	}

}
