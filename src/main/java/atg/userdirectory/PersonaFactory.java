package atg.userdirectory;

import atg.security.Persona;

/**
 * Allows creation of appropriately Cacheable Persona objects of the appropriate type.
 */
public interface PersonaFactory {

  public static final String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/userdirectory/PersonaFactory.java#2 $$Change: 791340 $";
  
  /**
   * Creates the Persona for loginName on behalf of uAuthority.
   */
  public Persona createPersona (String loginName, UserDirectoryUserAuthority uAuthority);
  
}
