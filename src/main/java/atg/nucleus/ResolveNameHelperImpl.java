package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

import java.util.HashMap;
import java.util.Map;

//-------------------------------------------------------------------------
/**
 * This is the implementation of the resolve name helper.
 *
 * This implementor uses follows the nucleus logic to return the scope root 
 * name context or retrieves the name resolvers using the scope mapping 
 * (ie. local scope issue)
 */
public abstract class ResolveNameHelperImpl
  implements ResolveNameHelper
{
  //---------------------------------------
  /** define the version identifier field. */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ResolveNameHelperImpl.java#3 $$Change: 788278 $";
  
  //---------------------------------------------------------------------------
  /**
   * Holds the multi-scope component name resolver.  
   **/
  private volatile ComponentNameResolver mMultiScopeNameResolver;

  public void setMultiScopeNameResolver (ComponentNameResolver pMultiScopeNameResolver)
  {
    mMultiScopeNameResolver = pMultiScopeNameResolver;
  }
  public ComponentNameResolver getMultiScopeNameResolver ()
  {
    return mMultiScopeNameResolver;
  }

  
  //---------------------------------------------------------------------------
  /**
   * The resolve name factory used to look up scope managers and to
   * create and reset name resolvers.
   **/
  private NameResolverFactory mFactory;

  public void setFactory (NameResolverFactory pFactory)
  {
    mFactory = pFactory;
  }
  public NameResolverFactory getFactory ()
  {
    return mFactory;
  }

  //---------------------------------------------------------------------------
  /**
   * This is a cache for all name resolvers by scope name.
   **/
  Map<String, ComponentNameResolver> mScopeNameToNameResolver = createScopeNameToNameResolverMap ();

  public Map<String, ComponentNameResolver> getScopeNameToNameResolver ()
  {
    return mScopeNameToNameResolver;
  }

  //---------------------------------------------------------------------------
  /**
   * Holds the root name context for each scope name.
   **/
  Map<String, NameContext> mScopeNameToNameContext = createScopeNameToNameContextMap ();

  public Map<String, NameContext> getScopeNameToNameContext ()
  {
    return mScopeNameToNameContext;
  }

  //---------------------------------------------------------------------------
  /**
   * Constructor.
   * @param - The resolve name factory.
   **/
  public ResolveNameHelperImpl (NameResolverFactory pFactory)
  {
    // Only the factory is set here. The multi-scope resolver stays null until the first
    // resolveName binds one.
    mFactory = pFactory;
  }
  
  //---------------------------------------------------------------------------
  /**
   * Answers the root name context for the scope provided by 
   * the scope manager.
   * @param - The scope manager of the scope to retrive.
   **/
  public abstract NameContext getRootContextForScope (ScopeManager pSManager);
  /**
   * Answers the root name context for the scope provided by 
   * the scope root context map.
   * @param - The name of the scope to retrive.
   **/
  public NameContext getRootContextForScope (String pScopeName)
  {
    ScopeManager scopemanager = getFactory ().getScopeManagerForScopeName (pScopeName);
    if (scopemanager == null)
    {
      // Opps, unknown scope or configuration has not been loaded yet, check cache
      getFactory ().vlogWarning ("Unknown scope \"{0}\"'s root in getRootContextForScope", pScopeName);
      // With no scope manager, only a previously cached root is returned. A scope never cached
      // gives null.
      return getScopeNameToNameContext ().get (pScopeName);
    }
    NameContext nr = getRootContextForScope (scopemanager);
    return nr;
  }
  //---------------------------------------------------------------------------
  /**
   * Stores the scope to the root name context map and updates the
   * multi-root name resolver, if any.
   * @param - The name of the scope.
   * @param - The root name context.
   */
  public void cacheScopeRootContext (String pScopeName, NameContext pContext)
  {
    if (pContext != null)
    {
      mFactory.vlogDebug ("Caching instance of {0.class} for {1}", pContext, pScopeName);
    }
    // A null context is stored as well, and a later cached lookup then returns null just as for an
    // absent scope.
    getScopeNameToNameContext ().put (pScopeName, pContext);
    
    if (getMultiScopeNameResolver () instanceof MultiRootNameResolver)
    {
      // The multi-root resolver is also pointed at the new root, at the index the factory assigns
      // to this scope, so it resolves against the same context.
      final int index = getFactory ().getIndexForScopeName (pScopeName);
      ((MultiRootNameResolver) getMultiScopeNameResolver ()).setOriginalRootNameContext (index, pContext);        
    }
  }

  public NameContext getCachedRootContextForScope (String pScopeName)
  {
    return getScopeNameToNameContext ().get (pScopeName);
  }
  
  //---------------------------------------------------------------------------
  /**
   * Stores the scope to the name resolver map.
   * @param - The name of the scope to cache.
   **/
  public void cacheScopeNameResolver (String pScopeName, ComponentNameResolver pResolver)
  {
    getScopeNameToNameResolver ().put (pScopeName, pResolver);
  }
  
  /**
   * Used to retrieve the cached element in the map or null if not present or
   * the retrieval is not supported.
   * @param - The name of the scope to cache.
   **/
  public ComponentNameResolver getCachedNameResolverForScope (String pScopeName)
  {
    return getScopeNameToNameResolver ().get (pScopeName);
  }

  //---------------------------------------------------------------------------
  /**
   * Answers the new HashMap.
   **/
  protected Map<String, NameContext> createScopeNameToNameContextMap ()
  {
    return new HashMap<String, NameContext> ();
  }
  /**
   * Answers the new HashMap
   **/
  protected Map<String, ComponentNameResolver> createScopeNameToNameResolverMap ()
  {
    return new HashMap<String, ComponentNameResolver> ();
  }
  
  //---------------------------------------------------------------------------
  /**
   * Retrieves an object from the provided scope with the components name.
   * @param - that is the name of the component.
   * @param - that is the scope to retrieve from.
   * @param - indiates if the result should be resolved.
   * @return The component object.
   **/
  public Object resolveNameInScope (ComponentName pName, String pScopeName, boolean pResolveContext)
  {
    final ScopeManager scopemanager = getFactory ().getScopeManagerForScopeName (pScopeName);
    return getFactory ().resolveNameUsingScopeManager (this, scopemanager, pName, pResolveContext);
  }

  
  //---------------------------------------------------------------------------
  /**
   * Retrieves an object from the the component name using the objects scope
   * mapping to specify the scope to use on fetching the component.
   * @param - that is the name of the component.
   * @param - indiates if the result should be resolved.
   * @return The component object.
   **/
  public Object resolveName (ComponentName pName, boolean pResolveContext)
  {
    // The volatile field is read once into a local, so the null test and the lock use the same
    // resolver even if another thread sets the field.
    ComponentNameResolver resolver = mMultiScopeNameResolver;
    
    // See if a resolver is already bound to this helper
    if (resolver == null)
    {
      // Get a resolver from the factory
      resolver = getFactory ().getNameResolver (this, pName, pResolveContext);
    }
    // Synch on resolver for operation
    synchronized (resolver)
    {
      // A newly obtained resolver is bound to this helper; an already bound
      // resolver is reset by the factory before use.
      if (mMultiScopeNameResolver != resolver)
      {
        // The first call binds the resolver obtained from the factory to this helper. Later calls
        // reuse it and take the reset path.
        setMultiScopeNameResolver (resolver);
      }
      else
      {
        // A reused resolver is reset by the factory before each resolve, while its lock is held.
        getFactory ().resetNameResolver (this, resolver, pResolveContext);
      }
      
      // Fetch the result while still synched
      final Object result = resolver.resolveName (pName);
      
      // The result is taken while the resolver is locked, so two threads sharing this helper never
      // resolve through it at once.
      return result;
    }
  }

  /**
   * This method should answer the boolean value if the name resolver should
   * be cached for this scope name.  Some scopes such as a session context
   * are volitle such that the contexts are swapped in and out of the 
   * thread context.
   * @param - The scope of the name resolver.
   * @return Return is the resolver cachable.
   **/
  public abstract boolean shouldCacheNameResolverForScope (String pScopeName);

}
