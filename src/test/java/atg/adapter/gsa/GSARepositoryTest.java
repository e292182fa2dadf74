/*
 * Starts one Nucleus for the class from src/main/config plus a test layer and drives
 * PersonRepository through its public API. The tests cover adding, updating, removing and RQL
 * queries, cache hits, cross-server cache invalidation, rollback, RQL error messages and generated
 * SQL. Each test uses its own id prefix (j1-, j2-, j5-), because the Nucleus and its data are
 * shared by all tests, whose order JUnit does not fix.
 */
package atg.adapter.gsa;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.repository.rql.RqlStatement;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.transaction.TransactionManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The SQL repository /atg/repository/PersonRepository over in-memory H2, its RQL queries and its caches */
public class GSARepositoryTest {

  static Nucleus sNucleus;
  static GSARepository sRepository;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    sRepository = (GSARepository) sNucleus.resolveName("/atg/repository/PersonRepository");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Creates a person with the given id, stores it and returns the item that addItem gives back.
   */
  static RepositoryItem add(String pId, String pName, int pAge) throws RepositoryException {
    MutableRepositoryItem item = sRepository.createItem(pId, "person");
    item.setPropertyValue("name", pName);
    item.setPropertyValue("age", pAge);
    return sRepository.addItem(item);
  }

  /**
   * Turns a result array into its ids in result order; a null result gives an empty list.
   */
  static List<String> ids(RepositoryItem[] pItems) {
    List<String> ids = new ArrayList<>();
    for (int i = 0; pItems != null && i < pItems.length; i++)
      ids.add(pItems[i].getRepositoryId());
    return ids;
  }

  /**
   * Parses pRql and runs it on the person view, binding pParams to ?0, ?1 and so on.
   */
  static RepositoryItem[] rql(String pRql, Object... pParams) throws RepositoryException {
    return RqlStatement.parseRqlStatement(pRql).executeQuery(sRepository.getView("person"), pParams);
  }

  @Test
  public void itemsAreAddedFoundUpdatedQueriedAndRemoved() throws Exception {
    add("j1-ann", "Ann", 30);
    add("j1-bob", "Bob", 40);
    add("j1-cy", "Cy", 50);
    assertEquals("Ann", sRepository.getItem("j1-ann", "person").getPropertyValue("name"));

    MutableRepositoryItem bob = sRepository.getItemForUpdate("j1-bob", "person");
    bob.setPropertyValue("age", 41);
    sRepository.updateItem(bob);
    assertEquals(41, sRepository.getItem("j1-bob", "person").getPropertyValue("age"));

    assertEquals(List.of("j1-bob"), ids(rql("name = ?0 AND age > ?1", "Bob", 35)));
    // Ann is excluded by NOT name = ?0, Cy passes by age 50 and Bob (41) by name. Ordered by age
    // descending and capped at two by RANGE +2, the result is Cy then Bob.
    assertEquals(List.of("j1-cy", "j1-bob"),
                 ids(rql("id STARTS WITH \"j1-\" AND (age >= 50 OR NOT name = ?0) ORDER BY age DESC RANGE +2", "Ann")));
    // Sorted by name, the j1- items are Ann, Bob, Cy; RANGE 1+1 skips one and takes one, leaving
    // Bob.
    assertEquals(List.of("j1-bob"), ids(rql("id STARTS WITH \"j1-\" ORDER BY name RANGE 1+1")));
    // Runs before the removal below, so all three j1- items still count.
    assertEquals(3, RqlStatement.parseRqlStatement("id STARTS WITH \"j1-\"").executeCountQuery(sRepository.getView("person"), null));

    sRepository.removeItem("j1-cy", "person");
    assertNull(sRepository.getItem("j1-cy", "person"));
    assertEquals(List.of(), ids(rql("name = \"Cy\"")));
  }

  @Test
  public void secondReadComesFromTheCacheAndAChangeOnOneServerDropsTheOthersEntry() throws Exception {
    add("j2-dee", "Dee", 20);
    ItemCache cache = sRepository.getGSAItemDescriptor("person").getItemCache();
    RepositoryItem first = sRepository.getItem("j2-dee", "person");
    // Hits are counted after the first read, so the second read must return the same object and
    // add exactly one hit.
    int hits = cache.getHitCount();
    assertSame(first, sRepository.getItem("j2-dee", "person"));
    assertEquals(hits + 1, cache.getHitCount());

    GSARepository other = (GSARepository) sNucleus.resolveName("/atg/repository/otherserver/PersonRepository");
    ItemCache otherCache = other.getGSAItemDescriptor("person").getItemCache();
    assertEquals("Dee", other.getItem("j2-dee", "person").getPropertyValue("name"));
    // Reading through the second server's repository fills that server's own cache.
    assertTrue(otherCache.getItemIds().contains("j2-dee"));

    MutableRepositoryItem dee = sRepository.getItemForUpdate("j2-dee", "person");
    dee.setPropertyValue("name", "Dora");
    sRepository.updateItem(dee);
    // The update on the first repository drops the entry from the other cache at once, and the
    // other server's next read loads the new name.
    assertFalse(otherCache.getItemIds().contains("j2-dee"));
    assertEquals("Dora", other.getItem("j2-dee", "person").getPropertyValue("name"));
  }

  @Test
  public void aRolledBackInsertLeavesTheCachesAndACommittedOneStays() throws Exception {
    TransactionManager tm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
    tm.begin();
    add("j5-gone", "Gone", 1);
    // After rollback the insert is found neither in the database nor in a cache.
    tm.rollback();
    assertNull(sRepository.getItem("j5-gone", "person"));
    tm.begin();
    add("j5-kept", "Kept", 2);
    tm.commit();
    assertEquals("Kept", sRepository.getItem("j5-kept", "person").getPropertyValue("name"));
  }

  @Test
  public void badRqlAndBadQueriesFailWithTheirErrors() throws Exception {
    String[][] cases = {
      { "name = ", "Error in RQL \"name = \" at column 8: found \"end of statement\", expected a property or value" },
      { "name = \"x", "Error in RQL \"name = \"x\" at column 8: found \"\"x\", expected a closing \"" },
      { "name = 1 ORDER age", "Error in RQL \"name = 1 ORDER age\" at column 16: found \"age\", expected BY" },
      { "name = ?1", "Parameter ?1 was not given: 1 parameter values" },
      { "name = 1 RANGE ?0+3", "The range start parameter ?0 is not a whole number: x" },
      { "shoeSize = 3", "No queryable property shoeSize in item descriptor person" },
      { "displayName = \"x\"", "No queryable property displayName in item descriptor person" },
    };
    for (String[] c : cases) {
      try {
        // Every case is given the single parameter "x", which is why ?1 reports 1 parameter value
        // and a RANGE start of ?0 reports x.
        rql(c[0], "x");
        fail(c[0]);
      }
      catch (RepositoryException exc) {
        assertEquals(c[0], c[1], exc.getMessage());
      }
    }
  }

  @Test
  public void queriesBecomeParameterisedSql() throws Exception {
    GSAView view = (GSAView) sRepository.getView("person");
    QueryBuilder qb = view.getQueryBuilder();
    List<Object> params = new ArrayList<>();
    SortDirectives sorts = new SortDirectives();
    sorts.addDirective(new SortDirective("name", SortDirective.DIR_DESCENDING, false));
    // The RQL is turned into a repository query through the view's builder, then rendered with
    // QueryOptions 10 to 19, and the bind values are collected into params.
    String sql = view.getSQL(RqlStatement.parseRqlStatement(
      "age = \"7\" OR NOT (name CONTAINS IGNORECASE \"50%\" AND email IS NULL)").getQuery().getQuery(qb, view, null),
      new QueryOptions(10, 19, sorts, null), params);
    assertEquals("SELECT person_id FROM repo_person WHERE (age = ? OR NOT (LOWER(name) LIKE ? ESCAPE '\\' AND email IS NULL))" +
                 " ORDER BY LOWER(name) DESC, person_id OFFSET ? ROWS FETCH FIRST ? ROWS ONLY", sql);
    // The string "7" becomes the number 7 for age. The % in "50%" is escaped with a backslash and
    // wrapped in % for CONTAINS. The range 10 to 19 becomes offset 10 and ten rows.
    assertEquals(List.of(7, "%50\\%%", 10, 10), params);
  }
}
