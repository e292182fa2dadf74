/*
 * Gives access to the JavaMail default session built from the system properties.
 */
package atg.service.email;

import javax.mail.Session;

/**
 * Helpers for building and reading MIME messages.
 */
public class MimeMessageUtils
{
  /**
   * The mail session shared by the whole VM, set up from the system properties: what is set on
   * it applies to every message sent through it.
   */
  public static Session getDefaultSession()
  {
    // getDefaultInstance builds the session on the first call; later calls get that same session
    // even if system properties have changed since.
    return Session.getDefaultInstance(System.getProperties());
  }
}
