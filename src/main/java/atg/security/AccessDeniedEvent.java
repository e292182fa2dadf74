package atg.security;

/**
 * An event that is generated when a user persona is denied access to a resource.
 * 
 * @see SecurityDomain
 */
public class AccessDeniedEvent extends AccessEvent
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/security/AccessDeniedEvent.java#2 $$Change: 768621 $";

  /**
   * Creates a new event.
   *
   * @param pPersona The persona whose access was checked.
   * @param pResourceName The name of the resource whose access was checked.
   * @param pDomain The security domain that generated the event.
   * @param pAccessRight The access right being checked.
   */
  public AccessDeniedEvent (SecurityDomain pDomain, Persona pPersona, 
                            String pResourceName, AccessRight pAccessRight) 
  {
    // Adds no fields of its own; the separate type is what lets listeners tell a denial apart from
    // other access events that carry the same data.
    super(pDomain, pPersona, pResourceName, pAccessRight);
  }
}
