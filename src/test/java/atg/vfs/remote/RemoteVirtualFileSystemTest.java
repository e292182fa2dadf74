/*
 * Writes a.txt and sub/a.txt under target/remote-vfs, starts a Nucleus from src/main/config plus a
 * test layer, and serves the RemoteVirtualFileSystem component from an RMI registry on a free
 * loopback port. The component is bound under its Nucleus path without the leading slash. client()
 * returns the Nucleus client component pointed at that port. Tests cover reading and writing
 * through the client, reading from a second JVM, and what an unconnected or misconfigured client
 * answers. System.out is silenced until stop.
 */
package atg.vfs.remote;

import static org.junit.Assert.*;

import atg.RunMain;
import atg.nucleus.Nucleus;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualPath;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The RemoteVirtualFileSystem component of src/main/config, serving target/remote-vfs (test
 * layer), bound in an RMI registry on loopback, and the RemoteVirtualFileSystemClient component
 * reading and writing through it.
 */
public class RemoteVirtualFileSystemTest
{
  static final String PATH = "/atg/dynamo/service/RemoteVirtualFileSystem";
  static Nucleus sNucleus;
  static Registry sRegistry;
  static int sPort;
  static PrintStream sStdout = System.out;

  @BeforeClass
  public static void start() throws Exception
  {
    // Set before anything is exported, so remote stubs carry the loopback address.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    File dir = new File("target/remote-vfs");
    dir.mkdirs();
    Files.write(new File(dir, "a.txt").toPath(), "served".getBytes("UTF-8"));
    new File(dir, "sub").mkdirs();
    Files.write(new File(dir, "sub/a.txt").toPath(), "inner".getBytes("UTF-8"));
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/vfs/config") });
    // Binding port 0 picks a free port. The socket is closed at once so the registry can take that
    // port.
    try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      sPort = socket.getLocalPort();
    }
    // The server socket factory keeps the registry listening on loopback only.
    sRegistry = LocateRegistry.createRegistry(sPort, null,
      pPort -> new ServerSocket(pPort, 0, InetAddress.getLoopbackAddress()));
    // Bound as "atg/dynamo/service/RemoteVirtualFileSystem". When the client looks up a path not
    // bound here, as in answersBeforeConnectingAndErrors, connect fails with NotBoundException.
    sRegistry.rebind(PATH.substring(1), (Remote) sNucleus.resolveName(PATH));
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // Forcibly unexports the registry so its port is released before the Nucleus stops.
    UnicastRemoteObject.unexportObject(sRegistry, true);
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  static RemoteVirtualFileSystemClient client()
  {
    RemoteVirtualFileSystemClient client = (RemoteVirtualFileSystemClient)
      sNucleus.resolveName("/atg/dynamo/service/RemoteVirtualFileSystemClient");
    // The port is set on every call, because the resolved client component is the same object each
    // time.
    client.setRemotePort(String.valueOf(sPort));
    return client;
  }

  @Test
  public void clientListsReadsAndWritesServedFiles() throws Exception
  {
    RemoteVirtualFileSystemClient client = client();
    client.connect();
    // A connected client reports the served directory's absolute path as its name.
    assertEquals(new File("target/remote-vfs").getAbsolutePath(), client.getVFSName());
    assertEquals("/", client.separator());

    VirtualFile b = client.getFile("/b.txt");
    assertTrue(b instanceof RemoteVirtualFile);
    // Closing the stream finishes the write, which is why b.txt then appears in the listing next
    // to a.txt and sub.
    try (OutputStream out = b.getOutputStream()) {
      out.write("written".getBytes("UTF-8"));
    }
    String[] names = client.getFile("/").list();
    Arrays.sort(names);
    assertArrayEquals(new String[] { "a.txt", "b.txt", "sub" }, names);
    assertEquals("written", read(client.getFile("/").getChild("b.txt")));
    assertEquals("inner", read(client.getFile("/sub").getChild(new VirtualPath("a.txt", "/"))));
    assertEquals("served", read(client.getFile("/a.txt")));
  }

  /** A client in its own JVM: prints a file read through the RemoteFile that the file system bound as "files" gives */
  public static class ReadFile
  {
    /**
     * Takes the registry port and a file path as arguments. System.exit ends the JVM even while
     * RMI threads are still running, after the file's text is printed for the parent to compare.
     */
    public static void main(String[] pArgs) throws Exception
    {
      RemoteFileSystemProxy files = (RemoteFileSystemProxy)
        LocateRegistry.getRegistry("127.0.0.1", Integer.parseInt(pArgs[0])).lookup("files");
      System.out.print(read(files.getFile(pArgs[1])));
      System.exit(0);
    }
  }

  @Test
  public void clientInAnotherJvmReadsAFileThroughRemoteFileStreams() throws Exception
  {
    RemoteVirtualFileSystem served = (RemoteVirtualFileSystem) sNucleus.resolveName(PATH);
    // A new proxy over the served file system is bound as "files". RunMain starts ReadFile in its
    // own JVM, and its printed output must equal the file's text.
    sRegistry.rebind("files", new RemoteFileSystemProxyImpl(served.getProxiedVFS()));
    RunMain run = RunMain.run(null, ReadFile.class.getName(), String.valueOf(sPort), "/a.txt");
    assertEquals(run.output, "served", run.output);
  }

  static String read(VirtualFile pFile) throws Exception
  {
    try (InputStream in = pFile.getInputStream()) {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      // A three-byte buffer makes the six bytes of "served" arrive over several reads. The loop
      // stops when read returns 0 or -1.
      byte[] buf = new byte[3];
      int n;
      while ((n = in.read(buf)) > 0)
        bytes.write(buf, 0, n);
      return bytes.toString("UTF-8");
    }
  }

  @Test
  public void answersBeforeConnectingAndErrors() throws Exception
  {
    // Built directly rather than resolved from Nucleus. Before connect, it answers null for files,
    // descriptor and separator, and "ERROR_VFS" for its name.
    RemoteVirtualFileSystemClient unconnected = new RemoteVirtualFileSystemClient();
    assertNull(unconnected.getFile("/a.txt"));
    assertNull(unconnected.getDescriptor());
    assertNull(unconnected.separator());
    assertEquals("ERROR_VFS", unconnected.getVFSName());

    // a name not bound in the registry
    unconnected.setRemoteHost("127.0.0.1");
    unconnected.setRemotePort(String.valueOf(sPort));
    unconnected.setRemoteVirtualFileSystemNucleusPath("/no/Such");
    try {
      unconnected.connect();
      fail();
    }
    catch (Exception exc) {
      // connect does not throw NotBoundException directly; it wraps it as the cause of the
      // exception it throws.
      assertTrue(exc.getCause() instanceof java.rmi.NotBoundException);
    }

    RemoteVirtualFileSystemClient client = client();
    client.connect();
    // A path with no file still yields a VirtualFile object; it simply reports that it does not
    // exist.
    VirtualFile missing = client.getFile("/missing.txt");
    assertFalse(missing.exists());
    try {
      missing.getInputStream();
      fail();
    }
    catch (FileNotFoundException exc) {
      // the local file system's error
    }
  }
}
