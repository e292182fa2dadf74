package atg.security;

/**
 * Interface to support queries into a persistent user authority.
 */

public interface QueryUserAuthority extends UserAuthority{

  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/QueryUserAuthority.java#2 $$Change: 768621 $";
    
  /**
   * Get a user Persona by primary key. 
   *
   * @param pKey user primary key.
   * @return the user Persona.
   */
  Persona getUserPersonaByPrimaryKey (Object pKey);
  
  /**
   * Get a user Persona by login name.
   *
   * @param pLogin login name.
   * @return user Persona.
   */
  Persona getUserPersonaByLogin (String pLogin);
  

  /**
   * Get an organization Persona by primary key.
   *
   * @param pPrimaryKey organization primary key.
   * @return the organization Persona.
   */
  Persona getOrganizationPersonaByPrimaryKey (Object pPrimaryKey);

  /**
   * Get an organization Persona by organization path.
   *
   * @param pPath full path of the organization 
   * @return the organization Persona.
   */
  Persona getOrganizationPersonaByPath (String pPath);

  /**
   * Get a role Persona by primary key.
   *
   * @param pPrimaryKey role primary key.
   * @return the Role Persona.
   */
  Persona getRolePersonaByPrimaryKey (Object pPrimaryKey);

  /**
   * Get a role Persona by path.
   *
   * @param pPath full path of the role 
   * @return the role Persona.
   */
  Persona getRolePersonaByPath (String pPath);

}
