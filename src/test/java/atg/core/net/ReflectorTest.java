/*
 * Tests Reflector, a TCP server that sends every byte received from one client to all connected
 * clients, the sender included. One test runs it in a separate JVM on a port found free
 * beforehand. The other test builds it in this process on port 0 and watches its mServer and
 * mClients fields to see a departing client closed and then dropped. connect retries while the
 * server starts, and read loops until it has the wanted count or the stream ends.
 */
package atg.core.net;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class ReflectorTest {

  /** Starts "java atg.core.net.Reflector pPort" in a new JVM, as RunMain would. */
  static Process startReflector(int pPort) throws IOException {
    List<String> cmd = new ArrayList<String>();
    cmd.add(System.getProperty("java.home") + File.separator + "bin" + File.separator + "java");
    // When patch.dir is set, the child JVM patches java.base from that directory and exports
    // java.security.acl to unnamed modules, so those classes resolve in the child as well.
    String patch = System.getProperty("patch.dir");
    if (patch != null) {
      cmd.add("--patch-module=java.base=" + patch);
      cmd.add("--add-exports=java.base/java.security.acl=ALL-UNNAMED");
    }
    cmd.add("-cp");
    cmd.add(System.getProperty("java.class.path"));
    cmd.add(Reflector.class.getName());
    cmd.add(String.valueOf(pPort));
    // Standard error is merged into standard output, so the child writes to a single pipe.
    return new ProcessBuilder(cmd).redirectErrorStream(true).start();
  }

  static Socket connect(int pPort) throws Exception {
    // Up to 301 attempts, 100 ms apart, which is about 30 seconds, while the new JVM starts
    // listening; the last failure is rethrown.
    for (int i = 0; ; i++) {
      try {
        Socket s = new Socket("127.0.0.1", pPort);
        // A 10-second read timeout turns a missing echo into a failure instead of a hang.
        s.setSoTimeout(10000);
        return s;
      }
      catch (IOException e) {
        if (i == 300)
          throw e;
        Thread.sleep(100);
      }
    }
  }

  static String read(Socket pSocket, int pLength) throws IOException {
    byte[] buf = new byte[pLength];
    InputStream in = pSocket.getInputStream();
    int n = 0;
    // One read may return fewer bytes than asked for, so it loops; at end of stream it returns
    // what did arrive, and the equality check then fails.
    while (n < pLength) {
      int got = in.read(buf, n, pLength - n);
      if (got < 0)
        break;
      n += got;
    }
    return new String(buf, 0, n, StandardCharsets.US_ASCII);
  }

  @Test
  public void sendsEachClientsBytesToAllClients() throws Exception {
    int port;
    // The port is learned from a socket that is closed at once, so the child JVM can bind it.
    try (ServerSocket free = new ServerSocket(0)) {
      port = free.getLocalPort();
    }
    Process p = startReflector(port);
    try (Socket a = connect(port); Socket b = connect(port)) {
      // the server adds a client just after accepting it
      Thread.sleep(2000);
      a.getOutputStream().write("hello".getBytes(StandardCharsets.US_ASCII));
      assertEquals("hello", read(a, 5));
      assertEquals("hello", read(b, 5));
      b.getOutputStream().write("back".getBytes(StandardCharsets.US_ASCII));
      assertEquals("back", read(a, 4));
      assertEquals("back", read(b, 4));
    }
    finally {
      p.destroy();
    }
  }

  @Test
  public void aClientThatLeavesIsClosedAndDropped() throws Exception {
    // Port 0 lets the system choose; the bound port is read back from mServer.
    Reflector reflector = new Reflector(0);
    int port = reflector.mServer.getLocalPort();
    try (Socket stays = connect(port); Socket leaves = connect(port)) {
      // Waits until both connections have been accepted and registered.
      while (reflector.mClients.size() < 2)
        Thread.sleep(50);
      leaves.shutdownOutput();
      // the reflector closes its side once the client's input ends
      assertEquals(-1, leaves.getInputStream().read());
      // and drops the client when a message can't be written to it
      for (int i = 0; reflector.mClients.size() > 1 && i < 100; i++) {
        stays.getOutputStream().write('x');
        assertEquals("x", read(stays, 1));
      }
      assertEquals(1, reflector.mClients.size());
    }
  }
}
