package atg.nucleus;

import atg.naming.NameContext;
import atg.servlet.DynamoHttpServletRequest;

/**
 *
 * A ScopeManager whose managed scope is the global scope.
 *
 */

public class GlobalScopeManager
  implements ScopeManager
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/GlobalScopeManager.java#2 $$Change: 768621 $";

  //---------------------------------------- 
  // Properties
  //---------------------------------------- 
  private Nucleus mNucleus;
  public void setNucleus (Nucleus pNucleus) {
    mNucleus = pNucleus;
  }
  public Nucleus getNucleus () { return mNucleus; }

  //---------------------------------------- 
  // ScopeManager API
  //---------------------------------------- 
  public String getManagedScopeName ()
  {
    // Must match the literal tested in canReferenceOtherScope; change both together.
    return "global";
  }

  /**
   * Creates a scope manager for the given Nucleus.
   */
  public GlobalScopeManager (Nucleus pNucleus) {
    mNucleus = pNucleus;
  }

  /**
   * Return the Nucleus as the root context for a request of this scope.
   *
   */
  public NameContext getRootContextForRequest(DynamoHttpServletRequest pRequest)
  {
    // The request is ignored; every request gets the Nucleus itself as its root.
    return mNucleus;
  }

  public boolean canReferenceOtherScope(ScopeManager pScopeManager)
  {
    // Only another manager of the global scope may be referenced. A null manager throws
    // NullPointerException, but a null scope name just gives false.
    if( "global".equals( pScopeManager.getManagedScopeName() ) ) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * Return a boolean indicating if this particular scope manager
   * inherits the effective scope.
   *
   * @return boolean
   *
   */
   public boolean isInheritsEffectiveScope() {
      // Since we are the global scope manager, we can't inherit 
      // the scope from anybody, so return false.
      return false;
   }

  /**
   * Forwards every call to the Nucleus scope manager. When started, it swaps itself out of its
   * name context.
   */
  public static class GlobalScopeManagerReference
    extends GenericService
    implements ScopeManager
  {
	public GlobalScopeManager getWrapped ()
	{
      // Before start getNucleus() is null, so this and the delegates below throw
      // NullPointerException.
      return getNucleus().getScopeManager();
	}

    /**
	 * Returns the managed scope name
	 *
     * @return java.lang.String
     */
    public String getManagedScopeName ()
    {
      return getNucleus().getScopeManager().getManagedScopeName();
    }

	/**
	 * Returns the root name context for the given request.
	 *
     * @param pRequest The HTTP servlet request
	 * @return The root naming context
     */
    public NameContext getRootContextForRequest(DynamoHttpServletRequest pRequest)
    {
      return getNucleus().getScopeManager().getRootContextForRequest(pRequest);
    }

	/**
	 * Returns true if the given scope manager can be referenced by this scope context
	 *
     * @param pScopeManager
     * @return Whether or not the scope can be referenced
     */
    public boolean canReferenceOtherScope(ScopeManager pScopeManager)
    {
      return getNucleus().getScopeManager().canReferenceOtherScope(pScopeManager);
    }

    /**
     * Replaces this reference in its name context with the Nucleus scope
     * manager, or removes it if there is none.
     */
    public void doStartService()
      throws ServiceException
    {
      GlobalScopeManager scopeMan = this.getNucleus().getScopeManager();
      // Must already be bound, otherwise getNameContext() is null here. With no scope manager the
      // entry is removed instead of replaced.
      if( scopeMan == null )
      {
        vlogDebug("Removing ourself because failed to find scope manager");
        this.getNameContext().removeElement( this.getName() );
      }
      else
      {
        vlogDebug("Replacing ourself with {0} at {1.absoluteName}", scopeMan, this);
        this.getNameContext().putElement( this.getName(), scopeMan );
      }
    }

    /**
     * Returns true if this scope manager inherits the effective scope from its parent.
     * Delegates to the Nucleus scope manager.
     *
     * @return true if this scope manager inherits the effective scope from its parent,
     * false otherwise.
     */
    public boolean isInheritsEffectiveScope()
    {
      return getNucleus().getScopeManager().isInheritsEffectiveScope();
    }
  }
}
