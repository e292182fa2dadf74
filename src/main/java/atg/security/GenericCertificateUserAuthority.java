/*
 * Logs a user in from an X.509 certificate by turning the subject DN into a map of attribute type
 * to value, choosing a profile id from that map, and adding the persona of that id to the user.
 * The persona comes from the configured user authority. findProfileIdFromDN is protected, so a
 * subclass can pick the id another way; by default the CN is the id. When no other authority is
 * set, this class answers persona lookups itself and makes a fresh persona named by the id on
 * every call.
 */
package atg.security;

import atg.nucleus.GenericService;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;

/**
 * Logs users in by X.509 certificate: the subject DN of the certificate is parsed into a map of
 * attribute type (as in RFC 2253: CN, OU, O, L, ST, C ...) to value, findProfileIdFromDN maps it
 * to a profile id, and the user gets the persona of that id from the user authority. This class
 * is its own user authority (personae named by profile id) unless another is set; its
 * findProfileIdFromDN takes the subject's CN as the profile id.
 */
public class GenericCertificateUserAuthority extends GenericService
  implements CertificateUserAuthority
{
  private UserAuthority mUserAuthority;

  /** The authority whose persona of the profile id a certificate login gives; this one if not set */
  public UserAuthority getUserAuthority() { return mUserAuthority == null ? this : mUserAuthority; }
  public void setUserAuthority(UserAuthority pAuthority) { mUserAuthority = pAuthority; }

  private final CertificateParser mCertificateParser = new X509CertificateParser();
  public CertificateParser getCertificateParser() { return mCertificateParser; }

  public String getUserAuthorityName() { return getAbsoluteName(); }

  /** The persona named pId */
  public Persona getPersona(Object pId) {
    // No cache, unlike GenericUserAuthority: each call returns a new GenericPersona.
    return pId == null ? null : new GenericPersona(pId.toString(), this);
  }

  /**
   * Adds to pUser the persona of the profile id found for the subject DN of pCertificate, an
   * X509Certificate; false if the certificate is of another type, its DN can't be parsed, or no
   * profile id or persona is found
   */
  public boolean login(User pUser, Certificate pCertificate) {
    if (!(pCertificate instanceof X509Certificate))
      return false;
    // getName() gives the DN in RFC 2253 form, e.g. CN=user1,OU=Sales,C=US.
    String dn = ((X509Certificate) pCertificate).getSubjectX500Principal().getName();
    Map properties = new HashMap();
    try {
      // LdapName lists RDNs starting from the rightmost one, so with a repeated type such as two
      // OU values, the leftmost one in the DN string is written last and kept. For
      // CN=user1,OU=Sales,C=US the map holds CN=user1, OU=Sales and C=US.
      for (Rdn rdn : new LdapName(dn).getRdns())
        properties.put(rdn.getType(), rdn.getValue().toString());
    }
    catch (InvalidNameException exc) {
      if (isLoggingError()) logError(exc);
      return false;
    }
    // For the example DN the default gives profile id user1, which getUserAuthority then resolves;
    // a DN without a CN gives null and the login fails.
    String profileId = findProfileIdFromDN(properties);
    Persona persona = profileId == null ? null : getUserAuthority().getPersona(profileId);
    if (isLoggingDebug()) logDebug("certificate " + dn + ": profile " + profileId + ", persona " + persona);
    if (persona == null)
      return false;
    pUser.addPersona(persona);
    return true;
  }

  /** The profile id of the subject whose DN attributes are pSubjectDNProperties: here its CN */
  protected String findProfileIdFromDN(Map pSubjectDNProperties) {
    return (String) pSubjectDNProperties.get("CN");
  }

  /** Parses X.509 certificates, DER or PEM */
  static class X509CertificateParser implements CertificateParser {
    public Certificate parseCertificate(String pCertificate) throws IllegalArgumentException {
      // PEM text is ASCII, so encoding it as US-ASCII passes it to the factory unchanged.
      return parseCertificate(new ByteArrayInputStream(pCertificate.getBytes(StandardCharsets.US_ASCII)));
    }

    public Certificate parseCertificate(InputStream pInput) {
      try {
        return CertificateFactory.getInstance("X.509").generateCertificate(pInput);
      }
      catch (CertificateException exc) {
        // Parse failures surface as IllegalArgumentException, the only exception the String
        // overload declares.
        throw new IllegalArgumentException(exc.getMessage(), exc);
      }
    }
  }
}
