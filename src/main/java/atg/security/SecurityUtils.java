/*
 * Static helpers that print personae, compare and unwrap user authorities, and check a password
 * through a login authority without touching a real user.
 */
package atg.security;

/**
 * Helpers of the security framework.
 */
public class SecurityUtils
{
  /**
   * A persona and its sub-personae as text, e.g.
   * <code>atg.security.GenericPersona[test(atg.security.GenericPersona[sub1])]</code>.
   */
  public static String personaToString(Persona pPersona)
  {
    return new PersonaPrinter(pPersona).toString();
  }

  /**
   * True if both are the same authority: the same object, or two authorities
   * of the same name (as an authority read back from a stream is).
   */
  public static boolean compareUserAuthorities(UserAuthority pFirst, UserAuthority pSecond)
  {
    // The identity test also covers two nulls; after it, a single null never matches.
    if (pFirst == pSecond)
      return true;
    if (pFirst == null || pSecond == null)
      return false;
    String name = pFirst.getUserAuthorityName();
    // Names decide otherwise, so two distinct authorities that are both named null never compare
    // equal.
    return name != null && name.equals(pSecond.getUserAuthorityName());
  }

  /**
   * The authority that does the work behind pAuthority: a proxy authority
   * is followed to the authority it stands for.
   */
  public static UserAuthority baseUserAuthority(UserAuthority pAuthority)
  {
    UserAuthority authority = pAuthority;
    // Follows proxies one hop at a time and stops on a null target, on a proxy that points to
    // itself, or on one that points back to the start. For example, proxy A to proxy B to plain C
    // yields C.
    while (authority instanceof ProxyUserAuthority) {
      UserAuthority next = ((ProxyUserAuthority) authority).getUserAuthority();
      if (next == null || next == authority || next == pAuthority)
        break;
      authority = next;
    }
    return authority;
  }

  /**
   * True if pAuthority accepts pPassword for pLogin. The check logs a
   * throwaway user in, so no user's personae change.
   *
   * @param pHashKey the hash key of the password hasher, or null
   * @param pSalt a salt taken from the user's record; when given, it is the hash key
   */
  public static boolean checkAuthenticationByPassword(LoginUserAuthority pAuthority, String pLogin,
                                                      String pPassword, Object pHashKey, String pSalt)
  {
    // A salt, when present, replaces the hash key rather than being combined with it.
    return pAuthority.login(new User(), pLogin, pPassword, (pSalt != null) ? pSalt : pHashKey);
  }
}
