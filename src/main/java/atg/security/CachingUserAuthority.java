package atg.security;

/**
* This interface is implemented by User Authorities that perform some 
* caching of queries and roles, so that information can be invalidated or reloaded.
**/
public interface CachingUserAuthority {
  
  /**
   * BasicIdentityManager calls invalidatePersona for each of a user's personae both before and
   * after it changes them.
   */
  public static String CLASS_VERSION = 
  "$Id: //product/DAS/version/10.2/Java/atg/security/CachingUserAuthority.java#2 $$Change: 768621 $";

  /**
  * Invalidates any cached information relating to this persona, including cached search results, and role information.
  * @param pPersona
  **/
  public void invalidatePersona(Persona pPersona);

  /**
  * Invalidates all cached information
  **/
  public void invalidateAllPersonae();
}  // CachingUserAuthority
