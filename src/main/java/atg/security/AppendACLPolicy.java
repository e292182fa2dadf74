package atg.security;

/**
* When getEffectiveAccessControlList is called on this policy, it calls
* getEffectiveAccessControlList on StandardSecurityPolicy to get the ACL, 
* and then gets an ACL from getAdditionalACL and appends it, then returns the
* result.
*/
public abstract class AppendACLPolicy 
  extends StandardSecurityPolicy  {
  public static String CLASS_VERSION = 
  "$Id: //product/DAS/version/10.2/Java/atg/security/AppendACLPolicy.java#2 $$Change: 768621 $";

  /**
  * returns the ACL to append.
  **/
  protected abstract AccessControlList getAdditionalACL(Object pSecuredObject);


  /**
   * Returns the standard ACL combined with the additional ACL, or null if
   * neither exists.
   *
   * @param pSecuredObject 
   * @exception SecurityException 
   **/
  public AccessControlList getEffectiveAccessControlList(Object pSecuredObject) 
    throws SecurityException {

    // The standard policy's ACL comes first, and the additional ACL is appended after it.
    AccessControlList acl = super.getEffectiveAccessControlList(pSecuredObject);
    if (isLoggingDebug()) {
      if (acl == null) {
        logDebug("ACL from standard security policy is null");
      } else {
        logDebug("ACL from standard security policy is " + acl);
      }
    }
     
    // Subclasses may return null to add nothing.
    AccessControlList appendAcl = getAdditionalACL(pSecuredObject);
    if (isLoggingDebug()) {
      if (appendAcl == null) {
        logDebug("ACL from AppendACL is null");
      } else {
        logDebug("ACL from AppendACL is " + appendAcl);
      }
    }
     
    // Both present gives a combined list, one present is returned as it is, and neither gives
    // null.
    if (appendAcl != null) {
      if (acl != null) {
        acl = new AccessControlList(acl, appendAcl);
      } else {
        acl = appendAcl;
      }
    }
    
    if (isLoggingDebug()) {
       if (acl != null) {
         logDebug("Final ACL  is " + acl);
       }
    }
   
     return acl;
  }
}  // AppendACLPolicy
