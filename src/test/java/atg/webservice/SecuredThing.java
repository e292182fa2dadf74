/*
 * Gives the wrapper tests a minimal NucleusSecuredObject. Access checks go to the policy given at
 * construction, passing this object and a null second argument. The security context starts as a
 * plain SecurityContext whose secured object is this instance, and setSecurityContext swaps it.
 * The ACL lives in the public mAcl field, shared by the secured and unsecured accessors. Owners
 * are unsupported: their setters ignore input, and their getters, like the container getter,
 * return null.
 */
package atg.webservice;

import atg.security.AccessControlList;
import atg.security.AccessRight;
import atg.security.Persona;
import atg.security.SecuredContainer;
import atg.security.SecurityContext;
import atg.security.StandardSecurityPolicy;

/** A secured object for the tests: its ACL is a field, its access the policy's answer */
public class SecuredThing implements NucleusSecuredObject {
  public AccessControlList mAcl;
  public StandardSecurityPolicy mPolicy;
  SecurityContext mContext = new SecurityContext(null, new AccessRight[0], null, this);

  public SecuredThing(StandardSecurityPolicy pPolicy) { mPolicy = pPolicy; }
  public boolean hasAccess(AccessRight pRight) throws atg.security.SecurityException {
    return mPolicy.hasAccess(this, null, pRight);
  }
  public SecurityContext getSecurityContext() { return mContext; }
  public void setSecurityContext(SecurityContext pContext) { mContext = pContext; }
  public String getFunctionalName() { return "things"; }
  public AccessControlList getAccessControlList() { return mAcl; }
  public void setAccessControlList(AccessControlList pAcl) { mAcl = pAcl; }
  public boolean supportsAccessControlList() { return true; }
  public Persona getOwner() { return null; }
  public void setOwner(Persona pOwner) { }
  public boolean supportsOwner() { return false; }
  public AccessControlList unsecuredGetAccessControlList() { return mAcl; }
  public void unsecuredSetAccessControlList(AccessControlList pAcl) { mAcl = pAcl; }
  public Persona unsecuredGetOwner() { return null; }
  public void unsecuredSetOwner(Persona pOwner) { }
  public SecuredContainer[] unsecuredGetContainers() { return null; }
}
