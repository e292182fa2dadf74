package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;
import atg.servlet.DynamoHttpServletRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  A name resolver factory that creates a name resolver which considers multiple contexts
 *  when resolving a name.
 *  <br>
 *  The list of scope managers that provide different root contexts is modifiable at times other
 *  then during startup.
 */
public class MultiRootNameResolverFactory
  extends GenericService
  implements NameResolverFactory
{
  
  ////////////////////////////////////////////////////////////////////////////
  // Constants ///////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/MultiRootNameResolverFactory.java#3 $$Change: 788278 $";

  /** The default scope for the Nucleus component, "global". */
  static final String DEFAULT_SCOPE = "global";


  ////////////////////////////////////////////////////////////////////////////
  // Properties //////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  
  /////////
  // scopeManagers property:  The scope managers to use to find contexts,
  //   in priority order.
  /////////
  
  /**  Maps scope name to scope managers. */
  volatile
    Map<String, ScopeManager> mNameToScopeManager =
      new HashMap<String, ScopeManager>();

  /**  Maps scope name to scope manager index. */
  volatile
    Map<String, Integer> mNameToScopeIndex =
      new HashMap<String, Integer>();

  /**
   *  The scope managers that provides the contexts to use when resolving a name.
   */
  private ScopeManager[] mScopeManagers = new ScopeManager[0];
  
  /**
   *  The scope managers we cannot cache the name resolution for.
   *  The scope managers not needed for caching have their array entry set
   *    to null.
   */
  private ScopeManager[] mUncacheableScopeManagers = new ScopeManager[0];

  
  /** @return the scopeManagers property. */
  public ScopeManager[] getScopeManagers() { return mScopeManagers; }
  /** Do not call this function directly.  Modify using addScopeManager() instead. */
  public synchronized void setScopeManagers(ScopeManager[] pScopeManagers)
  {
    // Create fresh name->object maps
    Map<String, ScopeManager     > nameToScopeManager = new HashMap<String, ScopeManager     >();
    // Both maps are built fresh and swapped in only at the end. Readers of the volatile fields
    // therefore see either the old map or the finished new one, never one that is half filled.
    Map<String, Integer          > nameToScopeIndex   = new HashMap<String, Integer          >();

    List<ScopeManager> scopeMans = new ArrayList<ScopeManager>();
    // A null array changes nothing: the managers, the uncacheable list and both maps all keep
    // their previous values.
    if (pScopeManagers != null)
    {
      for (int i = 0; i < pScopeManagers.length; i++)
      {
        ScopeManager scopeMan = pScopeManagers[i];
        // Null entries are logged and skipped, so they never reach the maps or the manager list.
        if (scopeMan == null)
        {
          vlogWarning("Null scope manager index {1}  passed into pScopeManagers (list = {1})",
                      i, Arrays.asList(pScopeManagers));
          continue;
        }

        // Resolve GlobalScopeManagerReference to GlobalScopeManager
        if (scopeMan instanceof GlobalScopeManager.GlobalScopeManagerReference)
          // Replace scope manager with wrapped gsmReference
          scopeMan = pScopeManagers[i] =
            ((GlobalScopeManager.GlobalScopeManagerReference)scopeMan).getWrapped();
        // Any GlobalScopeManagerReference has been unwrapped by now. The caller's array slot was
        // also overwritten with the wrapped manager.
        vlogDebug("scopeMan = {1}", scopeMan);

        // Add
        scopeMans.add(scopeMan);
        // Update scope names
        nameToScopeManager.put(scopeMan.getManagedScopeName(), scopeMan);
        // If two managers share a scope name, the later one wins in both maps. The index recorded
        // is the position in the array passed in.
        nameToScopeIndex  .put(scopeMan.getManagedScopeName(), i);
      }

      // Add remapped names
      Nucleus nucleus = getNucleus();
      if (nucleus != null)
      {
        // Each remapping maps an alias (the key) to an existing scope name (the value). An alias
        // is added only when its target scope is present, and it may overwrite a real scope name
        // of the same spelling.
        Map<String, String> remappedScopes = nucleus.getRemappedScopes();
        if (remappedScopes != null)
        {
          for (Map.Entry<String, String> entryCur : remappedScopes.entrySet())
          {
            // Remap name to scope manager
            ScopeManager scopeMan = nameToScopeManager.get(entryCur.getValue());
            if (scopeMan != null)
              nameToScopeManager.put(entryCur.getKey(), scopeMan);
            // Remap name to scope manager index
            Integer index = nameToScopeIndex.get(entryCur.getValue());
            if (index != null)
              nameToScopeIndex.put(entryCur.getKey(), index);
          } // end of loop thru remapped scope names
        } // end of nucleus is mapping some scope names
      } // end of nucleus is set

      // Set scope manager list
      mScopeManagers = scopeMans.toArray(new ScopeManager[0]);

      // Figure out the uncacheable scopes

      // Create uncacheable scope manager list
      mUncacheableScopeManagers = new ScopeManager[mScopeManagers.length];

      /// Helper class used only for querying if the scope is cacheable
      RequestResolveNameHelper helper =
                           (RequestResolveNameHelper) createResolveNameHelperForRequest(null);
      // This helper has a null request and is used only to ask about cacheability. The uncacheable
      // array is parallel to mScopeManagers, and every cacheable slot stays null. With
      // RequestResolveNameHelper, only "session" is kept.
      for (int i = 0; i < mScopeManagers.length; i++)
        // Uncacheable scope found
        if (! helper.shouldCacheNameResolverForScope(mScopeManagers[i].getManagedScopeName()))
          // Add it
          mUncacheableScopeManagers[i] = mScopeManagers[i];

      // Store new maps
      updateNameToScopeManagerMap(nameToScopeManager);
      // The maps are replaced last, after both arrays are in place.
      updateNameToScopeIndexMap(nameToScopeIndex);
    }
    
  }  // end of setScopeManagers()

  
  /////////
  // mAddingScopeManagersAllowed property:  flag stating whether or not scope managers should be
  //                                          added as needed during resolution.
  /////////
  
  /** A flag stating whether or not to add scope managers as needed as resolution happens. */
  private boolean mAddingScopeManagersAllowed = true;
  
  /** @param pAddingScopeManagersAllowed the addingScopeManagersAllowed property to set. */
  public void setAddingScopeManagersAllowed(boolean pAddingScopeManagersAllowed)
  { mAddingScopeManagersAllowed = pAddingScopeManagersAllowed; }
  /** @return the addingScopeManagersAllowed property. */
  public boolean isAddingScopeManagersAllowed() { return mAddingScopeManagersAllowed; }
  
  
  /////////
  // mUseWebAppNucleus property:  flag stating whether or not to use the webapp nucleus.
  /////////
  
  /** A flag stating whether or not to use the webapp nucleus. */
  private boolean mUseWebAppNucleus;

  /** @param pUseWebAppNucleus the useWebAppNucleus property to set. */
  public void setUseWebAppNucleus(boolean pUseWebAppNucleus)
  {
    mUseWebAppNucleus = pUseWebAppNucleus;
  }
  
  /** @return the useWebAppNucleus property. */
  public boolean isUseWebAppNucleus() { return mUseWebAppNucleus; }


  ////////
  // mSecondaryResolverFactory property:  A second resolver factory whose roots are used
  //                                        when configuring components.
  /////////
  
  /** A secondary resolver factory; may be null. */
  private MultiRootNameResolverFactory mSecondaryResolverFactory;

  /** @param pSecondaryResolverFactory the secondaryResolverFactory property to set. */
  public void setSecondaryResolverFactory(MultiRootNameResolverFactory pSecondaryResolverFactory)
  {
    mSecondaryResolverFactory = pSecondaryResolverFactory;
  }

  /** @return the secondaryResolverFactory property. */
  public MultiRootNameResolverFactory getSecondaryResolverFactory()
  { return mSecondaryResolverFactory; }


  ////////
  // mUseRequestResolutionCache property:  flag telling us whether to use the simple resolution
  //                                         cache or not.
  /////////
  
  /**
   *  A flag, if true, tells us to use a request-based cache of component names to objects, for
   *  non-local scope components.
   */
  private boolean mUseRequestResolutionCache = true;
  
  /** @param pUseRequestResolutionCache the useRequestResolutionCache property to set. */
  public void setUseRequestResolutionCache(boolean pUseRequestResolutionCache)
  {
    mUseRequestResolutionCache = pUseRequestResolutionCache;
  }
  
  /** @return the useRequestResolutionCache property. */
  public boolean isUseRequestResolutionCache() { return mUseRequestResolutionCache; }


  ////////
  // mCacheScopeOfComponentNames property:  flag passed to each request's component cache.
  /////////
  
  /**
   *  A flag passed to the RequestComponentCache of each request helper, telling it whether
   *  the scope of cached component names should be cached as well.  It is enabled by default.
   */
  private boolean mCacheScopeOfComponentNames = true;
  
  /** @param pCacheScopeOfComponentNames the cacheScopeOfComponentNames property to set. */
  public void setCacheScopeOfComponentNames(boolean pCacheScopeOfComponentNames)
  {
    mCacheScopeOfComponentNames = pCacheScopeOfComponentNames;
  }
  
  /** @return the cacheScopeOfComponentNames property. */
  public boolean isCacheScopeOfComponentNames() { return mCacheScopeOfComponentNames; }


  ////////
  // mCheckCorrectScope property:  flag telling us whether or not to check the scope
  //                                 when resolving a name.
  ///////
  
  /** A flag, set to true if the scope should be checked to make sure it makes sense. */
  private boolean mCheckCorrectScope;
  
  /** @param pCheckCorrectScope the checkCorrectScope property to set. */
  public void setCheckCorrectScope(boolean pCheckCorrectScope)
  {
    mCheckCorrectScope = pCheckCorrectScope;
  }
  
  /** @return the checkCorrectScope property. */
  public boolean isCheckCorrectScope() { return mCheckCorrectScope; }


  ////////////////////////////////////////////////////////////////////////////
  // ApplicationLogging Methods //////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Returns the Nucleus we are in, or the Global Nucleus if we are not in one.
   */
  public
    Nucleus
  getNucleus()
  {
    // This falls back to the global Nucleus so that remapping and resolution still work before
    // this service is placed in a Nucleus.
    Nucleus nResult = super.getNucleus();

    if (nResult == null)
      // Default to global Nucleus
      nResult = Nucleus.getGlobalNucleus();

    return nResult;

  } // end of getNucleus()


  ////////////////////////////////////////////////////////////////////////////
  // Methods /////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Add a scope manager, but check for existing scope manager before adding.
   *  @see #addScopeManager(ScopeManager pScopeManager, boolean pCheckForExisting)
   */
  public void addScopeManager(ScopeManager pScopeManager)
  {
    // Add new scope manager
    addScopeManager(pScopeManager, true);

  } // end of addScopeManager()


  /**
   *  This function adds a scope manager, typically used during request resolution.
   *  If pCheckForExisting is true and a different scope manager for that scope already
   *    exists, it is replaced by the new one.
   */
  protected
    void
  addScopeManager(ScopeManager pScopeManager, boolean pCheckForExisting)
  {
    // Error check input -- do not allow null scope managers
    if (pScopeManager == null)
      throw new IllegalArgumentException("Can't add scope manager of null.");

    // check to see if we already have a scope manager for this scope
    ScopeManager scExisting =
      pCheckForExisting ?
        getScopeManagerForScopeName(pScopeManager.getManagedScopeName()) : null;
    
    // Do this outside the synchronize block.
    if (pScopeManager != scExisting && ! isAddingScopeManagersAllowed())
    {
      // The warning does not block the add; the update below still goes ahead.
      vlogWarning("Attempting to add a scope manager not already " +
                  "present, but adding a scope manager is not " +
                  "currently allowed.");
      // The stack trace goes to standard error so the calling code can be located.
      new Exception("Attempted add of " + pScopeManager + " here").printStackTrace();
    }
    
    // An unchanged manager returns without taking the lock. If the scope is unknown, the lookup
    // above has already logged a warning.
    if (pScopeManager == scExisting)
      // Nothing to update -> no op!
      return;

    // Lock this and take appropriate action
    synchronized(this)
    {
      // Check again, since things may have changed while we were acquiring the lock
      scExisting =
        pCheckForExisting ?
          getScopeManagerForScopeName(pScopeManager.getManagedScopeName()) : null;
      // This is checked again under the lock, since another thread may have added the same manager
      // meanwhile.
      if (pScopeManager != scExisting)
      {
        // The new manager is always appended, so it gets the last index, and removing the old one
        // shifts later managers down. Example: replacing request in [global, request, session]
        // gives [global, session, request'], with session at 1 and request at 2.
        List<ScopeManager> scopeMans =
               new ArrayList<ScopeManager>(Arrays.asList(getScopeManagers()));  // convert array to list
        // Remove existing if one is found
        if (scExisting != null)
          scopeMans.remove(scExisting);

        // Add to scope managers
        scopeMans.add(pScopeManager);

        // Set the scope managers
        setScopeManagers(scopeMans.toArray(new ScopeManager[0]));
      }
    } // end of synchronized block

  } // end of addScopeManager()


  /**
   *  This function builds the root contexts for a name context.
   */
  protected
    NameContext[]
  buildRootNameContexts(ResolveNameHelper pHelper)
  {
    // Find out how many managers we have.
    ScopeManager[] scopeManagers = getScopeManagers();
    // The array is read once so the length and entries stay consistent for this loop, even if
    // setScopeManagers swaps in a new array.
    int numManagers = scopeManagers.length;

    // Create an array to hold the contexts
    NameContext[] ncRoots = new NameContext[numManagers];

    // Loop through the managers, gathering contexts
    for (int i = 0; i < numManagers; i++)
    {
      ScopeManager scopeMan = scopeManagers[i];
      // Get the context for this request
      ncRoots[i] = pHelper.getRootContextForScope(scopeMan);
    } // end of loop through ScopeManager entries

    // Catch warnings sooner than catching the back-wash of errors later
    if (isLoggingDebug())
      for (int i = 0; i < numManagers; i++)
        vlogDebug("Root for scope {0.managedScopeName} = {1}", scopeManagers[i], ncRoots[i]);

    return ncRoots;

  } // end of buildRootNameContexts()


  ////////////////////////////////////////////////////////////////////////////
  // getNameResolver methods /////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  public
    ComponentNameResolver
  getNameResolver(ResolveNameHelper pHelper, ComponentName pName, boolean pCreate)
  {
    // If there is debugging going on, note that we are here
    if (isLoggingDebug())
      logDebug("getNameResolverForRequest");

    ScopeManager[] scopeManagers = getScopeManagers();
    int numManagers = scopeManagers.length;

    // Build root name contexts
    NameContext[] rootCtx = buildRootNameContexts(pHelper);
    
    // Build local contexts
    NameContext[] localCtx = createScopeContexts(pHelper, rootCtx);

    // Create a root context name resolver
    MultiRootNameResolver resolver =
      new MultiRootNameResolver(getNucleus(), this, rootCtx, localCtx, DEFAULT_SCOPE, pCreate);

    // Secondary resolver factory path
    if (getSecondaryResolverFactory() != null)
    {
      // Build secondary resolver
      MultiRootNameResolver resolverSecondary =
        (MultiRootNameResolver)
          getSecondaryResolverFactory().getNameResolver(pHelper, pName, pCreate);
      // The secondary factory's roots are handed to the configurator. This makes configuring a
      // component also load from those roots.
      NameContext[] secondaryRootCtx = resolverSecondary.mRoots;
      // Set configurator so all of those roots load when configuring a component

      resolver.setConfigurator(new MultiNucleusMultiRootConfigurator(resolverSecondary.mNucleus,resolverSecondary.mFactory,secondaryRootCtx));
      resolver.setNameResolverChain(new NameResolverChain(resolverSecondary));
    }

    // Return resolver
    return resolver;

  } // end of getNameResolverForRequest()


  /**
   *  Given a set of root contexts, returns a copy of them; if the helper has a relative
   *    context name path, each entry is replaced by that path resolved in the matching scope.
   */
  protected
    NameContext[]
  createScopeContexts(ResolveNameHelper pHelper, NameContext[] roots)
  {
    // The roots are copied so the caller's array is not changed when entries are replaced below.
    NameContext[] ctx = Arrays.copyOf(roots, roots.length);
    ComponentName name = pHelper.getContextNamePath();

    // For a null or absolute context path, the result is just the copy of the roots.
    if (name != null && !name.isAbsolute())
    {
      // Entry i is overwritten with the result from scope manager i, so the roots must be in the
      // same order as getScopeManagers().
      ScopeManager[] scopeManagers = getScopeManagers();
      int numScopeManagers = scopeManagers.length;
      // @todo ensure number of roots and scope managers are the same!
      for (int i = 0; i < numScopeManagers; i++)
        ctx[i] = (NameContext)
                   resolveNameUsingScopeManager(pHelper, scopeManagers[i], name, true);
    }

    return ctx;
  }


  /**
   * This restores the resolver's original contexts, then refreshes only what can differ per
   * request. For example, with [global, request, session] and no relative context path, only slot
   * 2 (session) is refetched.
   */
  public
    void
  resetNameResolver(ResolveNameHelper pHelper,
                    ComponentNameResolver pResolver, boolean pCreate)
  {
    // Cast our NameResolver
    MultiRootNameResolver resolver = (MultiRootNameResolver)pResolver;
    
    // Set back to original root name contexts
    resolver.restoreOriginalNameContexts();
    
    ComponentName name = pHelper.getContextNamePath();
    // A relative context path makes every local context request-dependent, so all managers must be
    // redone.
    boolean bNeedsLocal = name != null && !name.isAbsolute();

    // Loop through the managers, gathering contexts, but only for those scope managers which
    //   are not cacheable, and ignore the cached contexts!
    // If we need to resolve a local scope, we have to use all the managers!
    for (int i = 0; i < mScopeManagers.length; i++)
    {
      // Null slots in the uncacheable array mark cacheable scopes, and those are left as restored.
      ScopeManager scopeMan =
        // Reset all
        bNeedsLocal ? mScopeManagers[i] :
                      // Only reset uncacheable scope managers
                      mUncacheableScopeManagers[i];

      // New scope manager
      if (scopeMan != null)
      {
        // Build root name contexts
        NameContext ncRoot  = pHelper.getRootContextForScope(scopeMan),
                    ncLocal = ncRoot;

        // If we need to resolve the local context, do this now
        if (bNeedsLocal)
          ncLocal = (NameContext) resolveNameUsingScopeManager(pHelper, scopeMan, name, true);

        // Set root context in resolver
        resolver.setRootNameContext(i, ncRoot);
        // Set local context in resolver
        resolver.setNameContext(i, ncLocal);
      } // end of there is an uncacheable scope manager at i
    } // end of loop through scope managers

    // Reset its create state so that it can be re-used
    resolver.setCreate(pCreate);

  }

  ////////////////////////////////////////////////////////////////////////////
  // Scope Methods ///////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////


  public
    Map<String, ScopeManager>
  getNameToScopeManagerMap()
  { return Collections.unmodifiableMap(mNameToScopeManager); }


  /**
   *  Use this function to dynamically change the name->scope manager map.
   */
  protected
    void
  updateNameToScopeManagerMap(Map<String, ScopeManager> nameToScopeManager)
  { mNameToScopeManager = nameToScopeManager; }

  /**
   *  Use this function to dynamically change the scope name->index map.
   */
  protected
    void
  updateNameToScopeIndexMap(Map<String, Integer> nameToScopeIndex)
  { mNameToScopeIndex = nameToScopeIndex; }




  /**
   *  Gets the scope manager with matching name.
   *  Logs a warning and returns null if there is none.
   */
  public
    ScopeManager
  getScopeManagerForScopeName(String pName)
  {
    // Unknown names log a warning on every call, including the lookup addScopeManager makes for a
    // scope it is about to add.
    ScopeManager scopeMan = mNameToScopeManager.get(pName);

    if (scopeMan == null)
    {
      vlogWarning("Unknown scope name: " + pName);
      return null;
    }

    return scopeMan;

  } // end of getScopeManagerForScopeName()


  public
    String
  getNameForScopeIndex(int pIndex)
  {
    ScopeManager scopeMan = null;

    // An out-of-range index gives null instead of throwing.
    if ((pIndex >= 0) && (pIndex < mScopeManagers.length))
      scopeMan = mScopeManagers[pIndex];

    if (scopeMan == null)
    {
      return null;
    }

    return scopeMan.getManagedScopeName();

  } // end of getNameForScopeIndex()


  public
    int
  getIndexForScopeName(String pName)
  {

    // Unknown names are logged only at debug level and give -1.
    Integer intResult = mNameToScopeIndex.get(pName);

    if (intResult == null)
    {
      vlogDebug("Unknown scope name: {0}", pName);
      return -1;
    }

    return intResult.intValue();

  } // end of getIndexForScopeName()


  ////////////////////////////////////////////////////////////////////////////
  // Resolve Methods /////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Resolves the name (or, if pResolveContext is true, the context name) in the root
   *    context of the given scope manager, relative to the helper's context name path
   *    when the name is not absolute.
   */
  public
    Object
  resolveNameUsingScopeManager(ResolveNameHelper pHelper,
                               ScopeManager pManager,
                               ComponentName pName,
                               boolean pResolveContext)
  {

    // Find out which scope manager we are using.
    String strScopeName = pManager.getManagedScopeName();

    // Get the context we should be using, given the scope at hand.
    NameContext context = pHelper.getRootContextForScope(pManager);

    // Without a root context for this scope, nothing is resolved and no resolver is created or
    // cached.
    if (context == null)
      return null;

    // The scope check only logs. Its result does not stop resolution.
    if (isCheckCorrectScope())
      checkCorrectScope(context, pManager);

    // Find out if we already have one name resolver for the requested scope already,
    //  from this request.
    boolean bUseCached = pHelper.shouldCacheNameResolverForScope(strScopeName);
    // A cached resolver may still hold contexts from a previous call, so its root and name
    // contexts are reset below.
    NucleusNameResolver resolver = bUseCached ?
                                     (NucleusNameResolver) pHelper.getCachedNameResolverForScope(strScopeName) :
                                     null;

    // If we didn't find one, create one.
    if (resolver == null)
    {
      Nucleus nucleus = getNucleus();

      resolver =
        new NucleusNameResolver(nucleus,
                                context,
                                context,
                                true);

      // The second argument is true only for the "global" scope.
      resolver.setScopeName(strScopeName, DEFAULT_SCOPE.equals(strScopeName));

      // Ok, cache it if possible.
      if (bUseCached)
        pHelper.cacheScopeNameResolver(strScopeName, resolver);

    } // end of we didn't find a resolver in the cache
    // Found a resolver - set it to start from the root context of the current scope,
    else
      resolver.setRootNameContext(context);

    // Set the naming context to start at the same place as the root context.
    if (pName.isAbsolute())
      resolver.setNameContext(context);
    // Set it to the dynamic context.
    else
    {
      // Relative names start from the request's context path. If that path does not resolve to a
      // NameContext, the name context is set to null.
      ComponentName contextPath = pHelper.getContextNamePath();

      if (contextPath == null)
        resolver.setNameContext(context);
      else
      {
        // Set the dynamic context name resolver's dynamic context.
        Object ctx = resolver.resolveContextComponentName(contextPath);
        
        if (ctx != null && ctx instanceof NameContext)
          resolver.setNameContext((NameContext) ctx);
        else
          resolver.setNameContext(null);
      }
    }

    // Ok, return what we found.
    if (pResolveContext)
      return resolver.resolveContextComponentName(pName);

    // The name is resolved as a component rather than as a context.
    return resolver.resolveName(pName);

  } // end of resolveNameUsingScopeManager()


  ////////////////////////////////////////////////////////////////////////////
  // ResolveNameHelper and Friends ///////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  public
    ResolveNameHelper
  createResolveNameHelperForRequest(DynamoHttpServletRequest pRequest)
  { return new RequestResolveNameHelper(pRequest, this); }


  /**
   *  Navigates the context hierarchy upwards, looking for the scope manager.
   */
  protected
    ScopeManager
  getParentScopeManager(NameContext pContext)
  {
    // The walk climbs through GenericContext and GenericRMIContext parents. It returns the scope
    // manager of the first Nucleus found, or the first ScopeManager found. Any other context type
    // ends the walk with null.
    if (pContext == null)
      return null;

    NameContext ncCur = pContext;

    while (ncCur != null)
    {
      if (ncCur instanceof Nucleus)
        return ((Nucleus)ncCur).getScopeManager();
      else
      if (ncCur instanceof ScopeManager)
        return (ScopeManager)ncCur;
      else
      // Go higher
      if (ncCur instanceof GenericContext)
        ncCur = ((GenericContext)ncCur).getNameContext();
      else
      if (ncCur instanceof GenericRMIContext)
        ncCur = ((GenericRMIContext)ncCur).getNameContext();
      else
        ncCur = null;

    }  // end of loop up parent hierarchy

    return null;
  }


  /**
   * This returns false on a mismatch and logs a warning. The callers in this class ignore the
   * result.
   */
  protected
    boolean
  checkCorrectScope(NameContext pNameContext, ScopeManager pExpectedScopeManager)
  {
    if (pExpectedScopeManager == null)
      // Cannot check scope against non-existent scope expectation, so this is correct!
      return true;

    // A context whose scope manager cannot be found counts as wrong scope.
    ScopeManager scopeMan = getParentScopeManager(pNameContext);
    if (scopeMan == null)
    {
      vlogWarning("Failed to find scope manager for {0}, expected manager for {1} scope",
                  getNucleus().getAbsoluteNameOf(pNameContext),
                  pExpectedScopeManager.getManagedScopeName());
      return false;
    }

    // The prototype scope counts as the global scope
    String strScopeName = scopeMan.getManagedScopeName();
    // Example: a context under the prototype manager passes when checked against the global
    // manager.
    if ("prototype".equals(strScopeName))
      strScopeName = "global";

    // See if we have the correct scope
    if (!strScopeName.equals(pExpectedScopeManager.getManagedScopeName()))
    {
      vlogWarning("Expected scope {0} for {1}, found {2} scope manager, instead. " +
                  "Set loggingDebug to true for stack trace.",
                  pExpectedScopeManager.getManagedScopeName(),
                  getNucleus().getAbsoluteNameOf(pNameContext),
                  scopeMan.getManagedScopeName());
      if  (isLoggingDebug())
        logDebug(new Exception("Incorrect scope here"));
      return false;
    }

    // Correct scope
    return true;
  }

  
  ////////////////////////////////////////////////////////////////////////////
  // Static Classes //////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////
  
  /**
   *  An implementation of resolve name helper for a request, with a request-scoped
   *    component cache.
   */
  public static
    class
  RequestResolveNameHelper
    extends ResolveNameHelperImpl
  {

    // Variables ///////////////////////////////////////////////////////////// 

    /** The request this helper belongs to. */
    DynamoHttpServletRequest mRequest;
    /** The factory this helper belongs to, cached for speed reasons. */
    MultiRootNameResolverFactory mFactory;

    /** A helper utility that provides a request-scoped cache for component name resolution. */
    RequestComponentCache mComponentCache;


    // Constructors ////////////////////////////////////////////////////////// 

    /** Creates a new instance of RequestResolveNameHelper. */
    public
    RequestResolveNameHelper(DynamoHttpServletRequest pRequest,
                             NameResolverFactory pFactory)
    {
      // pFactory must be a MultiRootNameResolverFactory, or the cast below throws. The request may
      // be null when the helper is only asked about cacheability.
      super(pFactory);
      // Store our request
      mRequest = pRequest;
      // Store our factory
      mFactory = (MultiRootNameResolverFactory)pFactory;
      // Create our component cache
      mComponentCache = new RequestComponentCache(this, mFactory.isCacheScopeOfComponentNames());
    }


    // Accessors ///////////////////////////////////////////////////////////////

    /** Creates a new RequestComponentCache for this helper. */
    protected
      RequestComponentCache
    createRequestComponentCache()
    { return new RequestComponentCache(this, mFactory.isCacheScopeOfComponentNames()); }

    
    ////////////////////////////////////////////////////////////////////////////
    // Abstract Class Implementation ///////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /**
     *  Calls pScopeManager.getRootContextForRequest(mRequest)
     */
    public
      NameContext
    getRootContextForScope(ScopeManager pScopeManager)
    { return pScopeManager.getRootContextForRequest(mRequest); }

  
    /**
     * This reads the request, so it needs a non-null request.
     */
    public
      ComponentName
    getContextNamePath()
    { return mRequest.getContextNamePath(); }


    /** Name resolvers are cached for every scope except the session scope. */
    public
      boolean
    shouldCacheNameResolverForScope(String pScopeName)
    {
      // Do not cache session-scope components.
      if ("session".equals(pScopeName))
        return false;
      // Every scope other than "session" is cacheable, including names not known to the factory.
      return true;

    }


    /** Cache a root context for the given scope, but log if the scope manager is not known */
    public
    void
    cacheScopeRootContext(String pScopeName, NameContext pContext)
    {
      // An unknown scope is warned about but is still cached by the superclass call below.
      ScopeManager scopeMan = getFactory().getScopeManagerForScopeName(pScopeName);
      if (scopeMan == null)
        getFactory().vlogWarning("Caching root context for unknown scope \"{0}\"'s root.", pScopeName);
      // Check scope if possible
      else if (mFactory != null && mFactory.isCheckCorrectScope() && pContext != null)
      {
        if (pContext != null)
          System.out.println("Caching instance of " + pContext.getClass() + " for " +
                             scopeMan.getManagedScopeName());
        // The check only logs; caching goes ahead either way.
        mFactory.checkCorrectScope(pContext, scopeMan);
      }

      super.cacheScopeRootContext(pScopeName, pContext);
    }


    ////////////////////////////////////////////////////////////////////////////
    // Overridden Methods //////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////

    /** 
     *  Resolves the component path, using the request component cache when it is enabled
     *    and the name does not resolve relative to a local context.
     */
    public
      Object
    resolveName(ComponentName pName, boolean pCreate)
    {
      // The request cache is skipped when a relative name could resolve under a relative (local)
      // context path. A cache entry could otherwise hide a component that depends on that path.
      Object objResult = null;
      // Find out if we are even using the request-based component cache
      boolean bCache = mFactory.isUseRequestResolutionCache();

      // If we are caching, find out if it is a component name that might resolve in the local
      //   scope and toss it if it is.
      if (bCache && !pName.isAbsolute())
      {
        ComponentName name = getContextNamePath();
        // Do not cache stuff based in /local!
        boolean bLocalContext = name != null && !name.isAbsolute();
        // Absolute names still use the cache even when the context path is relative.
        if (bLocalContext)
          // Do not use cache for this request
          bCache = false;
      }

      // Get cached component
      if (bCache)
      {
        // Get the cached object, if it exists
        objResult = mComponentCache.getCachedComponent(pName);
        // Non-cached value
        if (objResult == RequestComponentCache.NO_CACHE_ENTRY)
        {
          // We should not check the cache anymore
          bCache = false;
          // Don't leave this object as our resolution
          objResult = null;
        }
      }

      // Component not found -> have superclass resolve it
      if (objResult == null)
      {
        // Resolve the name in the normal fashion
        objResult = super.resolveName(pName, pCreate);

        // Found a value - cache it if we are using that feature
        if (objResult != null && bCache)
          mComponentCache.cacheComponent(pName, objResult);
      }

      // Return what we found
      return objResult;
    }

  } // end of class RequestResolveNameHelper


} // end of class MultiRootNameResolverFactory
