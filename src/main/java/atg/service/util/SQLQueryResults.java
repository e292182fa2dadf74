package atg.service.util;

import atg.beans.DynamicBeans;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.NoSuchElementException;

/**
 * This class is an iterable container of all rows that match a SQL query. SQLQueryRows are Hashes keyed by upper-case
 * column name.
 *
 * SQLQueryResults implements Enumeration.
 */
public class SQLQueryResults implements Enumeration {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/util/SQLQueryResults.java#2 $$Change: 768621 $";

	static {
		// Runs once when this class loads, so dynamic-bean property access on any row goes through
		// SQLQueryRowMapper.
		DynamicBeans.registerPropertyMapper(SQLQueryRow.class, new SQLQueryRowMapper());
	}

	// ---------------------------------------
	// members
	// ---------------------------------------

	/**
	 * Holds value of use datasource property.
	 */
	boolean mUseDataSource;

	/**
	 * Holds value of connection property.
	 */
	Connection mConnection;

	/**
	 * Holds value of sql statement property.
	 */
	Statement mStatement;

	/**
	 * Holds value of result set property.
	 */
	ResultSet mResultSet;

	/**
	 * Holds value of logger property.
	 */
	ApplicationLogging mLogger;

	/**
	 * Current row
	 */
	int mCurrentRow;

	/**
	 * How many rows are cached
	 */
	int mNumCachedRows;

	/**
	 * names of columns for the resultset.
	 */
	String[] mColumnNames;

	/**
	 * rows that have been populated.
	 */
	SQLQueryRow[] mRowCache;

	/**
	 * initial hashtable size
	 */
	static final int HASH_START_SIZE = 17;

	// ---------------------------------------

	/**
	 * Constructor.
	 *
	 * @param pUseDataSource
	 *            is this data coming from a datasource, or a connection ?
	 * @param pConnection
	 *            a sql connection. It is closed in close().
	 * @param pStatement
	 *            a statement object. It is closed in close().
	 * @param pResultSet
	 *            a ResultSet object.
	 * @param pLogger
	 *            the logger to log to.
	 * @param pBufferSize
	 *            the number of rows to read in at a time.
	 */
	public SQLQueryResults(boolean pUseDataSource, Connection pConnection, Statement pStatement,
			ResultSet pResultSet, ApplicationLogging pLogger, int pBufferSize) throws SQLException {
		mUseDataSource = pUseDataSource;
		mConnection = pConnection;
		mStatement = pStatement;
		mResultSet = pResultSet;
		mLogger = pLogger;

		// Cache column names
		mColumnNames = getColumnNames();
		// The buffer size must be positive. A negative size throws NegativeArraySizeException.
		// Zero yields no rows and never auto-closes.
		mRowCache = new SQLQueryRow[pBufferSize];
		mCurrentRow = 0;
		mNumCachedRows = 0;
	}

	// ----------------------------------

	/**
	 * Get all of the column names from the metadata.
	 */
	String[] getColumnNames() throws SQLException {
		ResultSetMetaData md = mResultSet.getMetaData();
		int size = md.getColumnCount();
		String[] names = new String[size];

		for (int i = 0; i < size; i++) {
			names[i] = md.getColumnName(i + 1);

			if (names[i] == null)
				names[i] = "null" + i;
		}

		return names;
	}

	// ----------------------------------

	/**
	 * Close the connection, if necessary.
	 */
	public synchronized void close() throws SQLException {
		try {
			if (mResultSet != null) {
				mResultSet.close();
				mResultSet = null;
			}

			if (mStatement != null) {
				mStatement.close();
				mStatement = null;
			}

		}
		finally {
			// The finally block closes the connection even if closing the result set or statement
			// throws. The commit comes first and only happens without a datasource.
			if (mConnection != null) {
				commit(mConnection);
				mConnection.close();
				mConnection = null;
			}
		}
	}

	/** Commit if not connected to datasource. */
	void commit(Connection pConnection) {
		if (!mUseDataSource) {
			try {
				// A commit failure is swallowed so the connection still gets closed.
				pConnection.commit();
			}
			catch (SQLException exc) {
				// OK.
			}
		}
	}

	// -----------------------------------------
	// Enumeration methods
	// -----------------------------------------

	/**
	 * @see java.util.Enumeration#hasMoreElements()
	 */
	public boolean hasMoreElements() {
		// Refills only when every cached row has been handed out.
		if (mCurrentRow == mNumCachedRows)
			populateCache();

		return (mNumCachedRows > mCurrentRow);
	}

	/**
	 * @see java.util.Enumeration#nextElement()
	 */
	public synchronized Object nextElement() {
		if (mCurrentRow == mNumCachedRows)
			populateCache();

		// Reached once the result set is exhausted or closed.
		if (mNumCachedRows <= mCurrentRow)
			throw new NoSuchElementException("no such row");

		return mRowCache[mCurrentRow++];
	}

	/**
	 * Populates up to the buffer size of qualifying rows.
	 */
	synchronized void populateCache() {
		// Skips the refill while unread rows remain, and after close() has cleared the result set.
		if (mResultSet == null || mCurrentRow < mNumCachedRows)
			return;

		// A short batch means the result set ran out, so everything is closed after the loop. With
		// a buffer of 10 and 7 rows left, it closes after those 7. With an exact multiple of 10,
		// the close comes on the next, empty refill.
		try {
			// Each slot gets a new row object, so rows handed out earlier are not overwritten.
			mCurrentRow = 0;
			mNumCachedRows = 0;

			// populate rows
			while (mNumCachedRows < mRowCache.length && mResultSet.next()) {
				// Populate row.
				SQLQueryRow row = mRowCache[mNumCachedRows] = new SQLQueryRow(HASH_START_SIZE);

				// For each column name, put the value in the Hash
				for (int i = 0; i < mColumnNames.length; i++) {
					// JDBC columns are 1-based. Keys are upper-cased, so lookups must use
					// upper-case names.
					Object val = mResultSet.getObject(i + 1);
					if (val != null)
						row.put(StringUtils.toUpperCase(mColumnNames[i]), val);
					else
						row.remove(mColumnNames[i]);
				}

				if (mLogger.isLoggingDebug())
					mLogger.logDebug("returning row: " + row);

				// Bump up the number of cached row.
				mNumCachedRows++;
			}

			// If we didn't use up all of the cache, auto-close.
			if (mNumCachedRows < mRowCache.length)
				close();
		}
		catch (SQLException exc) {
			// After a failure the rows counted so far stay readable and the result set stays open.
			// A row that was only partly filled is not counted.
			if (mLogger != null && mLogger.isLoggingError())
				mLogger.logError("SQLException getting row: " + mNumCachedRows + ": " + exc);
		}
	} // populateCache

	// --------------------------------------------------------
	// inner classes
	// --------------------------------------------------------

	/**
	 * A row of column values, which also provides access to SQLQueryResults.mColumnNames
	 */
	class SQLQueryRow extends Hashtable {
		SQLQueryRow(int pInitialSize) {
			super(pInitialSize);
		}

		/**
		 * This is the enclosing results' shared array, in the driver's case, not the upper-cased
		 * keys.
		 */
		String[] getNames() {
			return mColumnNames;
		}
	}
}
