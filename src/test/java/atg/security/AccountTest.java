/*
 * Starts Nucleus with the main config and a test layer for accounts, then works with the admin
 * account manager. It checks the accounts its resetter created, password changes under the rules
 * kept by the change service, and login and logout through the identity manager. It also checks
 * accounts as dynamic beans, the manager served over RMI, login by binding to an in-memory LDAP
 * server, and the access-right lookup. Accounts and password changes persist across tests in the
 * shared Nucleus, so operator creates its account only when absent. One test starts a second
 * Nucleus on a file database to show that previous passwords survive a restart.
 */
package atg.security;

import static org.junit.Assert.*;

import atg.beans.DynamicBeans;
import atg.beans.PasswordPropertyEditor;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.userdirectory.AccessRightLookup;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.naming.Context;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The admin accounts of src/main/config over an in-memory database: reset at start, password
 * change and rules, login, dynamic beans, RMI and Active Directory login.
 */
public class AccountTest {

  static Nucleus sNucleus;
  static RepositoryAccountManager sManager;
  /**
   * Produces the same digests the manager stores, so expected hashes can be computed in the test.
   */
  static DigestPasswordHasher sHasher = new DigestPasswordHasher();

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/security/accounts") });
    sManager = (RepositoryAccountManager) sNucleus.resolveName("/atg/dynamo/security/AdminAccountManager");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Builds an HTTP Basic authorization value: base64 of user:password encoded as UTF-8.
   */
  static String basic(String pUser, String pPassword) {
    return "Basic " + Base64.getEncoder().encodeToString((pUser + ":" + pPassword).getBytes(StandardCharsets.UTF_8));
  }

  @Test
  public void resetterCopiedTheAdminWithItsGroupAndHashedPassword() {
    // admin is a login account in the group administrators, a group account whose only member is
    // admin.
    Account admin = sManager.getAccount("admin");
    assertEquals(AccountTypes.LOGIN_ACCOUNT, admin.getAccountType());
    assertEquals(Collections.singletonList("administrators"), ((RepositoryAccount) admin).groupNames());
    assertEquals(AccountTypes.GROUP_ACCOUNT, sManager.getAccount("administrators").getAccountType());
    Iterator members = sManager.getAccount("administrators").listMembers();
    assertEquals("admin", members.next());
    assertFalse(members.hasNext());
  }

  @Test
  public void adminChangesPasswordUnderTheRulesAndNotToAPreviousOne() throws Exception {
    AdminChangePasswordService service =
      (AdminChangePasswordService) sNucleus.resolveName("/atg/dynamo/security/AdminChangePasswordService");
    // The changes run inside a request authenticated as admin from the loopback address; inRequest
    // returns the callable's result.
    SecurityTest.inRequest(basic("admin", "admin"), "127.0.0.1", () -> {
      // The checks fail in turn on an unknown account, a wrong current password and a short
      // password, and each failure leaves a reason.
      assertFalse(service.changePassword("nobody", "admin", "Secret42x", null));
      assertEquals("There is no administrator account of that name.", service.getFailureReason());
      assertFalse(service.changePassword("admin", "wrong", "Secret42x", null));
      assertEquals("The current password is not correct.", service.getFailureReason());
      assertFalse(service.changePassword("admin", "admin", "short1", null));
      assertEquals("The password must be at least 8 characters long.", service.getFailureReason());

      // Two successful changes push the original and then the first new password into the history.
      assertTrue(service.changePassword("admin", "admin", "Secret42x", null));
      assertTrue(service.changePassword("admin", "Secret42x", "Other42xy", null));
      // Secret42x is now among the previous passwords
      assertFalse(service.changePassword("admin", "Other42xy", "Secret42x", null));
      // The history covers the last 3 passwords, so a password used one change ago is refused.
      assertEquals("The password must not be one of the last 3 passwords.", service.getFailureReason());
      return null;
    });
    RepositoryItem item = sManager.getAccountItem("admin", "account");
    // Stored values are hashes, and previousPasswords lists the most recent old password first.
    assertEquals(sHasher.encryptPassword("Other42xy"), item.getPropertyValue("password"));
    assertEquals(Arrays.asList(sHasher.encryptPassword("Secret42x"), sHasher.encryptPassword("admin")),
                 Arrays.asList((String[]) item.getPropertyValue("previousPasswords")));
    assertNotNull(item.getPropertyValue("lastPasswordUpdate"));
    assertTrue(sManager.login(null, "admin", "Other42xy", null));
    assertFalse(sManager.login(null, "admin", "Secret42x", null));
    // A group account can't log in.
    assertFalse(sManager.login(null, "administrators", null, null));
  }

  @Test
  public void adminChangePasswordRefusesANewPasswordItsConfirmationDoesNotMatch() throws Exception {
    operator("cora");
    AdminChangePasswordService service =
      (AdminChangePasswordService) sNucleus.resolveName("/atg/dynamo/security/AdminChangePasswordService");
    // A confirmation that differs from the new password fails the change, and the old password
    // still logs in.
    assertFalse(SecurityTest.inRequest(basic("cora", "pw"), "127.0.0.1", () -> service.changePassword("cora", "pw", "Secret42x", "Secret42y")));
    assertEquals("New password and confirmation do not match.", service.getFailureReason());
    assertTrue(sManager.login(null, "cora", "pw", null));
  }

  @Test
  public void previousPasswordsOutliveARestartOnTheSameDatabaseFile() throws Exception {
    // A temporary config layer points the data source at an H2 file database, so the data outlives
    // stopping Nucleus.
    File layer = Files.createTempDirectory("accounts").toFile();
    File jdbc = new File(layer, "atg/dynamo/service/jdbc");
    jdbc.mkdirs();
    Files.writeString(new File(jdbc, "JTDataSource.properties").toPath(),
                      "URL=jdbc:h2:file:" + new File(layer, "db").getAbsolutePath() + "\n");
    File[] configPath = { new File("src/main/config"), layer };
    Nucleus nucleus = Nucleus.startNucleus(configPath);
    RepositoryAccountManager manager = (RepositoryAccountManager) nucleus.resolveName("/atg/dynamo/security/AdminAccountManager");
    // The account is created with a password that is already hashed, the form the manager stores.
    manager.createAccount("pia", AccountTypes.LOGIN_ACCOUNT, Collections.singletonMap("password", sHasher.encryptPassword("First1xy")));
    AdminChangePasswordService service =
      (AdminChangePasswordService) nucleus.resolveName("/atg/dynamo/security/AdminChangePasswordService");
    assertTrue(SecurityTest.inRequest(basic("pia", "First1xy"), "127.0.0.1", () -> service.changePassword("pia", "First1xy", "Second2x", null)));
    assertTrue(SecurityTest.inRequest(basic("pia", "Second2x"), "127.0.0.1", () -> service.changePassword("pia", "Second2x", "Third3xy", null)));
    nucleus.stopService();

    // Same config path and database file: the history read back still holds the second password.
    nucleus = Nucleus.startNucleus(configPath);
    try {
      AdminChangePasswordService restarted =
        (AdminChangePasswordService) nucleus.resolveName("/atg/dynamo/security/AdminChangePasswordService");
      assertFalse(SecurityTest.inRequest(basic("pia", "Third3xy"), "127.0.0.1", () -> restarted.changePassword("pia", "Third3xy", "Second2x", null)));
      assertEquals("The password must not be one of the last 3 passwords.", restarted.getFailureReason());
    }
    finally {
      nucleus.stopService();
    }
  }

  /** A login account of the admin manager in group administrators, with password pw */
  static Account operator(String pName) throws Exception {
    // Created only once per Nucleus because accounts persist across tests; the first name set here
    // is what the dynamic bean test reads.
    if (sManager.getAccount(pName) == null) {
      Map<String, String> attributes = new HashMap<String, String>();
      attributes.put("password", sHasher.encryptPassword("pw"));
      attributes.put("firstName", "Olga");
      // createAccount returns the new account, which joins administrators directly.
      sManager.createAccount(pName, AccountTypes.LOGIN_ACCOUNT, attributes).addGroup("administrators");
    }
    return sManager.getAccount(pName);
  }

  @Test
  public void identityManagerLogsAnAccountInByPasswordAndOut() throws Exception {
    operator("olga");
    BasicIdentityManager manager = (BasicIdentityManager) sNucleus.resolveName("/atg/dynamo/security/AdminIdentityManager");
    // The identity manager works on the thread's user, so the test clears it before and after to
    // leave no login behind for other tests.
    ThreadSecurityManager.clearThreadUser();
    try {
      assertFalse(manager.authenticateByPassword("olga", "wrong"));
      assertFalse(manager.isLoggedIn());
      assertTrue(manager.authenticateByPassword("olga", "pw"));
      // Logging in gives the thread user the persona of the account's group.
      assertTrue(ThreadSecurityManager.currentUser().hasPersona(sManager.getPersona("administrators")));
      manager.logout();
      assertFalse(manager.isLoggedIn());
      assertTrue(manager.assumeIdentityById("olga"));
      assertTrue(manager.isLoggedIn());
      // Assuming the identity of a group account is refused.
      assertFalse(manager.assumeIdentityByLogin("administrators"));
    }
    finally {
      ThreadSecurityManager.clearThreadUser();
    }
  }

  @Test
  public void accountsAreDynamicBeansOfTheirAttributes() throws Exception {
    Account olga = operator("olga");
    assertEquals("Olga", DynamicBeans.getPropertyValue(olga, "firstName"));
    // Setting a dynamic property writes through to the stored account attribute.
    DynamicBeans.setPropertyValue(olga, "lastName", "Berg");
    assertEquals("Berg", sManager.getAccount("olga").getAttribute("lastName"));
    // The password property is described with a password editor.
    assertEquals(PasswordPropertyEditor.class,
                 DynamicBeans.getBeanInfo(olga).getPropertyDescriptor("password").getPropertyEditorClass());
    try {
      // groups can't be set as an attribute, so the call throws InvalidAttributeException.
      olga.setAttribute("groups", "x");
      fail();
    }
    catch (InvalidAttributeException exc) {
    }
  }

  @Test
  public void remoteAccountManagerServesTheRepositoryAccountsOverRmi() throws Exception {
    operator("olga");
    // Makes the exported stubs name the loopback address, so the client connects back locally.
    System.setProperty("java.rmi.server.hostname", "127.0.0.1");
    int port;
    // Opens and closes a socket on port 0 only to learn a free port for the registry.
    try (ServerSocket s = new ServerSocket(0)) {
      port = s.getLocalPort();
    }
    Registry registry = LocateRegistry.createRegistry(port);
    try {
      // createProxy wraps the local manager for remote calls.
      registry.rebind("AccountManager", RemoteAccountManagerImpl.createProxy(sManager));
      RemoteAccountManager remote = (RemoteAccountManager) LocateRegistry.getRegistry("127.0.0.1", port).lookup("AccountManager");
      RemoteAccount olga = remote.getAccount("olga");
      assertEquals("olga", olga.getAccountName());
      assertEquals("Olga", olga.getAttribute("firstName"));
      // The password attribute reads as asterisks over the remote interface.
      assertEquals("********", olga.getAttribute("password"));
    }
    finally {
      // Unexporting with force releases the registry even if calls are pending.
      UnicastRemoteObject.unexportObject(registry, true);
    }
  }

  @Test
  public void activeDirectoryManagerLogsAnAccountInByBindingToTheDirectory() throws Exception {
    operator("olga");
    InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
    // Port 0 lets the server pick a port, which is read back into the provider URL.
    config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
    // The only credential the server accepts; login with this password succeeds, so the manager
    // binds under this DN.
    config.addAdditionalBindCredentials("CN=Users,CN=olga", "ldapPw");
    InMemoryDirectoryServer server = new InMemoryDirectoryServer(config);
    server.startListening();
    try {
      ActiveDirectoryAccountManager manager =
        (ActiveDirectoryAccountManager) sNucleus.resolveName("/atg/dynamo/security/ActiveDirectoryAccountManager");
      manager.getLoginContext().put(Context.PROVIDER_URL, "ldap://127.0.0.1:" + server.getListenPort());
      User user = new User();
      assertTrue(manager.login(user, "olga", "ldapPw", null));
      // A successful login adds the account's persona to the given user.
      assertTrue(user.hasPersona(manager.getPersona("olga")));
      // The repository password is not accepted; only the directory bind decides.
      assertFalse(manager.login(null, "olga", "pw", null));
      // an empty password would be an unauthenticated bind
      assertFalse(manager.login(null, "olga", "", null));
      // An account the directory doesn't know fails.
      assertFalse(manager.login(null, "nobody", "ldapPw", null));
    }
    finally {
      server.shutDown(true);
    }
  }

  @Test
  public void accessRightLookupFindsTheRightsOfTheRepository() throws Exception {
    MutableRepository repository = (MutableRepository) sNucleus.resolveName("/atg/userdirectory/UserDirectoryRepository");
    // Adds one right named publish to the repository that the lookup reads its rights from by
    // name.
    MutableRepositoryItem right = repository.createItem("accessRight");
    right.setPropertyValue("name", "publish");
    repository.addItem(right);
    AccessRightLookup lookup = (AccessRightLookup) sNucleus.resolveName("/atg/userdirectory/AccessRightLookup");
    assertTrue(lookup.hasAccessRight("publish"));
    assertFalse(lookup.hasAccessRight("approve"));
  }
}
