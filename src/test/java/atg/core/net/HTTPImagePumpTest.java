/*
 * Tests HTTPImagePump and HTTPPostConnection against a loopback HTTP server that is started fresh
 * for each test on a system-chosen port. The pump is run as a main class with an output path, a
 * URL and a number, and it must write the response body only when the content type is an image.
 * One test instead runs the pump on its own thread against a hand-driven socket, to check that it
 * closes the connection when the file cannot be written. mPosted carries what the form handler saw
 * on the server thread back to the test.
 */
package atg.core.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import atg.RunMain;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class HTTPImagePumpTest {

  /**
   * Fixed body returned by the image and form contexts; the save test compares the written file
   * with it byte for byte.
   */
  static final byte[] IMAGE = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 1, 2, (byte) 0xff};

  @Rule
  public TemporaryFolder mTmp = new TemporaryFolder();

  HttpServer mServer;
  String mBase;
  String mPosted;

  @Before
  public void startServer() throws Exception {
    // Port 0 lets the system pick a free port, and mBase is built from the real port once the
    // server has started.
    mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    mServer.createContext("/image.png", x -> reply(x, "image/png", IMAGE));
    mServer.createContext("/page.html", x -> reply(x, "text/html", "<p>".getBytes(StandardCharsets.US_ASCII)));
    mServer.createContext("/form", x -> {
      try (InputStream in = x.getRequestBody()) {
        // Records the method, the content type and the body as one string; ISO-8859-1 maps each
        // byte to one character.
        mPosted = x.getRequestMethod() + " " + x.getRequestHeaders().getFirst("Content-Type") + " "
          + new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
      }
      reply(x, "image/gif", IMAGE);
    });
    mServer.start();
    mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
  }

  static void reply(HttpExchange pExchange, String pType, byte[] pBody) throws java.io.IOException {
    pExchange.getResponseHeaders().set("Content-Type", pType);
    // Giving the exact length makes the server send a fixed-length body instead of a chunked one.
    pExchange.sendResponseHeaders(200, pBody.length);
    try (OutputStream out = pExchange.getResponseBody()) {
      out.write(pBody);
    }
  }

  @After
  public void stopServer() {
    // A delay of 0 stops the server without waiting for open exchanges to finish.
    mServer.stop(0);
  }

  @Test
  public void savesAnImageBody() throws Exception {
    File out = new File(mTmp.getRoot(), "saved.png");
    // The pump's printed output is the assertion message, so a failure shows what it reported.
    RunMain r = RunMain.run(null, HTTPImagePump.class.getName(), out.getPath(), mBase + "/image.png", "10000");
    assertEquals(r.output, 0, r.exitCode);
    assertArrayEquals(IMAGE, Files.readAllBytes(out.toPath()));
  }

  @Test
  public void refusesABodyThatIsNotAnImage() throws Exception {
    File out = new File(mTmp.getRoot(), "page.png");
    RunMain r = RunMain.run(null, HTTPImagePump.class.getName(), out.getPath(), mBase + "/page.html", "10000");
    // A text/html response makes the pump print its refusal and create no file.
    assertTrue(r.output, r.output.contains("content type is not image"));
    assertFalse(out.exists());
  }

  @Test
  public void closesTheConnectionWhenTheImageCannotBeSaved() throws Exception {
    // The test plays the server by hand, so it controls how much of the body arrives and when.
    try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
      // the output file is a folder, so the copy fails while the image is still coming
      HTTPImagePump pump = new HTTPImagePump(mTmp.getRoot().getPath(), new URL("http://127.0.0.1:" + server.getLocalPort() + "/big.png"), 0);
      new Thread(pump).start();
      try (Socket socket = server.accept()) {
        // Announces ten million bytes but sends only a few, so the pump is still mid-body when its
        // write to the folder fails.
        socket.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Type: image/png\r\nContent-Length: 10000000\r\n\r\n")
          .getBytes(StandardCharsets.US_ASCII));
        socket.getOutputStream().write(IMAGE);
        socket.setSoTimeout(10000);
        InputStream in = socket.getInputStream();
        // Reading to end of stream passes only if the pump closes its side; otherwise the
        // 10-second timeout throws and the test fails.
        while (in.read() != -1) { }
      }
    }
  }

  @Test
  public void postsFormData() throws Exception {
    HTTPPostConnection conn = new HTTPPostConnection(new URL(mBase + "/form"));
    // The form data becomes the body of a POST; the server's record checks the method, the content
    // type and the body together.
    conn.setPostData("a=1&b=x+y");
    // The content type comes from the server's response header.
    assertEquals("image/gif", conn.getContentType());
    try (InputStream in = conn.getInputStream()) {
      assertArrayEquals(IMAGE, in.readAllBytes());
    }
    assertEquals("POST application/x-www-form-urlencoded a=1&b=x+y", mPosted);
  }
}
