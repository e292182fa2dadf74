/*
 * Holds the JNDI environment entries handed to an InitialContext; since it is a Hashtable, any
 * Context key can be put directly, and the two setters only store the security principal and
 * credentials under their standard keys.
 */
package atg.service.resourcepool;

import java.util.Hashtable;

import javax.naming.Context;

/**
 * A JNDI environment, as a component: the Hashtable handed to an
 * InitialContext, with setters for the entries callers change.
 */
public class JNDIEnvironment extends Hashtable<String, Object> {

  /** Sets Context.SECURITY_PRINCIPAL, the name to bind as. */
  public void setSecurityPrincipal(String pPrincipal) {
    put(Context.SECURITY_PRINCIPAL, pPrincipal);
  }

  /** Sets Context.SECURITY_CREDENTIALS, the password to bind with. */
  public void setSecurityCredentials(Object pCredentials) {
    put(Context.SECURITY_CREDENTIALS, pCredentials);
  }
}
