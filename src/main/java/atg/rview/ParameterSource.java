/*
 * Defines how objects turn a source object into SQL parameter values, either binding them to a
 * PreparedStatement or returning them as typed values.
 */
package atg.rview;

import java.sql.PreparedStatement;
import java.sql.SQLException;

interface ParameterSource {
	public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/rview/ParameterSource.java#2 $$Change: 768621 $";

	/**
	 * Binds values from the given index and returns how many were set, which lets callers advance
	 * the index for the next source.
	 */
	public int setPreparedStatementParameters(PreparedStatement pStatement,
			int pIndex, Object pSource) throws SQLException;

	public SqlTypedValue[] getPreparedStatementParameters(Object pSource)
			throws SQLException;
}
