package atg.security;

/**
 * Interface to define a proxy for the Personae which belong to another user
 * authority
 */

public interface ProxyUserAuthority extends UserAuthority {

  /**
   *  This constant 
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/ProxyUserAuthority.java#2 $$Change: 768621 $";


  /**
   * Returns the actual User Authority.
   */
  public UserAuthority getUserAuthority();

  /**
   * Sets the actual User Authority.
   */
  public void setUserAuthority(UserAuthority pAuthority);

}
