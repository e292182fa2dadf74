/*
 * Checks that an organization item in the user directory repository keeps its parent, its ancestor
 * list and its role set when it is stored, updated and reloaded from an in-memory database. The
 * test starts Nucleus over the main and test configuration layers and creates two roles, a root
 * organization and an "eng" organization under it. It then adds a role and later removes one, each
 * time changing the set in place and calling updateItem. Between the steps it drops the caches so
 * that every read comes back from the database.
 */
package atg.userdirectory;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.beans.DynamicBeans;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;

/**
 * The organizations, roles and users of /atg/userdirectory/UserDirectoryRepository (src/main/config)
 * over an in-memory database: item references and sets and lists of items.
 */
public class UserDirectoryRepositoryTest {

  /**
   * Gathers the repository ids of the items into a sorted set, so a list and a set can be compared
   * by content alone; any element that is not a RepositoryItem throws ClassCastException.
   */
  static Set<String> ids(Collection<?> pItems) {
    Set<String> ids = new TreeSet<String>();
    for (Object item : pItems)
      ids.add(((RepositoryItem) item).getRepositoryId());
    return ids;
  }

  @Test
  public void organizationsKeepTheirParentAncestorsAndRolesAcrossUpdates() throws Exception {
    // The test resource layer comes after src/main/config, so its properties override the main
    // ones for this Nucleus.
    Nucleus nucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/userdirectory") });
    try {
      GSARepository repository = (GSARepository) nucleus.resolveName("/atg/userdirectory/UserDirectoryRepository");
      RepositoryItem r1 = repository.addItem(repository.createItem("r1", "role"));
      RepositoryItem r2 = repository.addItem(repository.createItem("r2", "role"));
      RepositoryItem root = repository.addItem(repository.createItem("root", "organization"));
      MutableRepositoryItem eng = repository.createItem("eng", "organization");
      eng.setPropertyValue("parentOrganization", root);
      eng.setPropertyValue("ancestorOrganizations", List.of(root));
      // Starting with r1 alone lets the update below show that adding r2 keeps r1 rather than
      // replacing the set.
      eng.setPropertyValue("roles", Set.of(r1));
      repository.addItem(eng);

      // as OrganizationalEntityImpl assigns a role: change the set, then update the item
      eng = repository.getItemForUpdate("eng", "organization");
      ((Collection) DynamicBeans.getSubPropertyValue(eng, "roles")).add(r2);
      // The in-place change of the set is written only when updateItem is called on the item taken
      // for update.
      repository.updateItem(eng);
      // Without dropping the caches, getItem could return the cached item, and the assertions
      // would not prove the values reached the database.
      repository.invalidateCaches();
      RepositoryItem loaded = repository.getItem("eng", "organization");
      assertEquals("root", ((RepositoryItem) loaded.getPropertyValue("parentOrganization")).getRepositoryId());
      assertEquals(Set.of("root"), ids((List) loaded.getPropertyValue("ancestorOrganizations")));
      assertEquals(Set.of("r1", "r2"), ids((Set) loaded.getPropertyValue("roles")));

      // A fresh writable copy is taken, because the caches were dropped after the first update.
      eng = repository.getItemForUpdate("eng", "organization");
      ((Collection) eng.getPropertyValue("roles")).remove(repository.getItem("r1", "role"));
      repository.updateItem(eng);
      repository.invalidateCaches();
      assertEquals(Set.of("r2"), ids((Set) repository.getItem("eng", "organization").getPropertyValue("roles")));
      // Root was never given roles, so its set must read as empty; this shows that eng's role
      // changes did not spill into the parent and that an unset set property reads as an empty
      // set.
      assertTrue(((Set) repository.getItem("root", "organization").getPropertyValue("roles")).isEmpty());
    }
    finally {
      // Stopping in finally shuts Nucleus down even when an assertion fails.
      nucleus.stopService();
    }
  }
}
