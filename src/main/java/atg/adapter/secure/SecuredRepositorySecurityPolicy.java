package atg.adapter.secure;

import atg.security.AccessControlList;
import atg.security.StandardSecurityPolicy;

/**
 * Resolves ACLs in this order: the object's own ACL, else its descriptor's default ACL, else, for
 * properties only, the descriptor's ACL.
 */
public class SecuredRepositorySecurityPolicy extends StandardSecurityPolicy
{
  //---------------------------------------------------------------------------- 
  // csa versioning - begin
  //---------------------------------------------------------------------------- 

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/secure/SecuredRepositorySecurityPolicy.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------- 
  // csa versioning - end
  //---------------------------------------------------------------------------- 

  //----------------------------------------
  /**
   * Returns the effective {@link AccessControlList} governing the 
   * access to the given <code>Object</code>.  A <code>SecurityPolicy</code> 
   * adapter may implement a policy that determines the effective ACL 
   * from a combination of ACLs.
   * <p>
   *
   * @param pObject A secured <code>Object</code> or object that 
   *   contains a secured object.
   *
   * @return The effective <code>AccessControlList</code>.
   * @exception SecurityException if there is an error in retrieving the ACL.
   */
  public AccessControlList getEffectiveAccessControlList (Object pObject)
       throws atg.security.SecurityException
  {
    // Built only when debug logging is on; every use below sits under the same check.
    String inputParamLogStr=null;
    if (isLoggingDebug()) {
       inputParamLogStr=
             ("SecuredRepositorySecurityPolicy.getEffectiveAccessControlList(" + "\n" +
             "                                pObject=" + pObject + "\n" +
             "                                )" + "\n");
    }
    // This class will place higher precedence on ACLs at the 
    // property level, then the item level, but this functionality 
    // could be adjusted
    if (pObject instanceof SecuredRepositoryObject)
    {
      SecuredRepositoryObject sro = (SecuredRepositoryObject)pObject;

      AccessControlList acl = sro.unsecuredGetAccessControlList();
      // A SecuredRepositoryObject with no ACL of its own takes its descriptor's default ACL when
      // there is one. With a null default it falls through to the checks below.
      if (acl == null) {
        acl = sro.getSecuredObjectDescriptor().getDefaultAccessControlList();
        if (acl != null) {
          if (isLoggingDebug()) {
              logDebug(inputParamLogStr +
                  "    SecuredRepositoryObject's ACLs not defined returning its descriptor's default ACLs.");
          }
          return acl;
        }
      }
    }
    
    // A property reaches here either with its own ACL or with no descriptor default. In the second
    // case the descriptor's ACL is returned even when it is null, and the standard policy is never
    // consulted for properties.
    if (pObject instanceof SecuredRepositoryProperty)
    {
      SecuredRepositoryProperty srp = (SecuredRepositoryProperty) pObject;
      // get the ACL for the property
      AccessControlList acl = srp.unsecuredGetAccessControlList ();
      
      if (acl != null) {
        if (isLoggingDebug()) {
          logDebug(inputParamLogStr +
              "    Returning SecuredRepositoryProperty's ACLs.");
        }
        return acl;
      }
      else {
        if (isLoggingDebug()) {
          logDebug(inputParamLogStr +
              "    No ACLs set for the property, returning its descriptor's ACLs.");
        }
        // return the ACL for the descriptor 
        return srp.getSecuredObjectDescriptor().unsecuredGetAccessControlList();
      }
    }
    // If this is not a property, treat it as a SecureObject
    if (isLoggingDebug()) {
      logDebug(inputParamLogStr +
          "    Returning object's ACLs.");
    }
    // Other objects, and secured objects that are not properties when they have their own ACL or
    // no default, get the standard policy's result.
    return super.getEffectiveAccessControlList(pObject);
  }
}
