package atg.cortex;

import java.util.Dictionary;
import java.util.Hashtable;

/**
 * A simple implementation of the CortexIntrospector.  Cortex objects
 * are retrieved in three different ways:
 *
 * <ol>
 *   <li>The Cortex has been registered using the
 *       <code>registerCortex</code> method.</li>
 *   <li>The JavaBean class implements the
 *       CortexFactory interface, in which case the Cortex is returned
 *       by creating an instance of the factory class and calling
 *       <code>createCortex()</code> on the instance.</li>
 *   <li>If both means fail, the introspector looks for the class
 *       named &lt;JavaBean Class Name&gt;Cortex.
 *       If that class is found, an instance of the class is created and
 *       returned.</li>
 * </ol>
 *
 * In each case, a successful retrieval of a Cortex is cached in the CortexIntrospectorImpl
 * object.
 */

public class CortexIntrospectorImpl implements CortexIntrospector
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/cortex/CortexIntrospectorImpl.java#2 $$Change: 768621 $";


  /**
   * The cache of Cortex objects, keyed by JavaBean class.
   */

  Dictionary mCache = new Hashtable();


  /**
   * Gets the hashtable of cached Cortex objects.
   */

  public Dictionary getCache()
  {
    // Returns the live table, not a copy, so callers see later additions.
    return mCache;
  }
  

  /**
   * Adds a Class, Cortex pair to the cache. It can be used by subclasses if needed.
   *
   * @param pClass The JavaBean class that generated the Cortex.
   *
   * @param pCortex The Cortex to cache.
   */
  protected void addToCache ( Class pClass, Cortex pCortex )
  {
    // Hashtable rejects null keys and values, so a null class or a factory that returns null
    // throws NullPointerException here.
    mCache.put( pClass, pCortex );
  }
  

  /**
   * Search the cache of Cortex objects.
   *
   * @param pClass The JavaBean class to search for.
   */
  
  Cortex getFromCache( Class pClass )
  {
    return (Cortex) mCache.get( pClass );
  }


  /**
   * If the object's class implements the <code>CortexFactory</code> interface,
   * an instance is created and <code>createCortex</code> is called.
   *
   * @param pClass The JavaBean class to search for.
   */

  Cortex getFromCortexFactory( Class pClass )
  {
    // Only the bean class itself is checked, and it must have an accessible no-argument
    // constructor; otherwise null is returned.
    if ( CortexFactory.class.isAssignableFrom( pClass ) )
    {
      CortexFactory cf;

      try
      {
        cf = (CortexFactory) pClass.newInstance();
        Cortex c = cf.createCortex();
        addToCache( pClass, c );
        return c;
      }

      catch ( IllegalAccessException exc )
      {
        // Failures return null so that getCortex falls through to the named-class lookup.
        return null;
      }

      catch ( InstantiationException exc )
      {
        return null;
      }
    }

    else
    {
      return null;
    }
  }
  

  /**
   * Searches for a Cortex class with the same classname as the JavaBean
   * class with "Cortex" appended to the end.  The class is instantiated,
   * and the object created is returned.
   *
   * @param pClass The JavaBean class to search for.
   */
  
  Cortex getFromNamedCortexClass( Class pClass )
  {
    try
    {
      // Example: for a.b.Order this loads a.b.OrderCortex through this class's own loader.
      Class cl = Class.forName( pClass.getName() + "Cortex" );

      // A class with the matching name that is not a Cortex is ignored rather than cast.
      if ( ! Cortex.class.isAssignableFrom( cl ) )
      {
        return null;
      }
      
      else
      {
        try
        {
          Cortex c = (Cortex) cl.newInstance();
          addToCache( pClass, c );
          return c;
        }
        
        catch ( IllegalAccessException exc )
        {
          return null;
        }
        
        catch ( InstantiationException exc )
        {
          return null;
        }
      }
    }

    catch ( ClassNotFoundException exc )
    {
      // A missing class means no Cortex. Nothing is cached, so the lookup is repeated on every
      // call for that class.
      return null;
    }
  }


  /**
   * Gets the Cortex objects for a JavaBean class.
   *
   * @param pClass The JavaBean class for which to retrieve the Cortex object.
   */

  public synchronized Cortex getCortex( Class pClass )
  {
    // Order matters: a registered or cached Cortex wins over the factory, and the factory wins
    // over the named class. Locking means concurrent getCortex calls for one class do not both
    // create a Cortex.
    Cortex ret = null;

    if ( ret == null )
    {
      ret = getFromCache( pClass );
    }
    
    if ( ret == null )
    {
      ret = getFromCortexFactory( pClass );
    }
      
    if ( ret == null )
    {
      ret = getFromNamedCortexClass( pClass );
    }

    return ret;
  }


  /**
   * Registers a Cortex object with this introspector for retrieval by
   * a call to <code>getCortex()</code>.
   *
   * @param pClass The JavaBean class to register.
   *
   * @param pCortex The Cortex object associated with the given JavaBean class.
   */

  public synchronized void registerCortex( Class pClass, Cortex pCortex )
  {
    // Overwrites any earlier Cortex for the class, including one created by a factory or a named
    // class.
    mCache.put( pClass, pCortex );
  }
}
