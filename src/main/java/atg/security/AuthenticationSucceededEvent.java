package atg.security;

/**
 * <p>
 * This class describes a succeeded authentication attempt for a specific user
 * name. See the {@link AuthenticationEvent} base class for details of the
 * source attributes.
 */
public class AuthenticationSucceededEvent extends AuthenticationEvent {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/security/AuthenticationSucceededEvent.java#2 $$Change: 768621 $";

  /**
   * <p>
   * Creates the descriptor for a successful authentication by a specific user
   * name.
   *
   * @param pAuthority   The user authority processing the authentication
   *                     request.
   * @param pSourceName  A name identifying the authority's client issuing the
   *                     request.
   * @param pUserName    The user name being authenticated.
   */
  public AuthenticationSucceededEvent(UserAuthority pAuthority, String pSourceName, String pUserName) {
    // The user name becomes the base event's id, so listeners read it back through getId(). The
    // event adds no fields of its own.
    super(pAuthority, pSourceName, pUserName);
  }
}  // AuthenticationSucceededEvent
