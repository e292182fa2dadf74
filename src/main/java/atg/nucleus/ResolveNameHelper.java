package atg.nucleus;

import atg.naming.NameContext;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

//-------------------------------------------------------------------------
/**
 * The following is used as a mechanism to cache the name resolver used to 
 * resolve names with respect to a target scope.  This can be implemented and 
 * used by the resolve name mediator for activation windows, servlet requests
 * and possibly other mediators that one might want to resolve names in 
 * respect to some scope.
 *
 * The reason for this interface is to give the scope name resolver factory 
 * a chance to cache name resolvers in respect to a scope on an activation 
 * window, request or any other thing that can cache their state to a scope.
 *
 * The helper is for the current resolve operation and can not be garuanteed
 * to be around for the next resolve name and thus you can't just ask some
 * other object to store this per request.
 **/
public interface ResolveNameHelper
{
  /**
   * RequestComponentCache treats a cached entry as stale when getRootContextForScope(String)
   * returns a different instance than at caching time. Returning a new instance on every call
   * would therefore invalidate every entry. RequestScopeManager stores its root with
   * cacheScopeRootContext and reads it back with getCachedRootContextForScope. A null from the
   * latter makes it create a new request scope.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ResolveNameHelper.java#2 $$Change: 768621 $";

  /**
   * Stores the scope to the root name context map.
   **/
  public void cacheScopeRootContext (String pScopeName, NameContext pContext);

  /**
   * Used to retrieve the cached element in the map or null if not present or
   * the retrieval is not supported.
   * @param - The name of the scope to retrieve.
   */
  public NameContext getCachedRootContextForScope (String pScopeName);

  /**
   * Stores the scope to the name resolver map.
   * @param - The name of the scope.
   * @param - The name resolver.
   **/
  public void cacheScopeNameResolver (String pScopeName, ComponentNameResolver pResolver);
  
  /**
   * Used to retrieve the cached element in the map or null if not present or
   * the retrieval is not supported.
   * @param - The name of the scope.
   **/
  public ComponentNameResolver getCachedNameResolverForScope (String pScopeName);

  /**
   * Answers the root name context for the scope provided by 
   * the scope manager.
   * @param - The scope manager of the scope to retrieve.
   **/
  public NameContext getRootContextForScope (ScopeManager pSManager);

  /**
   * Answers the root name context for the scope provided by 
   * the scope root context map.
   * @param - The name of the scope to retrieve.
   **/
  public NameContext getRootContextForScope (String pScopeName);

  /**
   * Returns the Component Name by which our rootcontext is known by.
   * Returns null if our rootcontext is treated as /.
   **/
  public ComponentName getContextNamePath();
  
  /**
   * Retrieves an object from the provided scope with the components name.
   * @param - that is the name of the component.
   * @param - that is the scope to retrieve from.
   * @param - indiates if the result should be resolved.
   * @return The component object.
   **/
  public Object resolveNameInScope (ComponentName pName, String pScopeName, 
                                    boolean pResolveContext);
  
  /**
   * Retrieves an object from the the component name using the objects scope
   * mapping to specify the scope to use on fetching the component.
   * @param - that is the name of the component.
   * @param - indiates if the result should be resolved.
   * @return The component object.
   **/
  public Object resolveName (ComponentName pName, boolean pResolveContext);

  /**
   * This method should answer the boolean value if the name resolver should
   * be cached for this scope name.  Some scopes such as a session context
   * are volitle such that the contexts are swapped in and out of the 
   * thread context.
   * @param - The scope of the name resolver.
   * @return Return is the resolver cachable.
   **/
  public boolean shouldCacheNameResolverForScope (String pScopeName);

}
