/*
 * Runs the services layered over the person repository against one shared Nucleus. A forwarder
 * passes repository change events on to data listeners, and an importer copies persons into an
 * archive repository each time its scheduled task runs. A combined repository routes calls to
 * member repositories by item descriptor and sends id-only calls to a default. Each test uses its
 * own id prefix, s1, s2 or s3, so items left in the shared repositories don't collide across
 * tests.
 */
package atg.repository;

import static org.junit.Assert.*;

import atg.adapter.util.CombinedRepository;
import atg.adapter.util.RepositoryImportService;
import atg.nucleus.Nucleus;
import atg.service.datacollection.DataListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The services over repositories: change forwarder, importer, combined repository */
public class RepositoryServicesTest {

  static Nucleus sNucleus;
  static MutableRepository sPersons;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    sPersons = (MutableRepository) sNucleus.resolveName("/atg/repository/PersonRepository");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Creates, sets one property and adds in a single step, returning the item the repository stored
   * rather than the mutable one it was given.
   */
  static RepositoryItem add(MutableRepository pRepository, String pType, String pId, String pProperty, Object pValue)
    throws RepositoryException {
    MutableRepositoryItem item = pRepository.createItem(pId, pType);
    item.setPropertyValue(pProperty, pValue);
    return pRepository.addItem(item);
  }

  @Test
  public void changeForwarderPassesOnTheChangesItListensTo() throws Exception {
    PropertiesChangedListenerService forwarder =
      (PropertiesChangedListenerService) sNucleus.resolveName("/atg/repository/PersonChangeForwarder");
    List<String> seen = new ArrayList<>();
    // Flattens each event into its type, descriptor:id and changed properties, so all events
    // compare in one assertion.
    forwarder.setDataListeners(new DataListener[] { item -> {
        PropertiesChangedEvent e = (PropertiesChangedEvent) item;
        seen.add(e.getType() + " " + e.getItemDescriptorName() + ":" + e.getRepositoryId() +
                 (e.getProperties() == null ? "" : " " + RepositoryUtils.printPropertyMap(e.getProperties())));
      } });
    add(sPersons, "person", "s1-fay", "name", "Fay");
    MutableRepositoryItem fay = sPersons.getItemForUpdate("s1-fay", "person");
    fay.setPropertyValue("email", "fay@example.com");   // not listened to: dropped
    sPersons.updateItem(fay);
    fay.setPropertyValue("age", 33);
    sPersons.updateItem(fay);
    add(sPersons, "address", "s1-home", "city", "Oslo");
    sPersons.removeItem("s1-home", "address");
    // The event types show as 2 for an add, 0 for an update and 1 for a remove; the email update
    // makes no entry, and the removal carries no property map.
    assertEquals(List.of("2 person:s1-fay {name=Fay}", "0 person:s1-fay {age=33}",
                         "2 address:s1-home {city=Oslo}", "1 address:s1-home"), seen);
  }

  @Test
  public void importerCopiesOneRepositoryIntoAnother() throws Exception {
    MutableRepository archive = (MutableRepository) sNucleus.resolveName("/atg/repository/PersonArchiveRepository");
    RepositoryImportService importer =
      (RepositoryImportService) sNucleus.resolveName("/atg/repository/PersonArchiveImporter");
    add(sPersons, "person", "s2-gus", "name", "Gus");
    assertNull(archive.getItem("s2-gus", "person"));
    // The importer copies only when its task is called, and both arguments are null because the
    // test calls it directly.
    importer.performScheduledTask(null, null);
    assertEquals("Gus", archive.getItem("s2-gus", "person").getPropertyValue("name"));

    MutableRepositoryItem gus = sPersons.getItemForUpdate("s2-gus", "person");
    gus.setPropertyValue("name", "Gustav");
    sPersons.updateItem(gus);
    // A second run overwrites the archived copy of an existing id instead of skipping it.
    importer.performScheduledTask(null, null);
    assertEquals("Gustav", archive.getItem("s2-gus", "person").getPropertyValue("name"));
  }

  @Test
  public void combinedRepositoryRoutesByItemDescriptor() throws Exception {
    CombinedRepository combined = (CombinedRepository) sNucleus.resolveName("/atg/repository/CombinedRepository");
    Repository notes = (Repository) sNucleus.resolveName("/atg/repository/NoteRepository");
    // A note added through the combined repository is stored in the note repository, and the
    // combined view for note is that repository's own.
    add(combined, "note", "s3-n1", "text", "call Hal");
    assertEquals("call Hal", notes.getItem("s3-n1", "note").getPropertyValue("text"));
    assertSame(notes.getView("note"), combined.getView("note"));
    add(combined, "person", "s3-ida", "name", "Ida");
    // id-only calls go to the default repository, the archive
    assertEquals("Ida", combined.getItem("s3-ida").getPropertyValue("name"));
    // The note exists only in the note repository, so an id-only lookup in the default finds
    // nothing.
    assertNull(combined.getItem("s3-n1"));
    try {
      combined.getItem("s3-n1", "memo");
      fail();
    }
    catch (RepositoryException exc) {
      // An item-descriptor name that no member has fails with RepositoryException, not with null.
      assertEquals("Unknown item-descriptor name: memo", exc.getMessage());
    }
  }
}
