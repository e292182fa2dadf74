package atg.rview;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;

/**
 * An SQL statement that has been generated along with a list of parameters.
 */
class SqlStatement
    implements ParameterSource
{
  /** Class version string. */
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/rview/SqlStatement.java#2 $$Change: 768621 $";

  /**
   * Text appended since the last getSQL. While this is non-null, mSQL is either null or a cached
   * copy of its contents.
   */
  StringBuffer mBuf = null;
  
  /**
   * Cached result of getSQL, or the text given to the constructor before anything is appended.
   */
  String mSQL = null;

  /**
   * Get the SQL statement.
   */
  public String getSQL () {
    // An empty statement yields "", never null.
    if (mSQL == null) {
      mSQL = mBuf == null ? "" : mBuf.toString();
    }
    return mSQL;
  }

    /**
     * Appends SQL text to the statement.
     */
    public void appendSQL (String pSQL) {
      // The first append seeds the buffer with any constructor text so that text is kept.
      if (mBuf == null) {
        mBuf = mSQL == null ? new StringBuffer() : new StringBuffer (mSQL);
      }
      mBuf.append (pSQL);
      // Clears the cache so the next getSQL includes the new text.
      mSQL = null;
    }

    /**
     * Gets an object that may be used to retrieve the parameter values for
     * the SQL statement.
     */
    ParameterSources mParameterSources = new ParameterSources ();
    public ParameterSources getParameterSources () { return mParameterSources; }
    /**
     * Replaces the whole list object, so sources added earlier are no longer used.
     */
    void setParameters(ParameterSources pParameterSources) {mParameterSources = pParameterSources;}

    /**
     * Constructs an SqlStatement with no SQL text.
     */
    public SqlStatement () {
    }

    /**
     * Constructs an SqlStatement with an SQL text.
     */
    public SqlStatement (String pSQL) {
      mSQL = pSQL;
    }

    /**
     * Adds a ParameterSource to the source parameters that provides the values
     * for the SQL statement's parameters.
     */
    public void addParameterSource (ParameterSource pParameter) {
        getParameterSources ().addSource (pParameter);
    }

    /**
     * Adds the parameters from one ParameterSource
     */
    public void addParameterSource (ParameterSource pParameter,
                                    Object pSource)
        throws java.sql.SQLException {
        // Expands the source against pSource now. The values are captured at this call, not when
        // the statement runs.
        SqlTypedValue[] vals = pParameter.getPreparedStatementParameters (pSource);
        for (int i = 0; i < vals.length; ++i)
            addParameterSource (vals[i]);
    }

    /**
     * Appends the sql and copies the parameters from another SqlStatement.
     */
    public void appendSqlStatement (SqlStatement pStatement) {
        // Text and parameters are appended together and in order, so each placeholder keeps its
        // matching source.
        appendSQL (pStatement.getSQL ());
        ParameterSources sources = pStatement.getParameterSources ();
        for (int i = 0; i < sources.getSourceCount (); ++i)
            addParameterSource (sources.getSource (i));
    }

    /**
     * Makes a copy of the SQL statement.
     */
    public SqlStatement copyStatement ()  {
        // The copy gets its own buffer and parameter list, but it holds the same ParameterSource
        // objects.
        SqlStatement ret = new SqlStatement ();
        ret.appendSqlStatement (this);
        return ret;
    }

        /**
     * Prepares a connection to be used to set the parameters on a
     * CallableStatement or a PreparedStatement.
     * @return The prepared statement.
     */
    public PreparedStatement getPreparedStatement (Connection pConnection,
                                    boolean useCallableStatement)
        throws java.sql.SQLException {
        // The caller owns the returned statement and must close it.
        if (useCallableStatement)
            return getCallableStatement (pConnection);
        else
            return pConnection.prepareStatement (getSQL ());
    }

    /**
     * Prepares a connection to be used to set the parameters on a
     * CallableStatement.
     * @return The prepared statement.
     */
    public CallableStatement getCallableStatement (Connection pConnection)
        throws java.sql.SQLException {
        return pConnection.prepareCall (getSQL ());
    }

    /**
     * Sets the parameters of an SQL statement of the specified type from the
     * specified value, starting at the first parameter.
     */
    public void setPreparedStatementParameters (PreparedStatement pStatement,
                                                Object pSource)
        throws java.sql.SQLException {
        // JDBC parameter indexes start at 1.
        setPreparedStatementParameters (pStatement, 1, pSource);
    }

    /**
     * Sets the parameters of an SQL statement of the specified type from the
     * specified value.
     *
     * @return a count of the number of parameter values set.
     */
    public int setPreparedStatementParameters (PreparedStatement pStatement,
                                               int pIndex,
                                               Object pSource)
        throws java.sql.SQLException {
        // Returns how many parameters were filled. The next free index is pIndex plus that count.
        return getParameterSources ().setPreparedStatementParameters (pStatement,
                                                                      pIndex,
                                                                      pSource);
    }

    /**
     * Gets the parameter values from a source object as an array of SqlTypedValue objects.
     */
    public SqlTypedValue[] getPreparedStatementParameters (Object pSource)
        throws java.sql.SQLException {
        return getParameterSources ().getPreparedStatementParameters (pSource);
    }

}
