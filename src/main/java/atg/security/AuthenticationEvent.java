package atg.security;

/**
 * <p>
 * This class describes an attempt to authenticate a specific user by a
 * specific authority. This is the base class for the success and
 * failure events.
 */
public class AuthenticationEvent extends UserAuthorityEvent {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/security/AuthenticationEvent.java#2 $$Change: 768621 $";

  /**
   * Name of the authority's client that issued the request.
   */
  private String mSourceName;

  /**
   * Identifier being authenticated; the subclasses pass the user name here, so getId returns it.
   */
  private String mId;

  /**
   * <p>
   * Creates a new authentication event descriptor.
   *
   * @param pAuthority The user authority processing the authentication
   *        request.
   * @param pSourceName A name identifying the authority's client issuing the
   *        request.
   * @param pId The user identifcation being authenticated.
   */
  public AuthenticationEvent(UserAuthority pAuthority, String pSourceName, String pId) {
    // The authority goes to the base event. Source name and id are kept here as given and may be
    // null.
    super(pAuthority);
    mSourceName = pSourceName;
    mId = pId;
  }

  /**
   * <p>
   * Returns the user identification being authenticated.
   *
   * <p>
   * The meaning of this ID depends on the specific user authority. It may be a
   * name, number, or application-defined identifier.
   *
   * <p>
   * null is returned if the user identification is not available.
   *
   * @return Returns the user identification being authenticated.
   */
  public String getId() {
    return mId;
  }

  /**
   * <p>
   * Returns the client's name
   *
   * @return Returns the client's name
   */
  public String getSourceName() {
    return mSourceName;
  }
}  // AuthenticationEvent
