package atg.security;

import java.security.Principal;

/**
 * Interface to support authorization based on Persona and java.security.Principal objects.
 */

public interface PrincipalUserAuthority extends UserAuthority{

/**
 *  This constant 
 */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/PrincipalUserAuthority.java#2 $$Change: 768621 $";
        
  /**
   * Get the Java principal associated with this Persona.
   * @param pPersona
   * @return the Java principal associated with this Persona, or null if no such
   * principal exists.
   */
  public Principal getPrincipalForPersona (Persona pPersona) throws SecurityException;
  

  /**
   * Get the Persona associated with this Java principal.
   * @param pPrincipal a java.security.Principal
   * @return the Persona associated with the specified Java principal, or null
   * if no such persona exists.
   */
  public Persona getPersonaForPrincipal (Principal pPrincipal) throws SecurityException;
}
