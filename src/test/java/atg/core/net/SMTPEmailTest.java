/*
 * Tests SMTPEmail against MailServer, a one-session SMTP server on a loopback socket that runs as
 * a daemon thread. Each test points the mail at the server's port, calls sendNoThread and then
 * joins the server thread so the recorded lines are complete before they are checked. The checks
 * cover the command and message lines sent, CRLF line endings, refusal of a second send, and a
 * refused recipient surfacing as an SMTPEmailException.
 */
package atg.core.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SMTPEmailTest {

  /**
   * Plays a mail server for one session on a loopback socket, keeping the lines it receives. It
   * answers pRcptReply to each RCPT command.
   */
  static class MailServer extends Thread {
    final ServerSocket mSocket;
    final String mRcptReply;
    final List<String> mLines = new ArrayList<String>();
    /** How many received lines ended in a bare line feed instead of CRLF */
    int mBareLineFeeds;

    MailServer(String pRcptReply) throws Exception {
      // Listens on loopback only with a backlog of one; accept times out after 10 seconds so a
      // client that never connects ends the thread.
      mSocket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
      mSocket.setSoTimeout(10000);
      mRcptReply = pRcptReply;
      setDaemon(true);
      // Started in the constructor, so the socket is already listening when the test reads its
      // port.
      start();
    }

    public void run() {
      try (Socket s = mSocket.accept()) {
        s.setSoTimeout(10000);
        InputStream in = s.getInputStream();
        PrintStream out = new PrintStream(s.getOutputStream(), true);
        // The greeting goes first, before any client line is read.
        out.print("220 test ready\r\n");
        // While inData is true, lines are message content: they get no reply, and only a lone "."
        // ends them with "250 queued".
        boolean inData = false;
        String line;
        while ((line = readLine(in)) != null) {
          synchronized (mLines) {
            // Every line, message content included, is recorded before it is answered.
            mLines.add(line);
          }
          if (inData) {
            if (line.equals(".")) {
              inData = false;
              out.print("250 queued\r\n");
            }
          }
          else if (line.startsWith("RCPT"))
            out.print(mRcptReply + "\r\n");
          else if (line.equals("DATA")) {
            inData = true;
            out.print("354 go ahead\r\n");
          }
          else if (line.equals("QUIT")) {
            out.print("221 bye\r\n");
            break;
          }
          else
            out.print("250 ok\r\n");
        }
      }
      catch (Exception e) {
        // the session ends
      }
    }

    /** Reads a line up to a line feed, without its CRLF or bare line feed. */
    String readLine(InputStream pIn) throws IOException {
      StringBuilder line = new StringBuilder();
      int c;
      // Reads byte by byte and casts each to char, so only single-byte characters come through
      // unchanged.
      while ((c = pIn.read()) != '\n') {
        // End of stream before a line feed returns null and drops the partial line.
        if (c < 0)
          return null;
        line.append((char) c);
      }
      // A trailing CR is stripped; a line without one, even an empty one, counts as a bare line
      // feed.
      if (line.length() > 0 && line.charAt(line.length() - 1) == '\r')
        line.setLength(line.length() - 1);
      else
        mBareLineFeeds++;
      return line.toString();
    }
  }

  @Test
  public void sendsAMessageToTheMailServer() throws Exception {
    MailServer server = new MailServer("250 ok");
    // The body holds a line feed and a line starting with '.'; the expected lines show it split
    // into two lines and the leading dot doubled, so it is not taken as the end of data.
    SMTPEmail mail = new SMTPEmail("to@example.com", "from@example.com", "Hi", "line one\n.dot line");
    mail.setHost("127.0.0.1");
    mail.setPort(server.mSocket.getLocalPort());
    mail.addExtraHeader("X-Test: yes");
    mail.sendNoThread();
    // Waits for the server to record QUIT, at most 10 seconds, before the lines are checked.
    server.join(10000);
    List<String> lines = server.mLines;
    assertTrue(lines.toString(), lines.get(0).startsWith("HELO "));
    // After DATA come the From, To and Subject headers, the extra header, a blank line, the body
    // lines, one more empty line, the "." terminator and QUIT.
    assertEquals(lines.subList(1, lines.size()).toString(),
                 "[MAIL FROM:<from@example.com>, RCPT TO:<to@example.com>, DATA, From: from@example.com, "
                 + "To: to@example.com, Subject: Hi, X-Test: yes, , line one, ..dot line, , ., QUIT]");
    try {
      // The second send of the same message fails with SMTPEmailException.
      mail.sendNoThread();
      fail("sent twice");
    }
    catch (SMTPEmailException e) {
      // a message is sent once only
    }
  }

  @Test
  public void endsEveryLineWithCrLf() throws Exception {
    MailServer server = new MailServer("250 ok");
    SMTPEmail mail = new SMTPEmail("to@example.com", "from@example.com", "Hi", "body");
    mail.setHost("127.0.0.1");
    mail.setPort(server.mSocket.getLocalPort());
    mail.sendNoThread();
    server.join(10000);
    // Counts bare line feeds over the whole session: commands, headers and body.
    assertEquals(server.mLines.toString(), 0, server.mBareLineFeeds);
  }

  @Test
  public void reportsARefusedRecipient() throws Exception {
    MailServer server = new MailServer("550 no such user");
    SMTPEmail mail = new SMTPEmail("nobody@example.com", "from@example.com", "Hi", "body");
    mail.setHost("127.0.0.1");
    mail.setPort(server.mSocket.getLocalPort());
    try {
      mail.sendNoThread();
      fail("sent to a refused recipient");
    }
    catch (SMTPEmailException e) {
      // The exception message is exactly the server's reply line.
      assertEquals("550 no such user", e.getMessage());
    }
  }
}
