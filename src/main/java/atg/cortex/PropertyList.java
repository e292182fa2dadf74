/*
 * Keeps properties in order alongside the distinct bean classes they belong to, and derives an
 * index table that links each position to its class. Null entries keep positions aligned without
 * adding a class.
 */
package atg.cortex;

import java.util.Vector;

/**
 * An ordered list of Properties, which may be of several bean classes. A null entry holds a
 * place without a property. The bean classes are those of the properties, in the order each
 * first appears.
 */
public class PropertyList
{
  /** The properties, null entries included. */
  Vector mProperties = new Vector();

  /** The bean classes, in order of first appearance. */
  Vector mBeanClasses = new Vector();

  /**
   * Adds a property at the end of the list; null holds a place.
   */
  public void addProperty( Property pProperty )
  {
    mProperties.addElement( pProperty );
    // Class equality is identity, so each class is listed once, however many properties share it.
    if ( pProperty != null && ! mBeanClasses.contains( pProperty.mBeanClass ) )
      mBeanClasses.addElement( pProperty.mBeanClass );
  }

  /**
   * The number of entries, null entries included.
   */
  public int getPropertyCount()
  {
    return mProperties.size();
  }

  /**
   * The property at pIndex, or null for a place holder.
   */
  public Property getProperty( int pIndex )
  {
    return (Property) mProperties.elementAt( pIndex );
  }

  /**
   * The bean classes of the properties, each once; empty if there are no properties.
   */
  public Class[] getBeanClasses()
  {
    Class[] ret = new Class[ mBeanClasses.size() ];
    // copyInto fills a fresh array, so callers can't alter the internal list through it.
    mBeanClasses.copyInto( ret );
    return ret;
  }

  /**
   * For each entry, the index in getBeanClasses() of its property's bean class; -1 for a null
   * entry.
   */
  public int[] getPropertyToClassTable()
  {
    int[] ret = new int[ mProperties.size() ];
    for ( int i = 0; i < ret.length; i++ )
    {
      Property p = getProperty( i );
      // Example: entries A.x, null, B.y, A.z give the bean classes {A, B} and the table {0, -1, 1,
      // 0}.
      ret[i] = ( p == null ) ? -1 : mBeanClasses.indexOf( p.mBeanClass );
    }
    return ret;
  }
}
