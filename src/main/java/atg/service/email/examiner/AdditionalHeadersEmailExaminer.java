/*
 * Finds the Message-ID of the original message inside a bounce. getOriginalMessageID takes the
 * bounce's content, and findMessageID searches it depth first, reading either an embedded
 * message's headers or a headers-only part. JavaMail read and parse failures come back as
 * EmailException.
 */
package atg.service.email.examiner;

import atg.service.email.EmailException;

import java.io.IOException;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.internet.InternetHeaders;

/**
 * Examines a bounced e-mail for the headers of the original message that the returning mail
 * server adds to it: a message/rfc822 part (the whole original message) or a
 * text/rfc822-headers part (its headers), as delivery status notifications carry them.
 */
public class AdditionalHeadersEmailExaminer
{
  /** The header that names a message */
  static final String MESSAGE_ID = "Message-ID";

  //-------------------------------------
  /**
   * Returns the Message-ID of the original message returned in pMessage, or null if the message
   * carries none.
   * @exception EmailException if the message can't be read
   */
  public String getOriginalMessageID(Message pMessage) throws EmailException
  {
    try {
      // A multipart bounce has a Multipart as its content, so the search starts in its parts; a
      // plain text bounce gives a String and so null.
      return findMessageID(pMessage.getContent());
    }
    catch (MessagingException exc) {
      throw new EmailException(exc.toString());
    }
    catch (IOException exc) {
      throw new EmailException(exc.toString());
    }
  }

  //-------------------------------------
  /**
   * Looks through pContent, and the parts within it, for the original message or its headers.
   */
  String findMessageID(Object pContent) throws MessagingException, IOException
  {
    // An embedded message/rfc822 part has a Message as its content; when there are several
    // Message-ID headers, the first is taken.
    if (pContent instanceof Message) {
      String[] ids = ((Message) pContent).getHeader(MESSAGE_ID);
      return (ids == null) ? null : ids[0];
    }
    if (!(pContent instanceof Multipart))
      return null;
    Multipart multipart = (Multipart) pContent;
    for (int i = 0; i < multipart.getCount(); i++) {
      BodyPart part = multipart.getBodyPart(i);
      // Parts are tried in order and the first id found wins. A headers-only part is parsed from
      // its raw stream, and any other part is searched recursively, so nested multiparts are
      // covered and leaf parts yield null.
      String id = part.isMimeType("text/rfc822-headers")
        ? new InternetHeaders(part.getInputStream()).getHeader(MESSAGE_ID, null)
        : findMessageID(part.getContent());
      if (id != null)
        return id;
    }
    return null;
  }
}
