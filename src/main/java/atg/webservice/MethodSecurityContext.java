/*
 * Carries one method call's names and arguments on top of its parent context's rights, rights map
 * and secured object, for a security policy to inspect; a null parent leaves all three null.
 */
package atg.webservice;

import atg.security.SecurityContext;

import java.util.Map;

/**
 * The security context of one method call on a secured Nucleus object: the
 * object's own context (the parent, whose rights and object it keeps),
 * with the function, component and method called and the call's arguments
 * by name, for a security policy to read.
 */
public class MethodSecurityContext extends SecurityContext
{
  private final String mFunctionalName;
  private final String mComponentName;
  private final String mMethodName;
  private final Map mArgs;

  public MethodSecurityContext(SecurityContext pParent, String pFunctionalName,
                               String pComponentName, String pMethodName, Map pArgs)
  {
    super(pParent,
          (pParent == null) ? null : pParent.getAccessRights(),
          (pParent == null) ? null : pParent.getAccessRightsMap(),
          (pParent == null) ? null : pParent.getSecuredObject());
    mFunctionalName = pFunctionalName;
    mComponentName = pComponentName;
    mMethodName = pMethodName;
    // The map is kept as given, not copied, so later changes to it show through getArgs.
    mArgs = pArgs;
  }

  /** The call's arguments, by parameter name */
  public Map getArgs()
  {
    return mArgs;
  }

  /** e.g. <code>call of /atg/Service.update (profile service)</code> */
  public String toString()
  {
    return "call of " + mComponentName + "." + mMethodName + " (" + mFunctionalName + ")";
  }
}
