/*
 * Checks the purging service's prevalidations through a dry-run summary runnable. The test first
 * leaves a checked-in project deployed to staging, so both checks report errors and nothing is
 * purged. It then finishes the deployment and points staging at an old snapshot, so only the
 * snapshot-age check on the target is still reported. The runnable records its summary and any
 * error instead of throwing, and its maximum age must be set again before each run.
 */
package atg.epub.purge;

import static org.junit.Assert.*;

import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.epub.project.*;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.versionmanager.memory.MemoryVersionManager;
import java.io.File;
import java.sql.Timestamp;
import java.util.Locale;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** The purge prevalidations and the dry-run summary of the purging service */
public class PurgingTest {
  static Nucleus sNucleus;
  static PurgingService sService;
  static DeploymentServer sServer;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config"), new File("src/test/resources/atg/epub/config") });
    sService = (PurgingService) sNucleus.resolveName("/atg/epub/purge/PurgingService");
    sServer = (DeploymentServer) sNucleus.resolveName("/atg/epub/DeploymentServer");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Joins the English error messages through the toString of the collection getErrors returns, so
   * a substring check can find one message.
   */
  static String errors(PrevalidationResult pResult) {
    return pResult.getErrors(Locale.ENGLISH).toString();
  }

  @Test
  public void dryRunSummaryReportsThePrevalidationErrors() throws Exception {
    MutableRepository repository = (MutableRepository) sNucleus.resolveName("/atg/epub/PublishingRepository");
    MutableRepositoryItem process = repository.createItem("process");
    process.setPropertyValue("displayName", "purged");
    repository.addItem(process);
    Project project = ProjectConstants.getPersistentHomes().getProjectHome().createProjectForImport(
      ProjectConstants.getPersistentHomes().getProcessHome().findById(process.getRepositoryId()), "purged", null, null);
    project.checkin("admin", "done");
    Target staging = sServer.getTargetByName("staging");
    // The deployment is left running, which is what makes both prevalidations below report errors.
    Deployment deployment = staging.deployProjects(new String[] { project.getId() }, false, null, "admin");
    Thread.sleep(5);

    // Built with a maximum age of 0 days; run records failures in getLastExecutionError instead of
    // throwing them.
    SummaryReportGeneratorRunnable runnable = new SummaryReportGeneratorRunnable(sService, 0);
    runnable.run();
    assertNull(runnable.getLastExecutionError());
    PurgeResultSummary summary = runnable.getLastSummary();
    assertTrue(summary.wasDryRun());
    PrevalidationResult[] results = summary.getPrevalidationResults();
    // results[0] holds the scheduled-deployment check and results[1] the target-health check.
    assertTrue(errors(results[0]).contains("Scheduled deployments hold projects"));
    assertTrue(errors(results[1]).contains("Target staging is not in a healthy state"));
    // A dry run purges nothing, so the project can still be found afterwards.
    assertEquals(0, summary.getProjectPurgeSummary().getCountOfPurgedProjects());
    assertTrue(summary.getProjectPurgeSummary().getCountOfRemainingProjects() >= 1);
    assertNotNull(ProjectConstants.getPersistentHomes().getProjectHome().findById(project.getId()));

    // the deployment done, the target stands at a snapshot made before the cut-off time
    sServer.setDeploymentState(deployment.getID(), 7);
    MemoryVersionManager vm = (MemoryVersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    // The snapshot is stamped one second after the epoch, earlier than any cut-off time a 0-day
    // age yields.
    String old = vm.createSnapshot("purgeOld", null, new Timestamp(1000)).getID();
    staging.getStatus().setDeployedSnapshot(old);
    staging.setEffectiveDeployedSnapshot(vm.getSnapshotByID(old));
    runnable.setMaxAgeDays(0);
    runnable.run();
    results = runnable.getLastSummary().getPrevalidationResults();
    // With the deployment finished, the first check passes and the target check reports exactly
    // one error, about the snapshot's age.
    assertTrue(results[0].wasSuccess());
    assertEquals(1, results[1].getErrors(Locale.ENGLISH).size());
    assertTrue(errors(results[1]).contains("The snapshot deployed to target staging was made at"));

    // the age must be set again before each run
    runnable.run();
    // The third run, without setMaxAgeDays, returns normally but records an
    // IllegalArgumentException.
    assertTrue(runnable.getLastExecutionError() instanceof IllegalArgumentException);
  }
}
