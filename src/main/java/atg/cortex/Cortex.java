/*
 * Collects, in insertion order, the column properties and the key property names that describe how
 * a bean class maps to a table, and renders them as text.
 */
package atg.cortex;

import java.util.Vector;

/**
 * The mapping of a JavaBean class to the database: the bean properties that are stored in table
 * columns (ColumnProperty) and the names of the properties that form the key.
 *
 * @see CortexIntrospector
 */
public class Cortex
{
  /** The column properties, in the order they were added. */
  Vector mColumnProperties = new Vector();

  /** The names of the key properties, in the order they were added. */
  Vector mKeys = new Vector();

  public Cortex()
  {
  }

  /**
   * Adds a property that is stored in a column.
   */
  public void addColumnProperty( ColumnProperty pProperty )
  {
    mColumnProperties.addElement( pProperty );
  }

  /**
   * Adds the named property to the key.
   */
  public void addKey( String pPropertyName )
  {
    mKeys.addElement( pPropertyName );
  }

  /**
   * Lists the columns, table.column, and the key properties.
   */
  @Override
  public String toString()
  {
    StringBuffer buf = new StringBuffer( "Cortex(columns: " );
    // Columns are printed through getFullColumnName and separated by commas. The keys use Vector's
    // toString, so a single key id prints as [id].
    for ( int i = 0; i < mColumnProperties.size(); i++ )
    {
      if ( i > 0 ) buf.append( ", " );
      buf.append( ( (ColumnProperty) mColumnProperties.elementAt( i ) ).getFullColumnName() );
    }
    return buf.append( "; keys: " ).append( mKeys ).append( ')' ).toString();
  }
}
