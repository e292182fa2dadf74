/*
 * Starts one Nucleus over the main and test configuration after creating a fresh JCEKS key store
 * with an AES key, whose password is the one the broker later hands out. It also resolves the user
 * authority that every test shares. Standard output is replaced by a discarded stream while the
 * Nucleus runs and restored at the end. inRequest installs a stub servlet request as the current
 * one for the length of a callable, so components reading the Authorization header or the remote
 * address see test values, and user and acl build users and access lists from the authority's
 * personae. The tests cover password rules, security policies, key passwords, persona commands,
 * identity switching, and authority and account proxies reached through an RMI registry.
 */
package atg.security;

import static org.junit.Assert.*;

import atg.RunMain;
import atg.crypto.CipherService;
import atg.crypto.KeyStoreKeyManager;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.webservice.SecuredThing;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.crypto.KeyGenerator;
import javax.servlet.http.HttpServletRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The security components of src/main/config (with a test layer adding a
 * CipherService), and the persona commands.
 */
public class SecurityTest {

  static Nucleus sNucleus;
  static PrintStream sStdout;
  static GenericUserAuthority sAuthority;

  @BeforeClass
  public static void start() throws Exception {
    // Deleted first so each run starts without an old key store; the parent folder is created in
    // case it is missing.
    File keys = new File("target/security-test/keys.jceks");
    keys.delete();
    keys.getParentFile().mkdirs();
    KeyStoreKeyManager manager = new KeyStoreKeyManager();
    manager.setKeyStoreFile(keys);
    manager.setKeyStoreType("JCEKS");
    manager.setKeyStorePassword("storepw");
    KeyGenerator g = KeyGenerator.getInstance("AES");
    g.init(128);
    // Stored under alias k with its own password, keypw, separate from the store password.
    manager.setKey("k", g.generateKey(), "keypw".toCharArray());

    sStdout = System.out;
    // An autoflushing stream over a buffer that nothing reads, so the Nucleus's output is dropped;
    // the original stream is kept in sStdout.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/security/config") });
    sAuthority = (GenericUserAuthority) resolve("/atg/dynamo/security/UserAuthority");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
    // Restored only after the Nucleus has stopped, so its shutdown output is discarded too.
    System.setOut(sStdout);
  }

  static Object resolve(String pPath) {
    return sNucleus.resolveName(pPath);
  }

  /** Runs pWork as the current request, with that Authorization header and remote address */
  static <T> T inRequest(String pAuthorization, String pAddress, Callable<T> pWork) throws Exception {
    DynamoHttpServletRequest request = new DynamoHttpServletRequest();
    // A dynamic proxy stands in for the servlet request: getHeader answers only for Authorization,
    // getRemoteAddr gives pAddress, and every other method returns null.
    request.setRequest((HttpServletRequest) Proxy.newProxyInstance(
      SecurityTest.class.getClassLoader(), new Class[] { HttpServletRequest.class }, (p, m, a) -> {
        switch (m.getName()) {
          case "getHeader": return "Authorization".equals(a[0]) ? pAuthorization : null;
          case "getRemoteAddr": return pAddress;
          default: return null;
        }
      }));
    ServletUtil.setCurrentRequest(request);
    try {
      return pWork.call();
    }
    finally {
      // Cleared in finally so the stub does not stay the current request on this thread when the
      // callable throws.
      ServletUtil.setCurrentRequest(null);
    }
  }

  /** A user holding pName, a persona of the user authority with the given sub-personae */
  static User user(String pName, String... pSubs) throws Exception {
    Persona persona = new GenericPersona(pName, sAuthority);
    for (String sub : pSubs)
      persona.addSubPersona(sAuthority.getPersona(sub));
    User user = new User();
    user.addPersona(persona);
    return user;
  }

  static AccessControlList acl(String pName, AccessRight pRight, int pType) {
    AccessControlList acl = new AccessControlList();
    // One entry for one persona and one right; pType is passed through as given, and the tests use
    // 1 where access then follows and 2 where it is refused.
    acl.add(new AccessControlEntry(sAuthority.getPersona(pName), new AccessRight[] { pRight }, pType));
    return acl;
  }

  //-------------------------------------

  @Test
  public void passwordRulesAcceptAGoodPasswordAndNameTheRuleABadOneBreaks() throws Exception {
    PasswordRuleChecker checker =
      (PasswordRuleChecker) resolve("/atg/dynamo/security/passwordchecker/PasswordRuleChecker");
    // Basic credentials for admin, so a rule that compares the password with the login name sees
    // "admin".
    String basic = "Basic " + Base64.getEncoder().encodeToString("admin:pw".getBytes(StandardCharsets.UTF_8));
    Map<String, String[]> failures = new HashMap<String, String[]>();
    // Every rule check runs inside the stub request; the results are gathered here and asserted
    // after it ends.
    inRequest(basic, "127.0.0.1", () -> {
      assertTrue(checker.checkRules("Secret42x", null));
      // Each bad password breaks one rule: too short, no upper case, no digit, or containing the
      // login name. The description of the last rule checked names which one it broke.
      for (String bad : new String[] { "Se42x", "secret42x", "SecretXyz", "Myadmin42" })
        failures.put(bad, new String[] { String.valueOf(checker.checkRules(bad, null)),
                                         checker.getLastRuleCheckedDescription() });
      return null;
    });
    assertArrayEquals(new String[] { "false", "The password must be at least 8 characters long." },
                      failures.get("Se42x"));
    assertArrayEquals(new String[] { "false", "The password must contain both upper-case and lower-case letters." },
                      failures.get("secret42x"));
    assertArrayEquals(new String[] { "false", "The password must contain at least one of these characters: 0123456789" },
                      failures.get("SecretXyz"));
    assertArrayEquals(new String[] { "false", "The password must not contain the login name." },
                      failures.get("Myadmin42"));

    PasswordRule letter = (PasswordRule) resolve("/atg/dynamo/security/passwordchecker/MustIncludeLetterRule");
    // Digits and a symbol but no letter, so only this rule fails.
    assertFalse(letter.checkRule("12345678!", null));
    assertEquals("The password must contain at least one letter.", letter.getRuleDescription());
  }

  @Test
  public void policiesAllowAndDenyByAclPersonaAndAddress() throws Exception {
    StandardSecurityPolicy identity = (StandardSecurityPolicy) resolve("/atg/dynamo/security/IdentitySecurityPolicy");
    SecuredThing thing = new SecuredThing(identity);
    User admin = user("ann", "administrators");
    User guest = user("guest");
    // no ACL: the allowed personae (here as a sub-persona) decide
    assertTrue(identity.hasAccess(thing, admin, StandardAccessRights.READ));
    // guest holds no allowed persona, directly or as a sub-persona, so READ is refused.
    assertFalse(identity.hasAccess(thing, guest, StandardAccessRights.READ));
    // the ACL decides where it has an entry for the user and the right, else the personae
    thing.mAcl = acl("guest", StandardAccessRights.READ, 1);
    // A type 1 entry for guest on READ grants READ; WRITE has no entry, falls back to the
    // personae, and is refused.
    assertTrue(identity.hasAccess(thing, guest, StandardAccessRights.READ));
    assertFalse(identity.hasAccess(thing, guest, StandardAccessRights.WRITE));
    thing.mAcl = acl("ann", StandardAccessRights.READ, 2);
    // A type 2 entry on ann's READ refuses access, even though the administrators sub-persona
    // grants it when there is no ACL.
    assertFalse(identity.hasAccess(thing, admin, StandardAccessRights.READ));
    try {
      // A plain String is not a secured resource, so the policy throws instead of answering.
      identity.hasAccess("not secured", admin, StandardAccessRights.READ);
      fail();
    }
    catch (InvalidResourceException exc) {
    }

    // registered: a persona of the authority, and no deny in the ACL
    StandardSecurityPolicy registered =
      (StandardSecurityPolicy) resolve("/atg/dynamo/security/RegisteredUsersSecurityPolicy");
    thing.mAcl = null;
    assertTrue(registered.hasAccess(thing, guest, StandardAccessRights.READ));
    // A user with no persona at all does not count as registered.
    assertFalse(registered.hasAccess(thing, new User(), StandardAccessRights.READ));
    thing.mAcl = new AccessControlList();
    // A type 2 entry for EveryonePersona covers guest as well, so READ is refused even to a
    // registered user.
    thing.mAcl.add(new AccessControlEntry(new EveryonePersona(sAuthority),
                                          new AccessRight[] { StandardAccessRights.READ }, 2));
    assertFalse(registered.hasAccess(thing, guest, StandardAccessRights.READ));

    // by the request's remote address; outside a request there is none to check
    StandardSecurityPolicy ip = (StandardSecurityPolicy) resolve("/atg/dynamo/security/IPSecurityPolicy");
    assertTrue(inRequest(null, "127.0.0.1", () -> ip.hasAccess(thing, guest, StandardAccessRights.READ)));
    assertFalse(inRequest(null, "10.1.2.3", () -> ip.hasAccess(thing, guest, StandardAccessRights.READ)));
    try {
      // No current request is set here, so the address check throws.
      ip.hasAccess(thing, guest, StandardAccessRights.READ);
      fail();
    }
    catch (SecurityException exc) {
      assertEquals("Unable to get the current request.", exc.getMessage());
    }
  }

  @Test
  public void cipherServiceTakesItsKeyPasswordsFromTheBroker() throws Exception {
    CipherService cipher = (CipherService) resolve("/test/CipherService");
    byte[] plain = "attack at dawn".getBytes(StandardCharsets.UTF_8);
    // A successful round trip shows the service could open key k; the broker below holds its
    // password, keypw, under atg-cipher-decrypt.
    assertArrayEquals(plain, cipher.decrypt(cipher.encrypt(plain)));
    AliasedPasswordBroker broker = (AliasedPasswordBroker) resolve("/atg/dynamo/security/PasswordBroker");
    assertEquals("keypw", broker.getPassword("atg-cipher-decrypt"));
    // An unknown alias gives null rather than an exception.
    assertNull(broker.getPassword("unknown"));
  }

  @Test
  public void personaCommandsPrintPersonaeAndPassTheirSelfTest() throws Exception {
    RunMain printer = RunMain.run(null, "atg.security.PersonaPrinter");
    String g = "atg.security.GenericPersona";
    // The whole standard output must match, one line per persona, with each persona's sub-personae
    // inside the parentheses.
    assertEquals(g + "[test]\n" + g + "[test(" + g + "[sub1])]\n"
                 + g + "[test(" + g + "[sub1]," + g + "[sub2])]\n"
                 + g + "[test(" + g + "[sub1]," + g + "[sub2()])]\n", printer.output);
    RunMain adapter = RunMain.run(null, "atg.security.PersonaAdapter");
    // Empty output and exit code 0 count as the adapter's self test passing.
    assertEquals("", adapter.output);
    assertEquals(0, adapter.exitCode);
  }

  @Test
  public void aPersonaWithSubPersonaeHoldsNoAccessRightsOfItsOwn() throws Exception {
    Persona persona = new GenericPersona("x", sAuthority);
    persona.addSubPersona(new GenericPersona("y", sAuthority));
    // Adding y as a sub-persona leaves x's own access-rights collection empty.
    assertTrue(persona.getAccessRights().isEmpty());
  }

  @Test
  public void identityManagerAssumesAnIdentityAndLogsOut() throws Exception {
    BasicIdentityManager manager = (BasicIdentityManager) resolve("/atg/dynamo/security/IdentityManager");
    // Cleared first so a user left on this thread by an earlier test cannot make isLoggedIn true.
    ThreadSecurityManager.clearThreadUser();
    assertFalse(manager.isLoggedIn());
    assertTrue(manager.assumeIdentityById("ann"));
    assertTrue(manager.isLoggedIn());
    // The thread's current user now carries the authority's persona for ann.
    assertTrue(ThreadSecurityManager.currentUser().hasPersona(sAuthority.getPersona("ann")));
    manager.logout();
    assertFalse(manager.isLoggedIn());

    // this authority neither looks personae up by login nor checks passwords
    assertFalse(manager.assumeIdentityByLogin("ann"));
    try {
      manager.authenticateByPassword("ann", "pw");
      fail();
    }
    catch (SecurityException exc) {
      assertEquals("The user authority does not check passwords", exc.getMessage());
    }
  }

  @Test
  public void remoteProxiesAnswerOverAnRmiRegistryInTheExportersName() throws Exception {
    // Set before anything is exported, so the stubs given to the client connect to the loopback
    // address.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    int port;
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    // The registry lives in this JVM; the client below still reaches it by host and port, as a
    // remote caller would.
    Registry registry = LocateRegistry.createRegistry(port);
    try {
      User exporter = user("ann");
      // ann is the thread user while the proxies are created, although the thread user is cleared
      // before any client call.
      ThreadSecurityManager.setThreadUser(exporter);
      User[] caller = new User[1];
      Map<String, String> attributes = new HashMap<String, String>();
      attributes.put("login", "bob");
      attributes.put("password", "secret");
      AccountManager[] manager = new AccountManager[1];
      // A proxy account that answers only for its manager, its name and its attributes; the
      // attributes include the clear password.
      Account account = (Account) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { Account.class }, (p, m, a) -> {
          switch (m.getName()) {
            case "getAccountManager": return manager[0];
            case "getAccountName": return "bob";
            case "getAttribute": return attributes.get(a[0]);
            case "getAttributes": return attributes;
            default: return null;
          }
        });
      // Assigned after the account exists because each proxy returns the other; getAccount records
      // whichever user is current when it is called.
      manager[0] = (AccountManager) Proxy.newProxyInstance(
        getClass().getClassLoader(), new Class[] { AccountManager.class }, (p, m, a) -> {
          switch (m.getName()) {
            case "getAccount": caller[0] = ThreadSecurityManager.currentUser(); return account;
            case "getPasswordAttribute": return "password";
            default: return null;
          }
        });
      registry.rebind("UserAuthority", RemoteUserAuthorityImpl.createProxy(sAuthority));
      registry.rebind("AccountManager", RemoteAccountManagerImpl.createProxy(manager[0]));
      ThreadSecurityManager.clearThreadUser();

      Registry client = LocateRegistry.getRegistry("127.0.0.1", port);
      RemoteUserAuthority authority = (RemoteUserAuthority) client.lookup("UserAuthority");
      assertEquals("/atg/dynamo/security/UserAuthority", authority.getUserAuthorityName());
      Persona ann = authority.getPersona("ann");
      // The persona fetched remotely equals the local one and points back at this very authority
      // object.
      assertEquals(sAuthority.getPersona("ann"), ann);
      assertSame(sAuthority, ann.getUserAuthority());
      // Two names give two personae.
      assertEquals(2, authority.getPersonae(new Object[] { "ann", "bob" }).length);

      RemoteAccount remote = ((RemoteAccountManager) client.lookup("AccountManager")).getAccount("bob");
      assertEquals("bob", remote.getAccountName());
      // The attribute named by getPasswordAttribute is masked both when read alone and in the
      // whole map, while other attributes pass through.
      assertEquals("********", remote.getAttribute("password"));
      assertEquals("********", remote.getAttributes().get("password"));
      assertEquals("bob", remote.getAttributes().get("login"));
      // The remote getAccount ran as ann, the user current when the proxy was made, not as the
      // cleared thread user.
      assertSame(exporter, caller[0]);
    }
    finally {
      ThreadSecurityManager.clearThreadUser();
      // Forced unexport frees the registry's port whether or not the test passed.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }
}
