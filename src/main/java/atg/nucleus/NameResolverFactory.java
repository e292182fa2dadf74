package atg.nucleus;

import atg.nucleus.logging.VariableArgumentApplicationLogging;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

/**
 *  <p>This is implemented by classes that are used to resolve names during
 *     Nucleus configuration.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/nucleus/NameResolverFactory.java#2 $$Change: 768621 $
 */
public
interface NameResolverFactory
  extends VariableArgumentApplicationLogging
{
  
  ////////////////////////////////////////////////////////////////////////////
  // Constants ///////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/NameResolverFactory.java#2 $$Change: 768621 $";

  ////////////////////////////////////////////////////////////////////////////
  // Interface Methods ///////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////

  /**
   *  Used to get an instance of ComponentNameResolver.
   * @return The name resolver used to resolve component names with.
   */
  public
    ComponentNameResolver
  getNameResolver(ResolveNameHelper pHelper, ComponentName pName, boolean pCreate);

  /**
   *  This gets a scope manager given a scope name.
   * @param pScopeName The name of the scope to get the manager for.
   * @return The scope manager that handles this scope.
   */
  public
    ScopeManager
  getScopeManagerForScopeName(String pScopeName);

  /** This function maps a scope manager index into the name of the scope. */
  public
    String
  getNameForScopeIndex(int pIndex);

  /** This function finds the scope index that applies to a given scope. */
  public
    int
  getIndexForScopeName(String pScopeName);

  /**  This function gets the scope managers in use on this resolver factory. */
  public
    ScopeManager[]
  getScopeManagers();
  
  /**
   *  This method is called during resolution.  It takes a scope manager and a
   *    name, a flag telling whether to resolve the name as a context, and returns
   *    the result of resolving the name in the space of the given scope manager.
   */
  public
    Object
  resolveNameUsingScopeManager(ResolveNameHelper pHelper,
                               ScopeManager pScopeManager,
                               ComponentName pName,
                               boolean pResolveContext);

  /**
   *  This method is called at the start of a resolution cycle.
   */
  public
    void
  resetNameResolver(ResolveNameHelper pHelper,
                    ComponentNameResolver pResolver,
                    boolean pCreate);

  /**
   *  This method is called to add a scope manager to the factory.
   */
  public
    void
  addScopeManager(ScopeManager pScopeManager);

} // end of interface NameResolverFactory
