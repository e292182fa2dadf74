package atg.security;

import java.io.InputStream;
import java.io.Serializable;
import java.security.cert.Certificate;

/**
 * Only the string form declares IllegalArgumentException for input that fails to parse.
 * Implementations must be Serializable.
 */
public interface CertificateParser
  extends Serializable {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/security/CertificateParser.java#2 $$Change: 768621 $";

  /**
   * This method parses the certificate expressed in the given string.
   * @param pCertificate The certificate as a string
   * @return The parsed certificate
   * @exception IllegalArgumentException If parsing the certificate failed.
   */
  public Certificate parseCertificate(String pCertificate)
    throws IllegalArgumentException;

  /**
   * This method parses the certificate expressed in the given input stream.
   * @param pInput The certificate's bytes
   * @return The parsed certificate
   */
  public Certificate parseCertificate(InputStream pInput);
}  // CertificateParser
