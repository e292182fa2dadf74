/*
 * Starts one Nucleus for the whole class from the main and test configuration layers, and resolves
 * the publishing repository and the in-memory version manager from it. newProject creates a
 * process item and imports a project for it through the persistent homes. The first test uses two
 * such projects to leave one workspace's checkout behind, then has the background service bring it
 * up to date. The second reads and writes a switch table mapping through its home, and the third
 * checks an EPubService resource lookup in German against the default bundle.
 */
package atg.epub;

import static org.junit.Assert.*;

import atg.deployment.server.topology.OnlineTableMapping;
import atg.deployment.server.topology.SwitchTableMapping;
import atg.epub.project.*;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.Workspace;
import atg.versionmanager.memory.MemoryVersionManager;
import java.io.File;
import javax.ejb.ObjectNotFoundException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The background task service and the topology's table mappings over the publishing repository */
public class PublishingServicesTest {
  static Nucleus sNucleus;
  static MutableRepository sRepository;
  static MemoryVersionManager sVM;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config"), new File("src/test/resources/atg/epub/config") });
    sRepository = (MutableRepository) sNucleus.resolveName("/atg/epub/PublishingRepository");
    sVM = (MemoryVersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
  }

  @AfterClass
  public static void stop() throws Exception {
    // Stopped once after all tests, since every test shares this Nucleus and its repository.
    sNucleus.stopService();
  }

  static Project newProject(String pName) throws Exception {
    // A process item has to exist first; the project is then created from that process, found
    // again by its repository id.
    MutableRepositoryItem process = sRepository.createItem("process");
    process.setPropertyValue("displayName", pName);
    sRepository.addItem(process);
    ProcessHome processes = ProjectConstants.getPersistentHomes().getProcessHome();
    return ProjectConstants.getPersistentHomes().getProjectHome()
      .createProjectForImport(processes.findById(process.getRepositoryId()), pName, null, null);
  }

  @Test
  public void backgroundTaskResolvesOutOfDateVersions() throws Exception {
    RepositoryItem asset = sRepository.addItem(sRepository.createItem("processData"));
    Project late = newProject("late");
    // late checks the asset out before first checks in its own change, so late's version falls
    // behind.
    late.resolveWorkspace().checkOut(asset);
    Workspace first = newProject("first").resolveWorkspace();
    first.checkOut(asset);
    first.checkIn();
    assertFalse(late.isAssetsUpToDate());

    PublishingBackgroundingService service =
      (PublishingBackgroundingService) sNucleus.resolveName("/atg/epub/PublishingBackgroundingService");
    // Task names are matched without regard to case: the task submitted as "resolve-late" is found
    // as "RESOLVE-LATE".
    AutoResolveConflictsBackgroundableTask task = new AutoResolveConflictsBackgroundableTask(late.getId(), "resolve-late");
    service.submitTask(task);
    assertSame(task, service.getTaskByName("RESOLVE-LATE"));
    // Polls every 100 ms for up to 10 seconds until the report has an end time; a task still
    // running after that fails the checks below.
    long end = System.currentTimeMillis() + 10000;
    while ((task.getReport().getEndTime() == 0) && System.currentTimeMillis() < end)
      Thread.sleep(100);
    assertFalse(task.getReport().isError());
    assertEquals(100, task.getReport().getPercentageComplete());
    assertTrue(late.isAssetsUpToDate());
    // removeTask returns true only the first time; after that the name is gone, and a second
    // removal returns false.
    assertTrue(service.removeTask("resolve-late"));
    assertNull(service.getTaskByName("resolve-late"));
    assertFalse(service.removeTask("resolve-late"));
  }

  @Test
  public void topologyPresentsTheTableMappings() throws Exception {
    MutableRepositoryItem item = sRepository.createItem("tableMapping");
    // The stored type code is SWITCH; the online mapping home later fails to find this same id.
    item.setPropertyValue("type", TableMappingType.SWITCH.getCode());
    item.setPropertyValue("firstDatasourceName", "switchA");
    item.setPropertyValue("secondPrefix", "b_");
    sRepository.addItem(item);
    SwitchTableMapping mapping = new SwitchTableMapping(
      ProjectConstants.getPersistentHomes().getSwitchTableMappingHome().findByPrimaryKey(item.getRepositoryId()));
    assertEquals("switchA", mapping.getFirstDatasourceName());
    assertEquals("b_", mapping.getSecondPrefix());
    // The change is written back with writeInstance and then read directly from the repository
    // item.
    mapping.setFirstPrefix("a_");
    mapping.writeInstance();
    assertEquals("a_", sRepository.getItem(item.getRepositoryId(), "tableMapping").getPropertyValue("firstPrefix"));
    try {
      ProjectConstants.getPersistentHomes().getOnlineTableMappingHome().findByPrimaryKey(item.getRepositoryId());
      fail();
    }
    catch (ObjectNotFoundException expected) {
    }
  }

  /**
   * Default bundle and its German variant, found by ResourceBundle's naming rule from the base
   * name set below.
   */
  public static class Messages extends java.util.ListResourceBundle {
    protected Object[][] getContents() { return new Object[][] {{ "hello", "hello" }}; }
  }

  public static class Messages_de extends java.util.ListResourceBundle {
    protected Object[][] getContents() { return new Object[][] {{ "hello", "hallo" }}; }
  }

  @Test
  public void aCallInAnotherLocaleLeavesTheServicesOwnMessagesAlone() {
    class Service extends EPubService {
      /**
       * A German lookup followed by a default one; the default must still give the base bundle's
       * text.
       */
      String messages() { return getResource("hello", java.util.Locale.GERMAN) + " " + getResource("hello"); }
    }
    Service service = new Service();
    service.setResource(Messages.class.getName());
    assertEquals("hallo hello", service.messages());
  }
}
