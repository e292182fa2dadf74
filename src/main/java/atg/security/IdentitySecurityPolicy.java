package atg.security;

import atg.core.util.StringUtils;

import java.util.ArrayList;

/**
 * This SecurityPolicy class grants access based on the user's identity.
 * It checks the ACL of a SecuredObject, and then the User's personae
 * within the UserAuthority.
 * <p>
 * If the ACL decides access, then the result of StandardSecurityPolicy's
 * check is used.
 * <p>
 * Otherwise, or if there is no ACL, the user is denied access if it has any
 * persona in the mDenied set, and granted access if it has any persona in the
 * mAllowed set.  Users with neither are denied access.
 **/

public class IdentitySecurityPolicy extends StandardSecurityPolicy
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/IdentitySecurityPolicy.java#2 $$Change: 768621 $";

  // Construction Data
  private UserAuthority mAuthority;

  // Runtime data
  private Persona[] mAllowed;
  private Persona[] mDenied;

  public UserAuthority getUserAuthority()
  {
    return mAuthority;
  }
  
  /**
   * Set this before setAllowed and setDenied, because they resolve names through this authority.
   * Changing it later does not re-resolve the stored lists.
   */
  public void setUserAuthority(UserAuthority pAuthority)
  {    
    mAuthority = pAuthority;
  }
  
  /**
   * Built from the resolved personae, so names the authority did not know are absent. With only
   * "admin" known, setAllowed("admin, nobody") reads back as "admin". Before any setAllowed call
   * this returns "".
   */
  public String getAllowed()
  {
    StringBuffer sb = new StringBuffer();
    if (mAllowed == null)
      return sb.toString();
    for(int i=0; i<mAllowed.length; i++){
      if (i > 0)
        sb.append(',');
      sb.append(mAllowed[i].getName());
    }
    return sb.toString();
  }

  public void setAllowed(String pIdentityList)
  {
    String[] personaNames = StringUtils.splitStringAtCharacter(pIdentityList, ',');
    ArrayList allowedList = new ArrayList(personaNames.length);

    for (int i = 0; i < personaNames.length; i++){
      // Names are trimmed, so "a, b" and "a,b" resolve the same way. Unknown names are dropped
      // silently rather than raising an error.
      Persona persona = mAuthority.getPersona(personaNames[i].trim());
      if(persona != null)
        allowedList.add(persona);
    }

    // Replaces the whole allowed set; a later call does not merge with earlier ones.
    mAllowed = (Persona[])allowedList.toArray(new Persona[allowedList.size()]);
  }


  public String getDenied()
  {
    StringBuffer sb = new StringBuffer();
    if (mDenied == null)
      return sb.toString();
    for(int i=0; i<mDenied.length; i++){
      if (i > 0)
        sb.append(',');
      sb.append(mDenied[i].getName());
    }
    return sb.toString();
    
  }

  /**
   * Works like setAllowed: names are trimmed, unknown names are dropped, and the previous denied
   * set is replaced.
   */
  public void setDenied(String pIdentityList)
  {
    String[] personaNames = StringUtils.splitStringAtCharacter(pIdentityList, ',');
    ArrayList deniedList = new ArrayList(personaNames.length);

    for (int i = 0; i < personaNames.length; i++){
      Persona persona = mAuthority.getPersona(personaNames[i].trim());
      if(persona != null)
        deniedList.add(persona);
    }

    mDenied = (Persona[])deniedList.toArray(new Persona[deniedList.size()]);
  }

  /**
   * Returns true if the given User instance has access per this policy.
   * Otherwise, returns false.
   **/
  protected boolean identityHasAccess(User pUser)
  {
    // Check for explicit denial first.
    if(mDenied != null){
      // All denials are checked before any allowance, so a user holding both an allowed and a
      // denied persona is refused.
      for(int i=0; i<mDenied.length; i++){
        if(pUser.hasPersona(mDenied[i]))
          return false;
      }
    }

    // Then see if any allowed persona matches.
    if(mAllowed != null){
      // One matching allowed persona is enough. A user with no personae, such as an anonymous one,
      // falls through to a refusal.
      for(int i=0; i<mAllowed.length; i++){
        if(pUser.hasPersona(mAllowed[i])){
          return true;
        }
      }
    }

    // Otherwise, no access given.
    return false;
  }

  /**
   * Determine whether user has access for the given object and access right.
   * @param pObject       - Object for which access is being tested.
   * @param pUser         - user making access attempt.
   * @param pRight        - right being checked.
   * @throws SecurityException
   **/

  public boolean hasAccess(Object pObject, User pUser, AccessRight pRight)
    throws SecurityException
  {
    // Only SecuredObject instances can be checked. Anything else, including null, throws instead
    // of returning false.
    if(pObject == null || !(pObject instanceof SecuredObject))
      throw new InvalidResourceException();

    // Whether the object has an ACL decides if checkAccess is consulted at all. Without one, only
    // the persona lists apply.
    AccessControlList acl = ((SecuredObject)pObject).unsecuredGetAccessControlList();

    if (acl != null){

      // If there is an ACL, use the result of StandardSecurityPolicy's check:
      // 0 falls back to the identity check, 1 allows, 2 denies.

      switch (checkAccess(pObject, pUser, pRight)){
        case 0:{
          return identityHasAccess(pUser);
        }
        case 1:{
          return true;
        }
        case 2:{
          return false;
        }
        // Any result other than 0, 1 or 2 denies access.
        default:{
          return false;
        }
      }
    } else {

      // If no ACL
      return identityHasAccess(pUser);
    }
  }
}


/* BeanInfo
###############################################################################

Name: IdentitySecurityPolicy

Implements IdentitySecurityPolicy which has these supplementary properties:
  userAuthority    |Must be set and must be an ACL-capable UserAuthority.
  allowed          |Comma-separated list of Users, Groups or Roles
                   |that should be given access.  Non-named (non-authenticated)
                   |users have no persona according to the UserAuthority.  If
                   |a User in this list has a Denied persona, then their access
                   |will be denied.
                   | DEFAULT: empty (public cannot access)
  denied           |Comma-separated list of Users, Groups or Roles
                   |that should be denied access.  Users with any of these
                   |personae will be denied access.
                   | DEFAULT: empty (no explicit denials)
 
###############################################################################
*/
