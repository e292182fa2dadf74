/*
 * Starts one Nucleus for the whole class from src/main/config plus a test layer, with System.out
 * redirected into a buffer so tests can assert on log text. The tests resolve components by
 * absolute name and check configured properties, startup components, admin servlet pages, JNDI
 * lookup through the dynamo: scheme, remote control over RMI with NucleusRemoteClient, crypto
 * components and error reporting. Every test shares the same Nucleus and log buffer, so a log
 * check can match output from start-up or from any earlier test. Some tests change shared state,
 * such as removing /Removable.
 */
package atg.nucleus;

import static org.junit.Assert.*;

import atg.RunMain;
import atg.core.util.OrderedHashtable;
import atg.crypto.CipherPropertyValueDecoder;
import atg.crypto.CipherService;
import atg.crypto.KeyManager;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.Scheduler;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import javax.crypto.spec.SecretKeySpec;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.Servlet;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Starts Nucleus from the base config layer plus a test layer and resolves
 * components through it.
 */
public class NucleusTest
{
  /**
   * Created once in start and stopped in stop; every test resolves through it.
   */
  static Nucleus sNucleus;
  /**
   * The real stdout, kept so stop can put it back.
   */
  static PrintStream sStdout;
  /**
   * Collects everything printed since start and is never cleared, so log checks search the whole
   * run.
   */
  static ByteArrayOutputStream sLog = new ByteArrayOutputStream();

  @BeforeClass
  public static void start() throws Exception
  {
    sStdout = System.out;
    // Redirected before startNucleus so start-up messages land in the buffer. Autoflush makes each
    // println visible to log() at once.
    System.setOut(new PrintStream(sLog, true));
    // Two config directories, the shared base first and the test layer second.
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/nucleus/config") });
  }

  @AfterClass
  public static void stop() throws Exception
  {
    // Stopped before stdout is restored, so shutdown output still goes to the buffer and not the
    // console.
    sNucleus.stopService();
    System.setOut(sStdout);
  }

  /**
   * Returns a snapshot of the buffer; later output needs a new call.
   */
  static String log()
  {
    return sLog.toString();
  }

  @Test
  public void startsAndResolvesConfiguredComponents() throws Exception
  {
    assertSame(sNucleus, Nucleus.getGlobalNucleus());
    Object scheduler = sNucleus.resolveName("/atg/dynamo/service/Scheduler");
    assertTrue(scheduler instanceof Scheduler);
    assertTrue(((Scheduler) scheduler).isRunning());
    assertEquals("/atg/dynamo/service/Scheduler", ((Scheduler) scheduler).getAbsoluteName());

    // created at start as an initial service of the test layer
    SampleService s = (SampleService) sNucleus.resolveName("/test/Sample", null, false);
    assertNotNull(s);
    assertTrue(s.isRunning());
    assertEquals("a sample", s.getTitle());
    assertEquals("Sample", s.getName());
    assertEquals(42, s.getCount());
    assertEquals(2.5, s.getRatio(), 0);
    assertTrue(s.isEnabled());
    assertArrayEquals(new String[] { "one", "two", "three" }, s.getNames());
    assertArrayEquals(new int[] { 1, 2, 3 }, s.getNumbers());
    assertEquals("2", s.getMap().get("b"));
    assertEquals("20", s.getProps().getProperty("y"));
    TestService other = (TestService) sNucleus.resolveName("/test/Other");
    TestService other2 = (TestService) sNucleus.resolveName("/test/Other2");
    // /test/Other and /test/Other2 point at each other, so a reference cycle between components
    // resolves to the same two instances.
    assertSame(other, s.getOther());
    assertSame(other2, other.getTestPointer());
    assertSame(other, other2.getTestPointer());
    assertArrayEquals(new Object[] { other, other2 }, s.getOthers());
    assertSame(other2, s.getServices().get("second"));
    assertEquals(7, s.getLinkedIval());
    assertEquals("text", s.getResolving().get("direct"));
    assertEquals(8, s.getResolving().get("linked"));

    // Passing the log as the failure message shows the whole output when the check fails.
    assertTrue(log(), log().contains("Started initial service /atg/dynamo/service/Scheduler"));
    assertTrue(log().contains("Nucleus running"));
  }

  @Test
  public void runsStartupComponents() throws Exception
  {
    // The component is the JVM's own Runtime singleton, not a new object.
    assertSame(Runtime.getRuntime(), sNucleus.resolveName("/test/Runtime"));
    // Resolving this component makes /test/Background appear later, so the loop below polls for
    // it.
    sNucleus.resolveName("/test/BackgroundResolver");
    GenericContext test = (GenericContext) sNucleus.resolveName("/test");
    // Polls up to 600 times at 50 ms, about 30 s. If Background never appears, getElement still
    // returns null and the cast and getIval below throw a NullPointerException, failing the test.
    for (int i = 0; i < 600 && test.getElement("Background") == null; i++)
      Thread.sleep(50);
    assertEquals(3, ((TestService) test.getElement("Background")).getIval());
  }

  @Test
  public void vmSystemDoesItsOperations() throws Exception
  {
    // The admin servlet runs the operation named by the op parameter and returns the page as HTML.
    String page = admin("/atg/dynamo/service/VMSystem", "op", "showMemoryInfo");
    assertTrue(page, page.contains("<h2>Current Memory Information</h2>"));
    assertTrue(admin("/atg/dynamo/service/VMSystem", "op", "gc").contains("Memory Reclaimed"));
  }

  /**
   * Serves a GET of the admin screen of the component pName, with the
   * given parameter names and values, and returns the page.
   */
  static String admin(String pName, String... pParams) throws Exception
  {
    Map<String, String> params = new HashMap<>();
    // Arguments are read as name/value pairs: ("op", "gc") maps op to gc. An odd count throws
    // ArrayIndexOutOfBoundsException on the last name.
    for (int i = 0; i < pParams.length; i += 2)
      params.put(pParams[i], pParams[i + 1]);
    // A dynamic proxy answers only the three request methods listed. Every other call returns
    // null, and a call to a method with a primitive return type would throw NullPointerException
    // from the proxy.
    HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(
      NucleusTest.class.getClassLoader(), new Class[] { HttpServletRequest.class },
      (proxy, method, args) -> {
        switch (method.getName()) {
        case "getParameter": return params.get(args[0]);
        case "getPathInfo": return pName;
        case "getMethod": return "GET";
        default: return null;
        }
      });
    ByteArrayOutputStream page = new ByteArrayOutputStream();
    ServletOutputStream out = new ServletOutputStream() {
      @Override
      public void write(int pByte) { page.write(pByte); }
    };
    // Only getOutputStream is answered, so the servlet's headers and content type are discarded
    // and only the body is captured.
    HttpServletResponse res = (HttpServletResponse) Proxy.newProxyInstance(
      NucleusTest.class.getClassLoader(), new Class[] { HttpServletResponse.class },
      (proxy, method, args) -> "getOutputStream".equals(method.getName()) ? out : null);
    // Throws ClassCastException if the component at pName is not an AdminableService.
    Servlet admin = ((AdminableService) sNucleus.resolveName(pName)).getAdminServlet();
    admin.service(req, res);
    return page.toString("UTF-8");
  }

  @Test
  public void jndiLooksUpRunningComponents() throws Exception
  {
    Hashtable<String, String> env = new Hashtable<>();
    // With this prefix, JNDI looks for the handler of the dynamo: URL scheme in package
    // atg.jndi.url, which maps the name to the running component.
    env.put(Context.URL_PKG_PREFIXES, "atg.jndi.url");
    assertSame(sNucleus.resolveName("/atg/dynamo/service/Scheduler"),
               new InitialContext(env).lookup("dynamo:/atg/dynamo/service/Scheduler"));
  }

  @Test
  public void remoteClientCallsTheRunningNucleus() throws Exception
  {
    // Exported stubs carry this host, so the client connects over loopback. The property stays set
    // for the rest of the JVM.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    int port;
    // Binds to port 0 to get a free port, then closes the socket so the registry can take it.
    // Another process could grab the port in between.
    try (ServerSocket socket = new ServerSocket(0, 0, InetAddress.getLoopbackAddress())) {
      port = socket.getLocalPort();
    }
    // The server socket factory binds the registry to loopback only; the null client factory uses
    // the default sockets.
    Registry registry = LocateRegistry.createRegistry(port, null,
      pPort -> new ServerSocket(pPort, 0, InetAddress.getLoopbackAddress()));
    try {
      // rebind replaces any earlier binding of the name instead of failing.
      registry.rebind("NucleusRemote", (Remote) sNucleus.resolveName("/test/NucleusRemote"));
      String url = "rmi://127.0.0.1:" + port + "/NucleusRemote";
      RunMain run = RunMain.run(null, "atg.nucleus.NucleusRemoteClient", url, "resolve", "/test/Other");
      assertEquals(run.output, 0, run.exitCode);
      // The server-side log line shows the call reached this Nucleus and did not just succeed on
      // the client.
      assertTrue(log().contains("Remote resolveComponent called on /test/Other"));

      TestService removable = (TestService) sNucleus.resolveName("/Removable");
      // stop leaves the component registered but not running. The remove below takes the relative
      // name "Removable" and deletes it from the root, which getElement then confirms.
      assertEquals(0, RunMain.run(null, "atg.nucleus.NucleusRemoteClient", url, "stop", "/Removable").exitCode);
      assertFalse(removable.isRunning());
      assertEquals(0, RunMain.run(null, "atg.nucleus.NucleusRemoteClient", url, "remove", "Removable").exitCode);
      assertNull(sNucleus.getElement("Removable"));
    }
    finally {
      // Force-unexports the registry, even with calls in progress, so the port is released for
      // later runs.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  /**
   * Core-library components configured in the test layer (test/library):
   * a CipherService with its KeyManager and PasswordBroker, a
   * CipherPropertyValueDecoder, and values set through the property editors
   * and value parsers.
   */
  @Test
  public void libraryComponentsWorkInTheContainer() throws Exception
  {
    // the key the encrypted value in Values.properties was made with
    KeyManager keys = (KeyManager) sNucleus.resolveName("/test/library/KeyManager");
    // The 16 ISO-8859-1 characters become 16 bytes, an AES-128 key, stored under the alias
    // "secret" with its own password.
    keys.setKey("secret", new SecretKeySpec("0123456789abcdef".getBytes("ISO-8859-1"), "AES"),
                "keypw".toCharArray());
    CipherService cipher = (CipherService) sNucleus.resolveName("/test/library/CipherService");
    assertTrue(cipher.isRunning());
    // Encrypting and then decrypting must give back the same bytes.
    assertEquals("text", new String(cipher.decrypt(cipher.encrypt("text".getBytes()))));
    // The expected warning is read from the broker's bundle, so the check does not depend on its
    // wording.
    assertTrue(log(), log().contains(ResourceBundle.getBundle("atg.security.PasswordBrokerResources")
                                     .getString("propertiesPasswordBroker.notSecure")));

    CipherPropertyValueDecoder decoder =
      (CipherPropertyValueDecoder) sNucleus.resolveName("/test/library/Decoder");
    SampleService values = (SampleService) sNucleus.resolveName("/test/library/Values");
    // The cast selects the decode(Object) overload. The configured value decodes to the plain text
    // "secret".
    assertEquals("secret", decoder.decode((Object) values.getSecret()));

    OrderedHashtable table = values.getTable();
    assertEquals("last,but one", table.get("zeta"));
    // OrderedHashtable keeps insertion order, so zeta comes first even though it sorts last.
    assertEquals("zeta", table.keys().nextElement());
    assertEquals(Locale.CANADA_FRENCH, values.getLocale());
    Schedule schedule = values.getSchedule();
    // With arguments -1 and 0 the schedule yields 600000 ms (10 minutes). With 0 and 0 it yields
    // 7200000 ms (2 hours), so the two calls give different intervals.
    assertEquals(10 * 60000, schedule.getNextJobTime(-1, 0));
    assertEquals(2 * 3600000, schedule.getNextJobTime(0, 0));
  }

  @Test
  public void reportsWhatCantBeConfigured() throws Exception
  {
    sNucleus.resolveName("/test/Sample");
    // Builds the expected message from the bundle pattern with the missing name filled in.
    String cantResolve = MessageFormat.format(
      ResourceBundle.getBundle("atg.nucleus.NucleusResources").getString("cantResolveComponent"),
      "/test/DoesNotExist");
    assertTrue(log(), log().contains(cantResolve));
    // An unresolvable name gives null, not an exception.
    assertNull(sNucleus.resolveName("/test/DoesNotExist"));
    // required by @Service and not set, found by AnnotationComponentValidator
    assertTrue(log().contains("Missing required property \"required\""));
  }
}
