package atg.security;

import java.util.Collection;

/**
 * A Persona represents the personality used during a particular session.
 *
 */

public interface Persona extends java.security.Principal {

  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/Persona.java#2 $$Change: 768621 $";
   
  
  /**
   * Get this Persona's name.
   */
  String getName();


  /**
   * This method returns the UserAuthority associated with the Persona
   */
  UserAuthority getUserAuthority();

  /**
   * Test personas for equality.
   */
  boolean equals(Object pPersona);


  /**
   * Test whether this persona has the specified sub-persona.
   */
  boolean hasPersona(Persona pPersona);



  /**
   * Get the sub-personae.
   */
  Persona[] getSubPersonae();


  /**
   * Set the sub-personae.
   */
  public void setSubPersonae(Persona[] pNewSubs)
    throws InvalidPersonaException;

  /**
   * Add a sub-persona.
   */
  void addSubPersona(Persona pNewSub)
    throws InvalidPersonaException;

  /**
   * remove a sub-persona.
   */
  void removeSubPersona(Persona pOldSub)
    throws InvalidPersonaException;

  /**
   *  This method gets stored attributes on the persona.
   *
   *  @param pAttributeName the name of the attribute
   *  @return Object the object containing the attribute value
   */
  
  Object getAttribute(String pAttributeName);

  /**
   * Return true if subpersonae include a Persona with the specified role.
   */
  boolean hasRole(String pRoleName);


  /**
   * Get access rights from subpersonae.
   */
  Collection getAccessRights();
}
