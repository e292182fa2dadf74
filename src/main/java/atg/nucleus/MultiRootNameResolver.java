/*
 * Resolves component names against several scope roots at once, keeping parallel arrays of roots
 * and starting contexts indexed by the factory's scope numbers. resolveName searches every active
 * root for a bound component, creates a missing one in the root that getScopeIndex picks from its
 * configured scope, and falls back to the resolver chain. configureComponent builds the
 * component's parent context in every active root and hands them to the configurator, which can
 * obtain resolvers from getComponentNameResolver. Copies of the starting arrays are kept so
 * restoreOriginalNameContexts can undo later per-scope changes.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.naming.NameResolver;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;
import java.util.Map;

/**
 * Resolves names across the root contexts of several scopes (global,
 * session, request, ...), one root and one local context per scope index
 * of its MultiRootNameResolverFactory. A bound component is found in any
 * root; a new one is created in the root of the scope its configuration
 * names ($scope, remapped by the Nucleus; the default scope if it names
 * none), and configured by the MultiRootServiceConfigurator, so that its
 * references are resolved across the roots too.
 */
public class MultiRootNameResolver
  extends NucleusNameResolver
{
  MultiRootNameResolverFactory mFactory;
  NameContext[] mRoots;
  NameContext[] mNameContexts;
  NameContext[] mOriginalRoots;
  NameContext[] mOriginalNameContexts;
  String mDefaultScope;
  int mDefaultScopeIndex;
  MultiRootServiceConfigurator mConfigurator;

  //-------------------------------------
  /**
   * @param pNucleus the Nucleus
   * @param pFactory the factory that numbers the scopes
   * @param pRoots the root context of each scope
   * @param pNameContexts the context relative names start from, in each scope
   * @param pDefaultScope the scope of components whose configuration names none
   * @param pCreate true to create components that are not bound yet
   */
  public MultiRootNameResolver(Nucleus pNucleus, MultiRootNameResolverFactory pFactory,
                               NameContext[] pRoots, NameContext[] pNameContexts,
                               String pDefaultScope, boolean pCreate)
  {
    // The parent's single root and context are left null; lookups here go through the per-scope
    // arrays instead.
    super(pNucleus, null, null, pCreate);
    mFactory = pFactory;
    // Cloning keeps the caller's arrays unshared, and separate copies for the originals let the
    // setters change mRoots and mNameContexts without touching what restore returns to.
    mRoots = pRoots.clone();
    mOriginalRoots = pRoots.clone();
    mNameContexts = pNameContexts.clone();
    mOriginalNameContexts = pNameContexts.clone();
    mDefaultScope = pDefaultScope;
    int index = pFactory.getIndexForScopeName(pDefaultScope);
    // A default scope name the factory doesn't know (negative index) falls back to index 0.
    mDefaultScopeIndex = (index < 0) ? 0 : index;
    setScopeName(pDefaultScope, true);
  }

  //-------------------------------------
  /**
   * Finds pName bound in one of the roots, else creates it in the root of
   * its scope; then asks the name resolver chain.
   */
  @Override
  public Object resolveName(ComponentName pName)
  {
    Object result = null;
    // Lookup only (false): roots are tried in index order, the first holding the component wins,
    // and null roots are skipped.
    for (int i = 0; i < mRoots.length && result == null; i++) {
      if (mRoots[i] != null)
        result = mNucleus.resolveName(pName, mRoots[i], mNameContexts[i], false, this);
    }
    if (result == null && mCreate) {
      // Creation happens in exactly one root, the one chosen from the component's configuration.
      int index = getScopeIndex(pName);
      result = mNucleus.resolveName(pName, mRoots[index], mNameContexts[index], true, this);
    }
    // The chain is consulted only when nothing was found or created.
    if (result == null && mNameResolverChain != null)
      result = mNameResolverChain.resolveName(pName);
    return result;
  }

  /**
   * Resolves pName as a name context in the default scope.
   */
  @Override
  public Object resolveContextComponentName(ComponentName pName)
  {
    // Always uses the default scope, whatever scope the configuration names; a result that is not
    // a NameContext is returned as null.
    Object result = mNucleus.resolveName(pName, mRoots[mDefaultScopeIndex],
                                         mNameContexts[mDefaultScopeIndex], mCreate, this);
    return (result instanceof NameContext) ? result : null;
  }

  /**
   * The index of the scope the component pName belongs to.
   */
  int getScopeIndex(ComponentName pName)
  {
    String name = pName.getName();
    NameContext local = mNameContexts[mDefaultScopeIndex];
    // A relative name is joined with the absolute name of the default scope's local context, so
    // the configuration finder gets a full path to look up.
    if (!pName.isAbsolute() && local != null) {
      String localName = mNucleus.getAbsoluteName(local);
      if (localName != null)
        name = ComponentName.combineComponentNames(ComponentName.getComponentName(localName),
                                                   pName).getName();
    }
    // pBuildIfNecessary is false and the logger null, so only an existing properties file gives a
    // scope and read errors go unlogged.
    Configuration config = mNucleus.getConfigurationFinder().findConfiguration(name, false, null, null);
    String scope = (config == null) ? null : config.getScope();
    if (scope == null)
      return mDefaultScopeIndex;
    Map<String, String> remapped = mNucleus.getRemappedScopes();
    // Remapping happens before the index lookup: if the Nucleus maps "session" to "global", a
    // session-scoped component is created in the global root.
    if (remapped != null && remapped.containsKey(scope))
      scope = remapped.get(scope);
    int index = mFactory.getIndexForScopeName(scope);
    // An unknown scope, or a scope whose root is null, falls back to the default scope.
    return (index < 0 || mRoots[index] == null) ? mDefaultScopeIndex : index;
  }

  //-------------------------------------
  /**
   * Configures a new component through the configurator (by default a
   * MultiRootConfiguratorImpl), with its parent context in each root.
   */
  @Override
  protected void configureComponent(Object pComponent, Configuration pConfig, NameContext pParent)
  {
    // The service name is split into its sub names so the chain of parent contexts can be built
    // under each root.
    ComponentName[] names = ComponentName.getComponentName(pConfig.getServiceName()).getSubNames();
    NameContext[] contexts = new NameContext[mRoots.length];
    for (int i = 0; i < mRoots.length; i++) {
      // A parent context is built in every active root, not only the root of the component's own
      // scope; inactive roots stay null in contexts.
      if (mRoots[i] != null)
        contexts[i] = createServiceContext(mRoots[i], names, mNucleus,
                                           mFactory.getNameForScopeIndex(i), i == mDefaultScopeIndex);
    }
    // When no configurator is set, a new MultiRootConfiguratorImpl is made for each component.
    MultiRootServiceConfigurator configurator =
      (mConfigurator != null) ? mConfigurator : new MultiRootConfiguratorImpl();
    configurator.configureService(this, pComponent, pConfig, contexts, true, mNucleus);
  }

  /**
   * Returns the resolver a component of the given scope is configured with:
   * the same roots, relative names starting at pContexts.
   */
  public NameResolver getComponentNameResolver(NameContext[] pContexts, String pServiceName,
                                               String pScope)
  {
    // The new resolver shares these roots, cloned by the constructor, starts relative names at
    // pContexts and always creates missing components.
    MultiRootNameResolver resolver = new MultiRootNameResolver(mNucleus, mFactory, mRoots, pContexts,
                                                               mDefaultScope, true);
    resolver.setConfigurator(mConfigurator);
    // A null scope keeps the default scope the constructor set.
    if (pScope != null)
      resolver.setScopeName(pScope, pScope.equals(mDefaultScope));
    return resolver;
  }

  /**
   * Returns the context in pRoot, the root of the scope pScopeName, that
   * holds the component named by pNames, creating missing contexts.
   */
  public NameContext createServiceContext(NameContext pRoot, ComponentName[] pNames,
                                          ApplicationLogging pLogging, String pScopeName,
                                          boolean pIsDefaultScope)
  {
    // The scope name and default flag are not used here; the single-root overload builds the
    // contexts.
    return createServiceContext(pRoot, pNames, pLogging);
  }

  //-------------------------------------
  // Properties
  //-------------------------------------

  /** Sets what configures the components this resolver creates */
  public void setConfigurator(MultiRootServiceConfigurator pConfigurator)
  {
    mConfigurator = pConfigurator;
  }

  public void setCreate(boolean pCreate)
  {
    mCreate = pCreate;
  }

  /** Sets the root of the scope pIndex */
  public void setRootNameContext(int pIndex, NameContext pRoot)
  {
    // Changes only the current root; restoreOriginalNameContexts undoes it.
    mRoots[pIndex] = pRoot;
  }

  /** Sets the context relative names start from in the scope pIndex */
  public void setNameContext(int pIndex, NameContext pNameContext)
  {
    mNameContexts[pIndex] = pNameContext;
  }

  /**
   * Sets the root of the scope pIndex, also as the one
   * restoreOriginalNameContexts goes back to.
   */
  public void setOriginalRootNameContext(int pIndex, NameContext pRoot)
  {
    // Setting both arrays keeps this root after a later restore.
    mOriginalRoots[pIndex] = pRoot;
    mRoots[pIndex] = pRoot;
  }

  /**
   * Goes back to the roots and contexts the resolver was made with.
   */
  public void restoreOriginalNameContexts()
  {
    // Cloning again keeps later setter calls from altering the saved originals.
    mRoots = mOriginalRoots.clone();
    mNameContexts = mOriginalNameContexts.clone();
  }
}
