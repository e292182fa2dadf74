/*
 * Reads row values by scanning the row's column names for a case-insensitive match, then asking
 * MapPropertyMapper for that column's upper-cased name. Writes upper-case the given name and pass
 * it on without checking that it is a column.
 */
package atg.service.util;

import atg.beans.MapPropertyMapper;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;

/**
 * Property access on the rows of SQLQueryResults: a property is a column of
 * the query, named in any case. A column whose value is null gives null; a
 * name that is no column throws PropertyNotFoundException.
 */
public class SQLQueryRowMapper extends MapPropertyMapper {

  public Object getPropertyValue(Object pBean, String pPropertyName) throws PropertyNotFoundException {
    for (String column : ((SQLQueryResults.SQLQueryRow) pBean).getNames()) {
      // The first column that matches in any case wins. The lookup then uses that column's own
      // name in upper case, not the name as it was asked.
      if (column.equalsIgnoreCase(pPropertyName))
        return super.getPropertyValue(pBean, StringUtils.toUpperCase(column));
    }
    throw new PropertyNotFoundException("No column " + pPropertyName + " in the query");
  }

  public void setPropertyValue(Object pBean, String pPropertyName, Object pValue) {
    // No column check is made here, so a name that is no column is still written under its
    // upper-cased form.
    super.setPropertyValue(pBean, StringUtils.toUpperCase(pPropertyName), pValue);
  }
}
