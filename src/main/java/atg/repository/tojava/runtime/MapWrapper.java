package atg.repository.tojava.runtime;

import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 *
 * This class wraps a Map which contains RepositoryItems, such that it appears 
 * to contain domain objects. Type enforcement is done based on the element type
 * of the map.
 *
 */
public class MapWrapper
  implements Map, Serializable
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/MapWrapper.java#2 $$Change: 768621 $";

  //-----------------------------------------
  // MEMBERS
  //-----------------------------------------
  /**
   * The wrapped map.
   */
  Map mWrapped;

  //-----------------------------------------
  /**
   * Used by the map to convert RepositoryItems to Java objects.
   */
  RepositoryItemObjectFactory mFactory;

  //-----------------------------------------
  /**
   * The defined element type of the map.
   */
  Class mElementType;

  //-----------------------------------------
  // CONSTRUCTOR
  //-----------------------------------------
  public MapWrapper( Map pWrapped, 
                     RepositoryItemObjectFactory pFactory,
                     Class pElementType )
  {
    // The map is held by reference. Every mutator here changes it directly, and any other holder
    // of the same map sees those changes.
    mWrapped = pWrapped;
    mFactory = pFactory;
    mElementType = pElementType;
  }
  
  //-----------------------------------------
  /**
   * Converts the given value, which should be a RepositoryItemWrapper of
   * some type, to the RepositoryItem value it wraps.
   *
   * @exception IllegalArgumentException if the value is not a RepositoryItemWrapper or 
   *                           if the value is not assignable to the 
   *                           element type of the collection.
   *
   * @param pObject The value to convert.
   *
   * @return The RepositoryItem behind the object.
   */
  RepositoryItem toRepositoryItem( Object pObject )
    throws IllegalArgumentException
  {
    // Null skips all checks and is stored as null, so put(key, null) maps the key to null in the
    // underlying map.
    if ( pObject == null )
    {
      return null;
    }
    // The element-type check comes before the wrapper check, so a value of the wrong type is
    // reported as BAD_MAP_VALUE first.
    if ( !mElementType.isAssignableFrom( pObject.getClass() ) )
    {
      throw new IllegalArgumentException( MessageFormat.format( Constants.BAD_MAP_VALUE, 
                                                                "" + pObject.getClass().getName(),
                                                                "" + mElementType.getName() ) );
    }
    if ( !(pObject instanceof RepositoryItemWrapper ) )
    {
      throw new IllegalArgumentException( MessageFormat.format( Constants.MAP_VALUE_NOT_REPOSITORY, 
                                                                "" + pObject.getClass().getName() ) );
    }
    return ( (RepositoryItemWrapper) pObject )._getRepositoryItem();
  }

  //-----------------------------------------
  /**
   * Clears the map. 
   */
  public void clear()
  {
    mWrapped.clear();
  }
  
  //-----------------------------------------
  /**
   * Overrides the Map.containsKey(Object) method. Passes the check through
   * to the underlying map, since the key is not a RepositoryItem.
   *
   * @param pKey Key passed as-is to the underlying map.
   *
   * @return true if the key is in the underlying map.
   */
  public boolean containsKey( Object pKey )
  {
    return mWrapped.containsKey( pKey );
  }

  //-----------------------------------------
  /**
   * Overrides the Map.containsValue method. Determines if the value is a 
   * repository item that is assignable to the element type of the map.
   *
   * @param pValue Value to check.
   *
   * @return True if the collection contains the value.
   */
  public boolean containsValue( Object pValue )
  {
    // A value that is not of the element type, or not a wrapper, throws IllegalArgumentException
    // here instead of returning false. The lookup uses the unwrapped item.
    return mWrapped.containsValue( toRepositoryItem( pValue ) );
  }
  
  //-----------------------------------------
  /**
   * Overrides the Map.entrySet method. Returns a set view of the entries in the map.
   *
   * The returned set wraps the actual entry set, so that each entry
   * can be wrapped as it is obtained.
   *
   * @return The handle of the entry set
   */
  public Set entrySet()
  {
    // A new wrapper is built on each call, over the live entry set of the underlying map.
    return new MapEntrySetWrapper( mWrapped.entrySet(), mFactory, mElementType );
  }
  
  //-----------------------------------------
  /**
   * Overrides the Map.get method, returning the repository item
   * as a domain object.
   *
   * @param pKey the key for which the value is to be obtained.
   *
   * @return The mapped value. If no value was found, a Null value
   *         is passed to the factory
   */
  public Object get( Object pKey )
  {
    // An absent key and a key mapped to null both give null here, and the factory receives that
    // null. The cast requires every stored value to be a RepositoryItem.
    return mFactory.wrap( (RepositoryItem)mWrapped.get( pKey ), false );
  }

  //-----------------------------------------
  /**
   * Returns true if the collection is empty.
   *
   * @return the return value from the underlying map isEmpty().
   */
  public boolean isEmpty()
  {
    return mWrapped.isEmpty();
  }

  //-----------------------------------------
  /**
   * Overrides the Map.keySet() method.
   *
   * @return a set of the keys of the underlying Map.
   */
  public Set keySet()
  {
    // Returned unwrapped, since keys are never converted. By the Map contract this view is backed
    // by the underlying map, so removals through it remove entries.
    return mWrapped.keySet();
  }
  
  //-----------------------------------------
  /**
   * Overrides the Map.put method.
   *
   * @param pKey the key with which to associate the value.
   * @param pValue the value to insert.
   *
   * @return The previous value associated with the key, wrapped as a domain object.
   */
  public Object put( Object pKey, Object pValue )
  {
    // The value is converted first, so a rejected value leaves the map unchanged. The previous
    // item comes back wrapped, and the factory is given null if there was none.
    return mFactory.wrap( (RepositoryItem)mWrapped.put( pKey, toRepositoryItem( pValue ) ), false );
  }

  //-----------------------------------------
  /**
   * Puts all the elements from the given value into the map.
   *
   * @param pMap The map to take keys and values from.
   */
  public void putAll( Map pMap )
  {
    // A null map is ignored rather than rejected.
    if ( pMap != null )
    {
      Iterator i = pMap.entrySet().iterator();
      while ( i.hasNext() )
      {
        Map.Entry entry = (Map.Entry) i.next();
        // Each entry goes through put, so the source values must be domain objects, not raw
        // RepositoryItems. Entries are put one at a time: if one is rejected, those put before it
        // stay in the map.
        put( entry.getKey(), entry.getValue() );
      }
    }
  }

  //-----------------------------------------
  /**
   * Removes the key/value from the map.
   *
   * @param pKey the key to remove.
   *
   * @return The value removed.
   */
  public Object remove( Object pKey )
  {
    // Removal is by key and needs no conversion. The removed item comes back wrapped.
    return mFactory.wrap( (RepositoryItem)mWrapped.remove( pKey ), false );
  }

  //-----------------------------------------
  /**
   * Returns the size of the map.
   *
   * @return The size of the map.
   */
  public int size()
  {
    return mWrapped.size();
  }

  //-----------------------------------------
  /**
   * Overrides the Map.values method, so that it returns a live collection of
   * repository items wrapped behind the appropriate domain objects.
   *
   * @return A live, wrapped collection of values.
   */
  public Collection values()
  {
    // A new wrapper over the live values view, using the same factory and element type.
    return new CollectionWrapper( mWrapped.values(), mFactory, mElementType );
  }

}
