package atg.security;

import java.security.cert.Certificate;

/**
 * Classes implementing this interface can be used to map a user certificate to personae
 * in a user authority.
 *
 **/

public interface CertificateUserAuthority
  extends UserAuthority
{
  /**
   * login adds the matched persona to the given user and returns true. It returns false when no
   * persona matches the certificate.
   */
  public static String CLASS_VERSION = 
   "$Id: //product/DAS/version/10.2/Java/atg/security/CertificateUserAuthority.java#2 $$Change: 768621 $"; 

  /**
  * Gets the persona associated with this certificate, if any can be found, adds it to the user, and returns true.  Otherwise
  * returns false.
  **/
  public boolean login(User pUser, Certificate pCertificate);
 
 /**
  * returns the certificate parser used by this authority.
  **/
  public CertificateParser getCertificateParser();
}
