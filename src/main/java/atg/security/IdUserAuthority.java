package atg.security;

/**
 * Resolves personae from a login ID alone, with no password. A false return means the login is
 * unknown, not that it was refused.
 */
public interface IdUserAuthority extends UserAuthority
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/security/IdUserAuthority.java#2 $$Change: 768621 $";

  /**
   * Establish <i>pUser</i>'s personae as those associated with the given login
   * ID string <i>pLogin</i>.
   * @param pUser A <code>User</code> instance to which personae will be assigned.
   * @param pLogin A login ID string.
   * @return <code>true</code> for success, or <code>false</code> for unknown <i>pLogin</i>.
   */
  boolean setPersonaeFor (User pUser, String pLogin);
}
