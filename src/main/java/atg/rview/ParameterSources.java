package atg.rview;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 * This is an implementation of PreparedStatement parameter collection that
 * aggregates other PreparedStatement parameter collections.
 * 
 * <p>
 * 
 * This class just maintains a list of ParameterSource objects. The order in
 * which those objects are queried is the order in which they were added to the
 * list. Newly-added elements are appended to an internal list. All queries on
 * the collection are forwarded to the elements in that list. The total number
 * of parameters in the collection is just the sum of the number in all the
 * objects. The parameter values are simply the concatenation of the parameter
 * values of all objects.
 *  
 */
class ParameterSources implements ParameterSource {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/ParameterSources.java#2 $$Change: 768621 $";

	/**
	 * Insertion order here fixes parameter order, so reordering sources shifts every later ?
	 * index.
	 */
	Vector mSources = new Vector();

	/**
	 * This method returns the number of sources in the collection.
	 */
	public int getSourceCount() {
		return mSources.size();
	}

	/**
	 * Returns the specified ParameterSource. Elements are returned based on the
	 * source order, with the first source added being item zero.
	 */
	public ParameterSource getSource(int pIndex) {
		return (ParameterSource) mSources.elementAt(pIndex);
	}

	/**
	 * This method adds a source to this collection. The source is added AFTER
	 * all previously-added elements.
	 */
	public void addSource(ParameterSource pSource) {
		mSources.addElement(pSource);
	}

	/**
	 * This method creates a new empty source list.
	 */
	public ParameterSources() {
	}

	/**
	 * This method sets the parameters in a PreparedStatement, starting at the
	 * given index (i.e. the number of the first ? in the statement), and
	 * returns the total number of parameters set.
	 */
	public int setPreparedStatementParameters(PreparedStatement pStatement,
			int pIndex, Object pSource) throws SQLException {
		int total = 0;

		// With no sources nothing is bound and 0 is returned.
		for (int i = 0; i < getSourceCount(); i++) {
			ParameterSource source = getSource(i);

			// Every source receives the same pSource object.
			int count = source.setPreparedStatementParameters(pStatement,
					pIndex, pSource);
			// Each source starts where the previous stopped. For example, pIndex 1 with sources
			// binding 2 and 3 fills 1-2 and 3-5 and returns 5.
			pIndex += count;
			total += count;
		}

		return total;
	}

	/**
	 * This method returns an array of values that should be bound to the
	 * parameters, in the order in which the parameters appear in the statement.
	 */
	public SqlTypedValue[] getPreparedStatementParameters(Object pSource)
			throws SQLException {
		Vector v = new Vector();
		for (int i = 0; i < getSourceCount(); i++) {
			ParameterSource source = getSource(i);

			// A source returning null instead of an empty array throws NullPointerException at
			// vals.length.
			SqlTypedValue[] vals = source.getPreparedStatementParameters(pSource);
			for (int j = 0; j < vals.length; j++)
				v.addElement(vals[j]);
		}
		// With no sources this yields an empty array, never null.
		SqlTypedValue[] ret = new SqlTypedValue[v.size()];
		v.copyInto(ret);
		return ret;
	}
}
