package atg.security;

/**
 * A generic security event.
 * 
 * @see SecurityDomain
 */
public class AccessEvent extends SecurityDomainEvent
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/security/AccessEvent.java#2 $$Change: 768621 $";

  // PRIVATE PROPERTIES

  // Attributes
 
  private Persona mPersona;
  private String mResourceName;
  private AccessRight mAccessRight;

  /**
   * Creates a new event.
   *
   * @param pDomain The security domain that generated the event.
   * @param pPersona The persona whose access was checked.
   * @param pResourceName The name of the resource whose access was checked.
   * @param pAccessRight The access right being checked.
   */
  public AccessEvent (SecurityDomain pDomain, Persona pPersona, 
                      String pResourceName, AccessRight pAccessRight) 
  {
    // The domain goes to the superclass; the persona, resource name and right are stored as given,
    // without null checks.
    super(pDomain);
    mPersona = pPersona;
    mResourceName = pResourceName;
    mAccessRight = pAccessRight;
  }

  /**
   * Returns the persona whose access was checked.
   *
   * @return The persona whose access was checked.
   */
  public Persona getPersona ()
  {
    // May be null, since the constructor accepts any value for each field.
    return mPersona;
  }

  /**
   * Returns the name of the resource whose access was checked.
   *
   * @return The name of the resource whose access was checked.
   */
  public String getResourceName ()
  {
    return mResourceName;
  }

  /**
   * Returns the access right that was checked.
   *
   * @return The access right that was checked.
   */
  public AccessRight getAccessRight ()
  {
    return mAccessRight;
  }

}
