/*
 * Makes scope lookup always return a manager. When a scope name has no scope manager in the map, a
 * NoOpScopeManager for that name is created and passed to addScopeManager. The no-op manager
 * allows references to any other scope. It takes its root name context from the request's cached
 * root for the scope when there is one, otherwise from the context set on it. It treats only the
 * scope named prototype as inheriting the effective scope.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.servlet.DynamoHttpServletRequest;

/**
 * A MultiRootNameResolverFactory that creates and registers a no-op
 * scope manager for any scope name that has no scope manager yet.
 **/
public class DummyMultiRootNameResolverFactory 
     extends MultiRootNameResolverFactory
{
  //-------------------------------------
  /**
   * Class version string
   */
  public static String CLASS_VERSION = 
     "$Id: //product/DAS/version/10.2/Java/atg/nucleus/DummyMultiRootNameResolverFactory.java#2 $$Change: 768621 $";

  //-------------------------------------
  public DummyMultiRootNameResolverFactory()
  {
    setAddingScopeManagersAllowed(true);
  }
  
  @Override
  public ScopeManager getScopeManagerForScopeName(String pName)
  {
    ScopeManager scopeMan = getNameToScopeManagerMap().get(pName);
    
    if (scopeMan == null) {
      scopeMan = new NoOpScopeManager(pName);
      addScopeManager(scopeMan, false);
    }

    return scopeMan;
  }


  static public class NoOpScopeManager implements ScopeManager {
    String mScopeName;
    NameContext mRootNameContext;

    public NoOpScopeManager(String pScopeName) { 

      mScopeName = pScopeName; 
    }

    public boolean canReferenceOtherScope(ScopeManager pScopeManager){ 
      return true; 
    }

    public String getManagedScopeName(){
      return mScopeName; 
    }

    public void setRootNameContext(NameContext pRootNameContext){
      mRootNameContext = pRootNameContext;
    }

    public NameContext getRootContextForRequest(DynamoHttpServletRequest pRequest){
      NameContext ncResult = null;
      ncResult = pRequest.getResolveNameHelper().getCachedRootContextForScope(getManagedScopeName()); 
      if (ncResult == null)
        ncResult = mRootNameContext;
      // The check is on the stored context, not ncResult, so the warning prints whenever no root
      // context was set, even if the request cache supplied one.
      if (mRootNameContext == null) {

        System.err.println("Missing root name context for fake NoOpScopeManager " + getManagedScopeName());
      }
      return ncResult;
    }
    
    public boolean isInheritsEffectiveScope() {
      if ("prototype".equals(mScopeName)) {
        return true;
      }
      return false;
    }
  }
  
}
