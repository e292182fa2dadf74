/*
 * Resolves EmailTrackingTools from Nucleus and stores a tracking map in a mail session. The stored
 * value is then embedded in a Message-ID inside a bounce built as a report multipart, and the test
 * reads the same map back through an AdditionalHeadersEmailExaminer. It also checks that the
 * shared default session is refused with a warning on stdout, that a null session throws
 * EmailException, and that a Message-Id with no tracking data gives an empty map.
 */
package atg.service.email;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.service.email.examiner.AdditionalHeadersEmailExaminer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import javax.mail.Session;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import org.junit.Test;

/**
 * EmailTrackingTools resolved from Nucleus stores tracking data in a mail session and reads it
 * back from a Message-Id.
 */
public class EmailTrackingToolsTest
{
  @Test
  public void storesTrackingDataInTheSessionAndReadsItBack() throws Exception
  {
    PrintStream stdout = System.out;
    ByteArrayOutputStream log = new ByteArrayOutputStream();
    // Output is captured so the warning about the default mail session can be found at the end.
    System.setOut(new PrintStream(log, true));
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config") });
    try {
      EmailTrackingTools tools = EmailTrackingTools.getDefaultInstance();
      assertSame(nucleus.resolveName("/atg/dynamo/service/EmailTrackingTools"), tools);
      Session session = Session.getInstance(new Properties());
      Map<String, String> data = new HashMap<>();
      data.put("mailing", "spring sale");
      data.put("user", "42");
      tools.storeTrackingData(session, data);
      // The tracking data is written into the session's mail.from property as text starting with
      // "ATG{".
      String stored = session.getProperty("mail.from");
      assertTrue(stored, stored.startsWith("ATG{"));

      // the Message-Id of a returned message, found by the examiner in the bounce
      MimeMessage original = new MimeMessage(session);
      // The stored text follows a "<1.2." prefix in the Message-ID, which is where retrieval has
      // to find it.
      original.setHeader("Message-ID", "<1.2." + stored + ">");
      MimeMultipart bounce = new MimeMultipart("report");
      MimeBodyPart notice = new MimeBodyPart();
      notice.setText("Delivery failed");
      bounce.addBodyPart(notice);
      MimeBodyPart returned = new MimeBodyPart();
      // The original message is attached whole as message/rfc822, after a plain text notice, as a
      // delivery report carries it.
      returned.setContent(original, "message/rfc822");
      bounce.addBodyPart(returned);
      MimeMessage received = new MimeMessage(session);
      received.setContent(bounce);
      assertEquals(data, tools.retrieveTrackingDataFromBouncedEmail(received, new AdditionalHeadersEmailExaminer()));

      // the shared default session is refused with a warning; no session is an error
      tools.storeTrackingData(MimeMessageUtils.getDefaultSession(), data);
      // The default session keeps no mail.from, so nothing was stored there.
      assertNull(MimeMessageUtils.getDefaultSession().getProperty("mail.from"));
      assertTrue(log.toString().contains("default mail session"));
      try {
        tools.storeTrackingData(null, data);
        fail();
      }
      catch (EmailException exc) {
        assertTrue(exc.getMessage().startsWith("No mail session"));
      }
      // A Message-Id with no stored data gives an empty map, not null.
      assertTrue(tools.retrieveTrackingData("<no-tracking@host>").isEmpty());
    }
    finally {
      nucleus.stopService();
      System.setOut(stdout);
    }
  }
}
