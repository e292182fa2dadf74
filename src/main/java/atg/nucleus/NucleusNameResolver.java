/*
 * Carries the root, the starting context and the create flag for one configuration pass. It hands
 * lookups to Nucleus.resolveName with itself as the resolver. Every component created on the way
 * is configured by a child resolver over the same root, whose relative names start at that
 * component's parent. Lookups that find nothing fall back to the name resolver chain. The recorded
 * object and property let the Nucleus's property filter decide whether a failed reference may pass
 * quietly.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

/**
 * Resolves component names for a component being configured: absolute
 * names from a root context, relative ones from a name context (the parent
 * of the component). A name that resolves to nothing is passed on to the
 * name resolver chain, if one is set.
 */
public class NucleusNameResolver
  implements ComponentNameResolver
{
  Nucleus mNucleus;
  NameContext mRoot;
  NameContext mNameContext;
  /**
   * With false, lookups only find components that are already bound.
   */
  boolean mCreate;
  String mScopeName;
  /**
   * Defaults to true; setScopeName changes both scope fields together, and configureComponent
   * copies them to child resolvers.
   */
  boolean mIsDefaultScope = true;
  NameResolverChain mNameResolverChain;

  /** The component and property being configured, for the property filter */
  Object mConfiguredObject;
  String mConfiguredPropertyName;

  //-------------------------------------
  /**
   * @param pNucleus the Nucleus that creates missing components
   * @param pRoot the context absolute names start from
   * @param pNameContext the context relative names start from
   * @param pCreate true to create components that are not bound yet
   */
  public NucleusNameResolver(Nucleus pNucleus, NameContext pRoot, NameContext pNameContext,
                             boolean pCreate)
  {
    mNucleus = pNucleus;
    mRoot = pRoot;
    mNameContext = pNameContext;
    mCreate = pCreate;
  }

  /**
   * A resolver whose root is the Nucleus.
   */
  public NucleusNameResolver(Nucleus pNucleus, NameContext pNameContext, boolean pCreate)
  {
    // The Nucleus serves as both the root and the creator.
    this(pNucleus, pNucleus, pNameContext, pCreate);
  }

  //-------------------------------------
  public Object resolveName(String pName)
  {
    return resolveName(ComponentName.getComponentName(pName));
  }

  public Object resolveName(ComponentName pName)
  {
    Object result = null;
    // A null root stands for the Nucleus; with neither a root nor a context, only the chain is
    // asked.
    if (mRoot != null || mNameContext != null)
      result = mNucleus.resolveName(pName, mRoot != null ? mRoot : mNucleus, mNameContext, mCreate,
                                    this);
    // The chain sees only names the tree couldn't resolve, including names with no configuration.
    if (result == null && mNameResolverChain != null)
      result = mNameResolverChain.resolveName(pName);
    return result;
  }

  /**
   * Resolves pName as a name context.
   * @return the context, or null if the name is not bound to one
   */
  public Object resolveContextComponentName(ComponentName pName)
  {
    Object result = resolveName(pName);
    // Anything bound that isn't a context counts as not found.
    return (result instanceof NameContext) ? result : null;
  }

  /**
   * Configures pComponent, a new component of pParent made while resolving
   * a name, with a resolver over the same root whose relative names start
   * at pParent.
   */
  protected void configureComponent(Object pComponent, Configuration pConfig, NameContext pParent)
  {
    // The child resolver always creates, and its relative names start at pParent, so a new
    // component's references resolve from its own folder.
    NucleusNameResolver resolver = new NucleusNameResolver(mNucleus, mRoot != null ? mRoot : mNucleus,
                                                           pParent, true);
    // The scope carries over, so nested components are configured in the same scope.
    resolver.setScopeName(mScopeName, mIsDefaultScope);
    pConfig.configureService(pComponent, resolver, mNucleus);
  }

  //-------------------------------------
  /**
   * Sets the scope this resolver resolves in, and whether that is the
   * default (global) scope.
   */
  public void setScopeName(String pScopeName, boolean pIsDefaultScope)
  {
    mScopeName = pScopeName;
    mIsDefaultScope = pIsDefaultScope;
  }

  public void setRootNameContext(NameContext pRoot)
  {
    mRoot = pRoot;
  }

  public void setNameContext(NameContext pNameContext)
  {
    mNameContext = pNameContext;
  }

  public void setNameResolverChain(NameResolverChain pChain)
  {
    mNameResolverChain = pChain;
  }

  //-------------------------------------
  /**
   * Returns the context in pRoot that holds the component whose name is
   * made of pNames, creating missing contexts on the way.
   * @return the parent context, or null if one of the names is bound to
   * something that is not a context
   */
  public NameContext createServiceContext(NameContext pRoot, ComponentName[] pNames,
                                          ApplicationLogging pLogging)
  {
    NameContext ctx = pRoot;
    // Stops before the last name, which is the component itself. Example: names a, b, c walk a,
    // then b, and return b, each created if missing.
    for (int i = 0; i < pNames.length - 1; i++) {
      String name = pNames[i].getName();
      // Empty names from doubled slashes are skipped.
      if (name.length() == 0)
        continue;
      // Each step resolves relative to the context reached so far and is created with this
      // resolver if unbound.
      Object child = mNucleus.resolveName(pNames[i], pRoot, ctx, true, this);
      if (!(child instanceof NameContext)) {
        if (pLogging != null && pLogging.isLoggingError())
          pLogging.logError("Can't create the context " + name + " in " + mNucleus.getAbsoluteName(ctx));
        return null;
      }
      ctx = (NameContext) child;
    }
    return ctx;
  }

  //-------------------------------------
  /**
   * Records the component and property being configured, which the
   * Nucleus's ConfigurationPropertyFilter is asked about.
   */
  public void setConfiguredProperty(Object pObject, String pPropertyName)
  {
    mConfiguredObject = pObject;
    mConfiguredPropertyName = pPropertyName;
  }

  /**
   * True if the property being configured is one the Nucleus's
   * ConfigurationPropertyFilter filters, so that its references to
   * pComponentName may fail silently.
   */
  public boolean isFilteredComponent(String pComponentName)
  {
    ConfigurationPropertyFilter filter = mNucleus.getConfigurationPropertyFilter();
    // With no filter nothing is filtered; the answer depends on the recorded object and property,
    // not on pComponentName.
    return filter != null && filter.shouldFilterProperty(mConfiguredObject, mConfiguredPropertyName);
  }
}
