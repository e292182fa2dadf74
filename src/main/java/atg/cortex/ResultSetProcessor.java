package atg.cortex;

import java.beans.IntrospectionException;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class takes instances of java.sql.ResultSet, and returns
 *   objects populated with the result set data. The use of this
 *   class requires that the client instantiates atg.cortex.Property
 *   instances for each column indicated by the result set, in the
 *   desired order of the column data in the returned objects.
 */
public class ResultSetProcessor
  extends PropertyList
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/cortex/ResultSetProcessor.java#2 $$Change: 768621 $";

  /**
   * This method is the same as calling
   *   {@link #processResultSet(java.sql.ResultSet,int,int)} with
   *   0 and -1 for pFirstRow and pMaxRows respectively.
   *   processResultSet will traverse the rows in pResultSet
   *   using ResultSet.next and invoke processResultSetRow
   *   for each row.
   * @see #processResultSet(java.sql.ResultSet,int,int)
   */
  public Object[] processResultSet (ResultSet pResultSet)
    throws SQLException
  {
    return processResultSet (pResultSet, 0, -1);
  }
  /**
   * This method traverses the rows in pResultSet using ResultSet.next
   *   and invokes processResultSetRow for each row. <p>
   * If pFirstRow is larger than zero and pResultSet does not have
   *   enough rows to get to pFirstRow, then no rows are 
   *   processed and an empty array of objects are
   *   returned.
   * @see #processResultSetRow(java.sql.ResultSet)
   */
  public Object[] processResultSet (ResultSet pResultSet,
				    int pFirstRow,
				    int pMaxRows)
    throws SQLException
  {
    // Skips pFirstRow rows by advancing the cursor. A zero or negative value skips none. Running
    // out of rows here returns an empty array.
    for (int i = 0; i < pFirstRow; i++) {
      if (!pResultSet.next ())
	return new Object[0];
    }

    // Guess how big our results will be
    Object[] ret = new Object[16];
    int count = 0;
    // A negative pMaxRows means no limit. Zero returns an empty array without reading a row.
    while (pMaxRows < 0 || count < pMaxRows) {
      if (!pResultSet.next ()) break;
      // Need to expand ret?
      if (count >= ret.length) {
	// Capacity doubles: the 17th row grows the array from 16 to 32, and the 33rd grows it to 64.
	Object[] newa = new Object[ret.length * 2];
	System.arraycopy (ret, 0, newa, 0, count);
	ret = newa;
      }
      // processResultSetRow returns null when no bean classes are set. Such rows are kept as null
      // entries.
      ret[count++] = processResultSetRow (pResultSet);
    }
    // Trim result?
    if (ret.length != count) {
      // Copy to the exact length. For example, 5 rows give a 5-element array and no rows give an
      // empty one.
      Object[] newa = new Object[count];
      System.arraycopy (ret, 0, newa, 0, count);
      ret = newa;
    }
    return ret;
  }

  /**
   * This method creates an instance of each bean class, which is
   *   then passed to {@link #processResultSetRow(java.sql.
   *   ResultSet,java.lang.Object)} (one class) or
   *   {@link #processResultSetRow(java.sql.ResultSet,java.lang.Object[])}
   *   (several classes).
   * If there are no bean classes, then null is returned.
   * @see #processResultSetRow(java.sql.ResultSet,java.lang.Object)
   */
  public Object processResultSetRow (ResultSet pResultSet)
    throws SQLException 
  {
    // Each row gets fresh bean instances. The classes need an accessible no-argument constructor,
    // otherwise the failure is rethrown as SQLException.
    Class[] classes = getBeanClasses();
    if (classes == null || classes.length < 1) 
      return null;
    try {
      if (classes.length == 1) {
	Object val = classes[0].newInstance ();
	return processResultSetRow (pResultSet, val);
      }
      else {
	Object[] val = new Object[classes.length];
	for (int i = 0; i < classes.length; i++) 
	  val[i] = classes[i].newInstance ();
	return processResultSetRow (pResultSet, val);
      }
    } catch (InstantiationException exc) {
      throw new SQLException ("Unable to create object for result set element: " +
			      exc);
    } catch (IllegalAccessException exc) {
      throw new SQLException ("Unable to create object for result set element: " +
			      exc);
    }
  }

  /**
   * This method populates the properties of pObject with data 
   *   from pResultSet. If there are no properties, then 
   *   pObject is returned without modification. 
   * For each property in the current property list,
   *   the property is invoked with the data from the
   *   current row of pResultSet.
   *   See the class description and {@link atg.cortex.Property}
   *   for more information on how the property index is used to 
   *   fetch the appropriate column of data from the result set.
   * @returns pObject
   */
  public Object processResultSetRow (ResultSet pResultSet, Object pObject)
    throws SQLException
  {
    int len = getPropertyCount();
    for (int i = 0; i < len; i++) {
      Property p = getProperty (i);
      if (p != null) {
	try {
	  // Property i reads column i+1, since JDBC columns are 1-based. A null property still takes
	  // up its column position.
	  Object val = ResultSetGetter.getObject (pResultSet, i+1, 
						  p.getPropertyType ());
	  // Only write property values if the value is non-null or the type is not primitive
	  if (val != null || !p.isPrimitive ())
	    p.writePropertyValue (pObject, val);
	} catch (IntrospectionException exc) {
	  throw new SQLException ("Unable to set value: " + exc);
	}
      }
    }
    return pObject;
  }

  /**
   * This method populates the properties of pObjects with data 
   *   from pResultSet. If there are no properties, then 
   *   pObjects is returned without modification. 
   * For each property in the current property list,
   *   the property is invoked with the data from the
   *   current row of pResultSet.
   *   See the class description and {@link atg.cortex.Property}
   *   for more information on how the property index is used to 
   *   fetch the appropriate column of data from the result set,
   *   and to populate the appropriate object in the pObjects array.
   * @returns pObject
   */
  public Object[] processResultSetRow (ResultSet pResultSet, Object[] pObjects)
    throws SQLException
  {
    int len = getPropertyCount();
    // classTable[i] names the element of pObjects that property i is written into. It needs an
    // entry for every property index.
    int[] classTable = getPropertyToClassTable();
    for (int i = 0; i < len; i++) {
      Property p = getProperty (i);
      if (p != null) {
	try {
	  Object val = ResultSetGetter.getObject (pResultSet, i+1, 
						  p.getPropertyType ());
	  // Unlike the single-object form, null values are written here whatever the property type.
	  p.writePropertyValue (pObjects[classTable[i]], val);
	} catch (IntrospectionException exc) {
	  throw new SQLException ("Unable to set value: " + exc);
	}
      }
    }
    return pObjects;
  }

}
