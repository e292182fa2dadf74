/*
 * Tests the user directory component over a repository filled once for all tests: lookups of
 * users, organizations and roles, the principals and access rights a user gains through
 * organizations, and login by certificate. The start method builds one access right, an editor
 * role holding it, a viewer role, an eng organization under root holding editor, and two users
 * named Smith. Only alice belongs to eng. Both tests share this data and the one Nucleus. The
 * first test therefore takes the viewer role off eng again after assigning it, which leaves the
 * state the second test expects.
 */
package atg.userdirectory;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.userdirectory.repository.RepositoryUserDirectoryImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * /atg/userdirectory/UserDirectory over the user directory repository (in-memory database):
 * users by login and key, roles of organizations, access rights, certificate login.
 */
public class UserDirectoryTest {
  /**
   * Shared by both tests; started once in start and stopped once in stop.
   */
  static Nucleus sNucleus;
  static RepositoryUserDirectoryImpl sDirectory;

  /**
   * Takes the properties as name and value pairs, e.g. "name", "publish" sets one property; an odd
   * count reads past the end and throws ArrayIndexOutOfBoundsException. It returns the item that
   * was created, not the one addItem returns.
   */
  static MutableRepositoryItem item(GSARepository pRepository, String pId, String pType, Object... pValues) throws Exception {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    for (int i = 0; i < pValues.length; i += 2)
      item.setPropertyValue((String) pValues[i], pValues[i + 1]);
    pRepository.addItem(item);
    return item;
  }

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/userdirectory") });
    // The data goes straight into the repository before the directory component is looked up.
    GSARepository repository = (GSARepository) sNucleus.resolveName("/atg/userdirectory/UserDirectoryRepository");
    RepositoryItem publish = item(repository, "dPublish", "accessRight", "name", "publish");
    RepositoryItem editor = item(repository, "dEditor", "role", "name", "editor", "accessRights", Set.of(publish));
    item(repository, "dViewer", "role", "name", "viewer");
    RepositoryItem root = item(repository, "dRoot", "organization", "name", "root");
    // The ancestor list must be given explicitly; the parent link alone is not relied on for
    // ancestors.
    RepositoryItem eng = item(repository, "dEng", "organization", "name", "eng", "parentOrganization", root,
                              "ancestorOrganizations", List.of(root), "roles", Set.of(editor));
    item(repository, "dAlice", "user", "login", "alice", "lastName", "Smith", "parentOrganization", eng,
         "ancestorOrganizations", List.of(eng, root));
    // Bob shares alice's last name but has no organization; the duplicate name feeds the
    // single-match test below.
    item(repository, "dBob", "user", "login", "bob", "lastName", "Smith");
    sDirectory = (RepositoryUserDirectoryImpl) sNucleus.resolveName("/atg/userdirectory/UserDirectory");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void usersRolesAccessRightsAndCertificateLogin() throws Exception {
    User alice = sDirectory.findUserByLogin("alice");
    assertEquals("dAlice", alice.getPrimaryKey());
    assertEquals("alice", sDirectory.findUserByPrimaryKey("dAlice").getLogin());
    // An unknown login gives null, not an exception.
    assertNull(sDirectory.findUserByLogin("nobody"));

    Organization eng = sDirectory.findOrganizationByPrimaryKey("dEng");
    Role viewer = sDirectory.findRoleByPrimaryKey("dViewer");
    assertEquals(eng, alice.getParentOrganization());
    // True means the role was newly added; the second test shows that assigning an already-held
    // role gives false.
    assertTrue(eng.assignRole(viewer));
    assertTrue(eng.hasAssignedRole(viewer));
    Set<String> names = new TreeSet<String>();
    for (Object principal : alice.getEffectivePrincipals())
      names.add(((DirectoryPrincipal) principal).getName());
    // Alice's principals are her organization eng, its ancestor root, eng's editor role and the
    // viewer role just assigned; names go into a sorted set so their order does not matter.
    assertEquals(Set.of("eng", "root", "editor", "viewer"), names);
    // Alice holds no right directly; publish reaches her through eng's editor role.
    assertEquals(Set.of("publish"), alice.getAccessRights());
    // Removing viewer here restores the starting state, which the second test relies on when it
    // expects removeRole(viewer) to return false.
    assertTrue(eng.removeRole(viewer));
    assertFalse(eng.hasAssignedRole(viewer));

    AccessRightLookup lookup = (AccessRightLookup) sNucleus.resolveName("/atg/userdirectory/AccessRightLookup");
    assertTrue(lookup.hasAccessRight("publish"));
    // No role or right named delete exists in the data set up in start.
    assertFalse(lookup.hasAccessRight("delete"));

    UserDirectoryCertificateUserAuthority certificates =
      (UserDirectoryCertificateUserAuthority) sNucleus.resolveName("/atg/userdirectory/CertificateUserAuthority");
    atg.security.User user = new atg.security.User();
    try (InputStream in = new FileInputStream("src/test/resources/atg/userdirectory/alice.pem")) {
      // The certificate is parsed from a PEM file in the test resources and then used to log in
      // the fresh security user.
      assertTrue(certificates.login(user, certificates.getCertificateParser().parseCertificate(in)));
    }
    // After login the user's first persona for this authority carries the login name from the
    // certificate.
    assertEquals("alice", user.getPersonae(certificates.getUserAuthority())[0].getName());
  }

  @Test
  public void onlyOneMatchingUserAndChangedRolesCount() throws Exception {
    UserDirectoryCertificateUserAuthority certificates =
      (UserDirectoryCertificateUserAuthority) sNucleus.resolveName("/atg/userdirectory/CertificateUserAuthority");
    // The CN value is matched against the login attribute, so CN=bob finds bob's id.
    assertEquals("dBob", certificates.findProfileIdFromDN(Map.of("CN", "bob")));
    // A DN without CN gives null, as does a CN that matches no user.
    assertNull(certificates.findProfileIdFromDN(Map.of("O", "Example")));
    assertNull(certificates.findProfileIdFromDN(Map.of("CN", "nobody")));
    // Both alice and bob have last name Smith, so an exact search finds two.
    assertEquals(2, sDirectory.findUsersByAttribute("lastName", "Smith", SearchableUserDirectory.EXACT_MATCH).size());
    certificates.setUserAttributeName("lastName");
    try {
      // With matching on lastName, CN=Smith fits two users, and the lookup gives null rather than
      // choosing one.
      assertNull(certificates.findProfileIdFromDN(Map.of("CN", "Smith")));
    }
    finally {
      // The component is shared, so its attribute name is set back to login even if the assertion
      // fails.
      certificates.setUserAttributeName("login");
    }

    Organization eng = sDirectory.findOrganizationByPrimaryKey("dEng");
    Role editor = sDirectory.findRoleByPrimaryKey("dEditor"), viewer = sDirectory.findRoleByPrimaryKey("dViewer");
    // Editor is already held by eng, so assignRole reports no change; viewer is no longer held, so
    // removeRole also reports none.
    assertFalse(eng.assignRole(editor));
    assertFalse(eng.removeRole(viewer));
  }
}
