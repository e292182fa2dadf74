/*
 * Starts a Nucleus with the secured document repository and its user authority, adds four items as
 * an administrator, then switches the thread's persona to check what each may read, query and
 * write. All tests share these items: d1 and m1 with the default ACL, d2 granted only to
 * administrators by its own ACL, and s1 of the secret type. The persona one test leaves carries
 * into the next, so secured calls are preceded by as.
 */
package atg.adapter.secure;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.RepositoryItem;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryView;
import atg.security.InvalidAccessControlListException;
import atg.security.RuntimeSecurityException;
import atg.security.StandardAccessRights;
import atg.security.ThreadSecurityManager;
import atg.security.User;
import atg.security.UserAuthority;

import java.io.File;
import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * /atg/repository/SecuredDocumentRepository of src/main/config over an in-memory database.
 */
public class SecuredRepositoryTest {

  static Nucleus sNucleus;
  static GenericSecuredRepository sRepository;
  static UserAuthority sAuthority;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/adapter/secure") });
    sRepository = (GenericSecuredRepository) sNucleus.resolveName("/atg/repository/SecuredDocumentRepository");
    sAuthority = (UserAuthority) sNucleus.resolveName("/atg/dynamo/security/UserAuthority");
    // Set before the adds, which run through the secured repository and are checked against this
    // user.
    as("administrators");
    add("d1", "document", null);
    add("d2", "document", "grant administrators: read,write");
    add("m1", "memo", null);
    add("s1", "secret", null);
  }

  @AfterClass
  public static void stop() throws Exception {
    ThreadSecurityManager.clearThreadUser();
    sNucleus.stopService();
  }

  /**
   * Replaces the thread's user with a new one holding only the named persona from the user
   * authority.
   */
  static void as(String pPersona) {
    User user = new User();
    user.addPersona(sAuthority.getPersona(pPersona));
    ThreadSecurityManager.setThreadUser(user);
  }

  static void add(String pId, String pType, String pAcl) throws Exception {
    MutableRepositoryItem item = sRepository.createItem(pId, pType);
    item.setPropertyValue("title", "title of " + pId);
    item.setPropertyValue("body", "body of " + pId);
    // Without pAcl the item keeps the ACL the repository gives by default.
    if (pAcl != null)
      ((GenericSecuredRepositoryItem) item).setAccessControlList(sRepository.parseAccessControlList(pAcl));
    sRepository.addItem(item);
  }

  static Set<String> query(String pView) throws Exception {
    RepositoryView view = sRepository.getView(pView);
    Set<String> ids = new TreeSet<String>();
    // Runs through the secured view, so denied items are filtered out; a null result counts as no
    // ids.
    RepositoryItem[] items = view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery());
    for (RepositoryItem item : items == null ? new RepositoryItem[0] : items)
      ids.add(item.getRepositoryId());
    return ids;
  }

  //-------------------------------------

  @Test
  public void queriesHideDeniedItemsAndSubTypesAndADeniedUpdateThrows() throws Exception {
    as("administrators");
    assertEquals(new TreeSet<String>(Arrays.asList("d1", "d2", "m1", "s1")), query("document"));
    as("staff");
    // Staff see only d1 and m1, since d2's ACL grants administrators alone and s1's secret type is
    // denied to staff.
    assertEquals(new TreeSet<String>(Arrays.asList("d1", "m1")), query("document"));
    RepositoryView raw = sRepository.getRepository().getView("document");
    Query hidden = SecuredRepositoryUtils.modifyQueryExcludeDeniedSubType(raw.getQueryBuilder(),
      sRepository.getItemDescriptor("document"), raw.getQueryBuilder().createUnconstrainedQuery(), StandardAccessRights.READ);
    // Excluding only the denied sub-type on the underlying view leaves d1, d2 and m1: secret items
    // go, but d2's own ACL is not checked.
    assertEquals(3, raw.executeQuery(hidden).length);
    // The secured count for staff is 2, matching the two ids listed above.
    assertEquals(2, sRepository.getView("document").executeCountQuery(
      sRepository.getView("document").getQueryBuilder().createUnconstrainedQuery()));

    // Staff may fetch d1 for update and read its body; the denial comes only when the update is
    // stored.
    MutableRepositoryItem d1 = sRepository.getItemForUpdate("d1", "document");
    assertEquals("body of d1", d1.getPropertyValue("body"));
    d1.setPropertyValue("title", "changed");
    try {
      sRepository.updateItem(d1);
      fail("staff may not write d1");
    }
    catch (RepositorySecurityException exc) {
      // the default ACL gives others read only
    }
    as("administrators");
    d1 = sRepository.getItemForUpdate("d1", "document");
    d1.setPropertyValue("title", "changed");
    sRepository.updateItem(d1);
    assertEquals("changed", sRepository.getRepository().getItem("d1", "document").getPropertyValue("title"));
  }

  @Test
  public void deniedReadsPropertyWritesAndBadAclsThrow() throws Exception {
    as("staff");
    // s1 is refused both under its super-type document and under secret itself.
    for (String[] denied : new String[][] { { "d2", "document" }, { "s1", "document" }, { "s1", "secret" } }) {
      try {
        sRepository.getItem(denied[0], denied[1]);
        fail("staff may not read " + denied[0] + " as " + denied[1]);
      }
      catch (RepositorySecurityException exc) {
        // d2 by its own ACL, s1 by the secret descriptor's
      }
    }
    MutableRepositoryItem m1 = sRepository.getItemForUpdate("m1", "document");
    try {
      m1.setPropertyValue("body", "x");
      fail("only editors may write bodies");
    }
    catch (RuntimeSecurityException exc) {
      // the body property's ACL
    }
    as("editors");
    // Editors may set the body that staff could not.
    sRepository.getItemForUpdate("m1", "document").setPropertyValue("body", "x");
    try {
      sRepository.parseAccessControlList("grant staff: read,fly");
      fail("no right fly");
    }
    catch (InvalidAccessControlListException exc) {
      // unknown right
    }
  }

  @Test
  public void anItemIsNotFoundUnderASubTypeThatDoesNotHoldIt() throws Exception {
    // Read from the underlying repository, so no security check applies; d1 is a plain document,
    // so asking for it as a memo gives null.
    assertNull(sRepository.getRepository().getItem("d1", "memo"));
    as("everyone");
    // Asked for under a sub-type that does not hold it, s1 gives null rather than a security
    // error, even though it is a secret.
    assertNull(sRepository.getItem("s1", "memo"));
  }

  @Test
  public void anItemReadThroughItsSuperTypeHasItsSubTypesDescriptor() throws Exception {
    // m1 was created as a memo, so reading it through its super-type still gives the memo
    // descriptor.
    assertEquals("memo", sRepository.getRepository().getItem("m1", "document").getItemDescriptor().getItemDescriptorName());
  }
}
