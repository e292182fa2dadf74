/*
 * Describes a manager for one named scope. It can give the root NameContext for a request, say
 * whether another scope manager may be referenced from this one, and report whether it inherits an
 * effective scope.
 */
package atg.nucleus;

import atg.naming.NameContext;
import atg.servlet.DynamoHttpServletRequest;

public interface ScopeManager
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ScopeManager.java#3 $$Change: 768621 $";

  public String getManagedScopeName ();
 
  public NameContext getRootContextForRequest ( DynamoHttpServletRequest pRequest );
  
  public boolean canReferenceOtherScope(ScopeManager pOtherScope);
  
  public boolean isInheritsEffectiveScope ();
  
}
