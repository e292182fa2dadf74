package atg.nucleus;

import atg.naming.NameContext;
import atg.naming.NameContextElement;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ClassLoggingFactory;
import atg.nucleus.logging.LoggingFormatter;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameContext;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * <p>This class is lookup cache used in the service Resolver objects.</p>
 */
public class RequestComponentCache 
    extends LoggingFormatter
{
  //---------------------------------------------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/RequestComponentCache.java#2 $$Change: 791340 $";


  //---------------------------------------------------------------------------
  // MEMBER
  //---------------------------------------------------------------------------
  
  /** The hits and miss counts */  
  int mHit, mMiss;

  /** The cache for the names to objects */  
  HashMap<ComponentName, CacheEntry> mResolvedComponentCache =  new HashMap<ComponentName, CacheEntry>();

  /** The logger */  
  static ApplicationLogging sLogger = ClassLoggingFactory.getFactory ().
      getLoggerForClass (RequestComponentCache.class);
  
  /** Helper to distinguish additional state */  
  static final CacheEntry NO_CACHE_ENTRY = new CacheEntry (null, null, null, null);

  /** Helper for component scope being unfindable */
  static final String COULD_NOT_FIND_SCOPE = "notFound";
  
  /** Scope cache so we don't have to keep looking up a componentname's scope */  
  static ScopeCache sScopeCache = new ScopeCache ();

  /** The parent resolve helper */  
  ResolveNameHelper mHelper;

  /** Are we caching component scopes in a static ScopeCache */
  private boolean mCacheScopeOfComponentNames;
  
  //---------------------------------------------------------------------------
  /** 
   * Constructors.
   */
  RequestComponentCache (ResolveNameHelper pHelper,
      boolean pCacheScopeOfComponentNames)
  {
    // Every instance logs through the one class-wide logger.
    super (sLogger);
    mHelper = pHelper;

    // When true, scope lookups go through the ScopeCache shared by every instance in the VM.
    mCacheScopeOfComponentNames = pCacheScopeOfComponentNames;
  }
  
  
  //---------------------------------------------------------------------------
  /** Sets whether component scopes are cached in the static ScopeCache
   * @param pCacheScopeOfComponentNames */
  public void setCacheScopeOfComponentNames (boolean pCacheScopeOfComponentNames)
  {
    // Entries already in the static ScopeCache stay there. They are read again only while this
    // flag is true.
    mCacheScopeOfComponentNames = pCacheScopeOfComponentNames;
  }
  
  //---------------------------------------------------------------------------
  public boolean isCacheScopeOfComponentNames ()
  {
    return mCacheScopeOfComponentNames;
  }
  
  //---------------------------------------------------------------------------
  public ScopeCache getScopeCache ()
  {
    // The cache is static, so every RequestComponentCache in the VM shares it.
    return sScopeCache;
  }


  //---------------------------------------------------------------------------

	/**
	 * This is a convenience method that retrieves a
     * component out of the cache, but only if it makes sense to.
     * If the returned Object is null, then the component was not in
     * the cache and would've been found using the normal algorithms used
     * in the various resolveName(ComponentName) implementations.
     * If the name is marked as not cacheable, NO_CACHE_ENTRY is returned.
     * 
     * The idea, then, is to perform the cache lookup first.  If the object is
	 * not found, the old lookup is used.
     * 
     * <p> If we have a NameContext, that gets checked.</p>
     *  If we have a Service, then it is also checked.<p>
     *
     * <p>Scoping issues are taken into account, such that if the component
     * is out of scope, it will be compensated for during the cache fetch.</p>
     *
	 * @param pName The name of the component to look up.
	 **/
  public Object getCachedComponent (ComponentName pName)
  {
    // There are three outcomes. The NO_CACHE_ENTRY marker comes back as is and is not null, so
    // callers must compare it by identity. A miss gives null, and a valid hit gives the cached
    // value.
    final CacheEntry componentCacheEntry = mResolvedComponentCache.get (pName);
    CacheEntry componentCacheEntry2 = componentCacheEntry;
    
    if (componentCacheEntry == NO_CACHE_ENTRY)
    {
      vlogDebug ("NO_CACHE_ENTRY for {0}", pName);
      mMiss++;
      return componentCacheEntry;
    }
    
    // A stale entry is dropped so that a later cacheComponent can store a fresh one under the same
    // name.
    if (componentCacheEntry != null && !componentCacheEntry.isStillValid (pName, mHelper))
    {
      vlogDebug ("Removing invalid entry for {0}", pName);
      mResolvedComponentCache.remove (pName);
      componentCacheEntry2 = null;
    }
    if (componentCacheEntry2 == null)
    {
      mMiss++;
      vlogDebug ("Cache miss for {0}, hit = {1}, miss = {2}, size = {3}", pName, mHit, mMiss, mResolvedComponentCache.size ());
      return null;
    }
    mHit++;
    return componentCacheEntry2.mValue;
  }
  
  //---------------------------------------------------------------------------
  /** This can be overridden by subclasses that have additional scopes that should
   * never be cached. */
  protected boolean shouldCacheComponentsOfScope (String pScope)
  {
    // A null scope means it could not be determined. Both null and "prototype" are refused, and
    // cacheComponent then marks the name NO_CACHE_ENTRY.
    if (pScope != null && !"prototype".equals (pScope))
    {
      return true;
    }
    return false;
  }

  //---------------------------------------------------------------------------
  /**
   * Cache the component to the name.
   **/
  public boolean cacheComponent (ComponentName pName, Object pComponent)
  {
    // Nothing in this class removes the marker, so a name refused once is never cached again by
    // this instance.
    if (NO_CACHE_ENTRY == mResolvedComponentCache.get (pName))
    {
      return false;
    }
    String scope = getScopeForComponent(pName, pComponent);

    if (shouldCacheComponentsOfScope (scope))
    {
      vlogDebug ("Caching component {0} of scope {1}", pName, scope);
      
      // If no parent context is found, nothing is stored but true is still returned. The name is
      // not marked, so the next cacheComponent call tries again.
      NameContext ncParent = getParentNameContext (pName, pComponent, scope);
      if (ncParent != null)
      {
        // The scope root is kept so that isStillValid can tell when the root for that scope has
        // been replaced.
        mResolvedComponentCache.put (pName, new CacheEntry (scope, pComponent, ncParent,
            mHelper.getRootContextForScope (scope)));      
      }
      return true;
    }
    vlogDebug ("Marking {0} as do not cache because failed to find parent or scope", pName);
    mResolvedComponentCache.put (pName, NO_CACHE_ENTRY);
    return false;
  }

  //---------------------------------------------------------------------------
  /** Answers the scope for this component name and optional component that
   * is the object found under the ComponentName.
   * @return Return the scope, or null if it could not be found. */
  protected String getScopeForComponent (ComponentName pName, Object pComponent)
  {
    // A Service with a configuration supplies its own scope, with null read as "global". The
    // configuration finder is consulted only otherwise.
    if (pComponent instanceof Service)
    {
      Service service = ((Service) pComponent);
      if (service.getServiceConfiguration () != null)
      {
        String scope = service.getServiceConfiguration ().getScope ();
        return scope == null ? "global" : scope;
      }      
    }
    // Lookup the scope in the config finder
    Nucleus globalNucleus = Nucleus.getGlobalNucleus ();
    if (globalNucleus != null)
    {
      final ConfigurationFinder finder = globalNucleus.getConfigurationFinder ();
      String scope = null;
      // Try the cache first
      if (isCacheScopeOfComponentNames ())
      {
        scope = getScopeCache ().getCachedComponentNameScope (pName);
        // This identity test works because only this constant is ever stored as the marker. An
        // equal string that is a different object would be taken as a real scope.
        if (scope == COULD_NOT_FIND_SCOPE)
        {
          return null;
        }
        if (scope == null)
        {
          vlogDebug ("Failed to scope of {0} in scope cache.", pName);
        }
      }
      if (scope == null)
      {
        Configuration conf = finder.findConfiguration (pName.toString (), false, null, null);
        if (conf == null)
        {
          // Failed, mark the scope not found
          if (isCacheScopeOfComponentNames ())
          {
            // Names with no configuration are remembered as unfindable, so later lookups skip the
            // finder.
            getScopeCache ().cacheComponentNameScope (pName, COULD_NOT_FIND_SCOPE);
            vlogDebug ("Marking scope of {0} as unfindable.", pName);
          }
        }
        else
        {
          scope = conf.getScope ();
          scope = scope == null ? "global" : scope;
          if (isCacheScopeOfComponentNames ())
          {
            getScopeCache ().cacheComponentNameScope (pName, scope);
            vlogDebug ("Caching scope of {0} as {1}.", pName, scope);
          }
        }
      }
      return scope;
    }
    // Without a global nucleus the scope is null, which stops the component from being cached.
    return null; // Failed to find the scope
  }

  //---------------------------------------------------------------------------
  
  /** 
   * This method is used during the recaching to determine the parent
   * name context of the component. 
   * @return null if not retrievable. */
  NameContext getParentNameContext (ComponentName pName, 
      Object pComponent, final String pScope)
  {
    // An element that knows its own context needs no walk from the root.
    if (pComponent instanceof NameContextElement)
    {
      return ((NameContextElement) pComponent).getNameContext ();
    }
    
    // A null sub-name array returns null, so such names are not cached unless they are a
    // NameContextElement.
    ComponentName[] pSubNames = pName.getSubNames ();
    NameContext ncCur = mHelper.getRootContextForScope (pScope);
    
    ComponentName nameFinal = pName;
    if (pSubNames != null)
    {
      if (pSubNames.length == 0)
      {
        nameFinal = null;
      }
      else
      {
        nameFinal = pSubNames[pSubNames.length - 1];
      }
      // The walk goes through every sub-name but the last. For sub-names [atg, foo, Bar] it goes
      // root -> atg -> foo, and Bar is then looked up in foo. Empty names are skipped, leaving the
      // current context unchanged.
      for (int i = 0; i < pSubNames.length - 1; ++i)
      {
        if (!"".equals (pSubNames[i].getName ()))
        {
          final Object child = getNameContextElement(ncCur, pSubNames[i]);
          if (child instanceof NameContext)
          {
            ncCur = (NameContext) child;
          }
          else
          {
            // Can't cache this component-can't find some name context
            ncCur = null;
            break;
          }
        }
      }
      // Check for caching the component into ncCur under nameFinal
      if (ncCur == null || (nameFinal != null &&
          pComponent == getNameContextElement (ncCur, nameFinal)))
      {
        // The context is returned only if the last name really yields this same instance there.
        // Otherwise the cached path would not reproduce the object.
        return ncCur;
      }
    }
    return null;
  }
  
  //---------------------------------------------------------------------------
  static final Object getNameContextElement (NameContext pNameContext, ComponentName pName)
  {
    // A ComponentNameContext is looked up by the full ComponentName; any other context by its
    // simple string name.
    if (pNameContext instanceof ComponentNameContext)
    {
      return ((ComponentNameContext) pNameContext).getElement (pName);
    }
    return pNameContext.getElement (pName.getName ());
  }
  
  //---------------------------------------------------------------------------
  /**
   * This is used to hold a cache entries information
   **/
  protected static class CacheEntry
  {
    protected CacheEntry (String pScope, Object pValue, NameContext pParentNameContext,
        NameContext pRoot)
    {
      mScope = pScope;
      mValue = pValue;
      mParentNameContext = pParentNameContext;
      mRoot = pRoot;
    }

    String mScope;
    Object mValue;
    NameContext mParentNameContext;
    NameContext mRoot;
    
    /**
     * Used to determine if the info cached is still TRUE for this name
     **/
    boolean isStillValid (ComponentName pName, ResolveNameHelper pHelper)
    {
      // If the scope root was swapped, for example a new request scope, every entry cached against
      // the old root becomes invalid.
      if (mRoot != pHelper.getRootContextForScope (mScope))
      {
        return false;
      }
      // A service that is no longer running is not valid
      if (mValue instanceof Service)
      {
        if (!((Service) mValue).isRunning ())
        {
          return false;
        }
      }
      
      // Fetch the component as named in the parent context
      ComponentName[] pSubNames = pName.getSubNames ();
      ComponentName simplePartOfName = pSubNames == null ? pName 
          : pSubNames[pSubNames.length - 1];

      // cacheComponent stores entries only with a non-null parent context, so this check always
      // runs for them.
      if (mParentNameContext != null && mValue != getNameContextElement (
          mParentNameContext, simplePartOfName))
      {
        return false;
      }
      return true;
    }
  }
  
  //---------------------------------------------------------------------------
  /**
   * This class is used to optimized the scope lookup of named components that have
   * been fetched before.
   **/
  public static class ScopeCache
  {
    /**
     * This is the actual in memory cache, guarded by its own lock
     **/
    HashMap<ComponentName, String> mInnerCache = new HashMap<ComponentName, String>();
    /**
     * This is the unmodifiable snapshot of the scope cache the reader can read form.
     **/
    volatile Map<ComponentName, String> mCurrentCacheCopy = Collections.unmodifiableMap (new HashMap<ComponentName, String> ());
    
    public  void cacheComponentNameScope (final ComponentName pName, final String pScope)
    {
      // This is copy-on-write. Writers serialize on mInnerCache and publish a fresh clone through
      // the volatile field, so readers need no lock. Each write copies the whole map.
      synchronized (mInnerCache)
      {
        mInnerCache.put (pName, pScope);
        mCurrentCacheCopy = Collections.unmodifiableMap ((Map) mInnerCache.clone ());
      }
    }
    
    public String getCachedComponentNameScope (ComponentName pName)
    {
      // The result may lag a concurrent write. Null means this name has never had its scope
      // recorded.
      return mCurrentCacheCopy.get (pName);
    }
  }

}
