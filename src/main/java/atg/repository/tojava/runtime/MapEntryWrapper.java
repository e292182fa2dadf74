package atg.repository.tojava.runtime;

import atg.repository.RepositoryItem;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Map;

/**
 *
 * This class wraps a Map$Entry in an inner domain object.
 *
 */
public class MapEntryWrapper
  implements Map.Entry, Serializable
{

  /**
   * Public and not final, so one value is shared by every instance and can be reassigned at
   * runtime.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/repository/tojava/runtime/MapEntryWrapper.java#2 $$Change: 768621 $";

  //-----------------------------------------
  // MEMBERS
  //-----------------------------------------
  /**
   * The wrapped Map$Entry.
   */
  Map.Entry mWrapped;

  //-----------------------------------------
  /**
   * Used by the collection to convert RepositoryItems to Java objects.
   */
  RepositoryItemObjectFactory mFactory;

  //-----------------------------------------
  /**
   * The defined element type of the collection.
   */
  Class mElementType;

  //-----------------------------------------
  // PROPERTIES
  //-----------------------------------------

  //-----------------------------------------
  /**
   * Returns the wrapped Map$Entry.
   *
   * @return The wrapped Map$Entry.
   */
  public Map.Entry getWrapped()
  {
    return mWrapped;
  }
      
  //-----------------------------------------
  // CONSTRUCTOR
  //-----------------------------------------
  public MapEntryWrapper( Map.Entry pWrapped, 
                          RepositoryItemObjectFactory pFactory,
                          Class pElementType )
  {
    // The entry is held by reference, not copied, so setValue writes through to this same entry.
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
    // Null is returned as null with no type check, so null can always be stored in the entry.
    if ( pObject == null )
    {
      return null;
    }
    // The element-type check runs first, so a value of the wrong type reports BAD_MAP_VALUE even
    // when it is also not a RepositoryItemWrapper.
    if ( !mElementType.isAssignableFrom( pObject.getClass() ) )
    {
      throw new IllegalArgumentException( MessageFormat.format( Constants.BAD_MAP_VALUE, 
                                                                "" + pObject.getClass().getName(),
                                                                "" + mElementType.getName() ) );
    }
    // Passing the element-type check is not enough: the value must also implement
    // RepositoryItemWrapper to have an item to unwrap.
    if ( !(pObject instanceof RepositoryItemWrapper ) )
    {
      throw new IllegalArgumentException( MessageFormat.format( Constants.MAP_VALUE_NOT_REPOSITORY, 
                                                                "" + pObject.getClass().getName() ) );
    }
    return ((RepositoryItemWrapper) pObject)._getRepositoryItem();
  }

  //-----------------------------------------
  /**
   * Compares the wrapped objects for equality. If the compared object is not a
   * wrapped Map$Entry, then false is returned.
   */
  public boolean equals( Object pObject )
  {
    if ( pObject instanceof MapEntryWrapper )
    {
      // Equality is that of the wrapped entries, which keeps it consistent with hashCode below.
      return mWrapped.equals( ((MapEntryWrapper)pObject).mWrapped );
    }
    return false;
  }

  //-----------------------------------------
  /**
   * Returns the key of the entry. Wrapping is not required, since the key is never
   * a repository item.
   */
  public Object getKey()
    {
    return mWrapped.getKey();
    }

  //-----------------------------------------
  /**
   * Returns the value of the entry, wrapped as a domain object.
   *
   */
  public Object getValue()
    {
    // The stored value must be a RepositoryItem or null, otherwise the cast throws
    // ClassCastException.
    return mFactory.wrap( (RepositoryItem)mWrapped.getValue(), false );
    }

  //-----------------------------------------
  /**
   * Returns hashCode computed by the underlying Map$Entry.
   */
  public int hashCode()
  {
    return mWrapped.hashCode();
    }

    //-----------------------------------------
  /**
   * Sets the value of the entry to the repository item behind the given
   * object and returns the previous value, wrapped as a domain object.
   */
  public Object setValue(Object pValue)
  {
    // The new value is converted before the entry is touched, so a rejected value leaves the entry
    // unchanged. The old item comes back wrapped.
    return mFactory.wrap( (RepositoryItem)mWrapped.setValue( toRepositoryItem( pValue ) ), false );
  }
  
}
