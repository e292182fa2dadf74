package atg.webservice;

import atg.security.SecuredObject;
import atg.security.SecurityContext;

/**
 * A secured Nucleus object whose methods are called as web services. A
 * {@link NucleusSecuredWrapper} gives it the security context of each call.
 */
public interface NucleusSecuredObject extends SecuredObject
{
  /** Replaces the context the object is checked in */
  public void setSecurityContext(SecurityContext pContext);

  /** The name of the function the object serves, for its security context */
  public String getFunctionalName();
}
