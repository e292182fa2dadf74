/*
 * Runs publishing workflow actions and conditions through the process manager against process and
 * project items of the publishing repository. Each test creates a process item with newProcess,
 * then drives actions with run, which packs paired strings into a parameter map. It reads the
 * resulting state back through the persistent homes by the context subject's repository id.
 * Failures are captured by failure, which returns the thrown ActionException so tests can inspect
 * its error code or its chain of causes. All tests share the Nucleus, engine, repository, version
 * manager and deployment server set in start.
 */
package atg.epub;

import static org.junit.Assert.*;

import atg.deployment.server.DeploymentServer;
import atg.deployment.server.Target;
import atg.deployment.server.messaging.DeploymentStatusMessage;
import atg.epub.messaging.PublishingStatusMessage;
import atg.epub.messaging.PublishingWorkflowMessage;
import atg.epub.project.*;
import atg.epub.workflow.process.action.*;
import atg.epub.workflow.process.condition.*;
import atg.nucleus.Nucleus;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.ProcessManager;
import atg.process.action.ActionException;
import atg.process.action.ActionImpl;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.versionmanager.Workspace;
import atg.versionmanager.memory.MemoryVersionManager;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import javax.ejb.ObjectNotFoundException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Publishing workflow actions and conditions run by the engine stand-in on processes and projects
 * of the publishing repository, with the in-memory version manager and deployment server.
 */
public class PublishingWorkflowTest {
  static Nucleus sNucleus;
  static ProcessManager sEngine;
  static MutableRepository sRepository;
  static MemoryVersionManager sVM;
  static DeploymentServer sServer;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] { new File("src/main/config"), new File("src/test/resources/atg/epub/config") });
    sEngine = (ProcessManager) sNucleus.resolveName("/atg/epub/workflow/process/WorkflowProcessManager");
    sRepository = (MutableRepository) sNucleus.resolveName("/atg/epub/PublishingRepository");
    sVM = (MemoryVersionManager) sNucleus.resolveName("/atg/versionmanager/VersionManager");
    sServer = (DeploymentServer) sNucleus.resolveName("/atg/epub/DeploymentServer");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /** A new process item and its context outside a request */
  static ProcessExecutionContext newProcess(String pName) throws Exception {
    // The process is stored as active before its context is created, so the actions see a live
    // process.
    MutableRepositoryItem item = sRepository.createItem("process");
    item.setPropertyValue("displayName", pName);
    item.setPropertyValue("status", ProcessEnumStatus.ACTIVE.getCode());
    sRepository.addItem(item);
    return sEngine.createContext(item.getRepositoryId(), null, null, null);
  }

  /**
   * Treats the varargs as name and value pairs: ("target", "staging") becomes {target=staging}. An
   * odd count fails on pParams[i + 1].
   */
  static void run(ActionImpl pAction, ProcessExecutionContext pContext, String... pParams) throws Exception {
    Map<String, Object> params = new HashMap<>();
    for (int i = 0; i < pParams.length; i += 2)
      params.put(pParams[i], pParams[i + 1]);
    sEngine.executeAction(pAction, params, pContext);
  }

  /**
   * Looks the process up afresh on every call, so callers see the state left by the last action
   * instead of a stale object.
   */
  static ProcessImpl process(ProcessExecutionContext pContext) throws Exception {
    return (ProcessImpl) ProjectConstants.getPersistentHomes().getProcessHome().findById(pContext.getSubject().getRepositoryId());
  }

  static ProjectImpl project(ProcessExecutionContext pContext) throws Exception {
    return (ProjectImpl) process(pContext).getProject();
  }

  /** A new item changed in the project's workspace */
  static RepositoryItem change(ProjectImpl pProject) throws Exception {
    RepositoryItem asset = sRepository.addItem(sRepository.createItem("processData"));
    pProject.resolveWorkspace().checkOut(asset);
    return asset;
  }

  /**
   * Returns only an ActionException. Any other exception passes through, and a run that throws
   * nothing becomes an AssertionError naming the action.
   */
  static Throwable failure(ActionImpl pAction, ProcessExecutionContext pContext, String... pParams) throws Exception {
    try {
      run(pAction, pContext, pParams);
    }
    catch (ActionException exc) {
      return exc;
    }
    throw new AssertionError(pAction.getActionName() + " did not fail");
  }

  @Test
  public void projectLifecycle() throws Exception {
    ProcessExecutionContext ctx = newProcess("Spring sale");
    run(new CreateProjectForProcess(), ctx);
    ProjectImpl first = project(ctx);
    assertEquals("Spring sale", first.getDisplayName());
    // The project's workspace name is derived from its id with the epub- prefix.
    assertEquals("epub-" + first.getId(), first.getWorkspace());
    run(new CreateProcessData(), ctx, "processDataType", "processData");
    // The action stores the new processData item's id in the process's processData property, and
    // that id must resolve to a real item.
    String data = (String) sRepository.getItem(ctx.getSubject().getRepositoryId(), "process").getPropertyValue("processData");
    assertNotNull(sRepository.getItem(data, "processData"));

    change(first);
    run(new CheckinProject(), ctx);
    // Re-read after checkin because the earlier ProjectImpl does not reflect the status the action
    // wrote.
    first = project(ctx);
    assertTrue(first.isCheckedIn());
    assertEquals(ProjectEnumStatus.CHECKED_IN, first.getStatus());
    run(new CompleteProject(), ctx);
    assertEquals(ProjectEnumStatus.COMPLETED, project(ctx).getStatus());

    // a second project of the process takes the first one's assets
    run(new CreateProjectForProcess(), ctx, "projectName", "Spring sale 2");
    ProjectImpl second = project(ctx);
    // Once a second project exists, the process keeps the first one as its last project, and
    // cloning copies from it.
    assertEquals(first, process(ctx).getLastProject());
    run(new CloneProject(), ctx);
    // Exactly one working version is expected because change(first) checked out a single asset.
    assertEquals(1, sVM.getCurrentAssetVersions(second.resolveWorkspace().getURI()).stream()
      .filter(v -> v instanceof atg.versionmanager.WorkingVersion).count());
    run(new ApproveProjectForAllTargets(), ctx);
    // Approving for all targets locks the project's assets, and ReleaseAssetLocks clears that
    // lock.
    assertTrue(project(ctx).isLocked());
    run(new ReleaseAssetLocks(), ctx);
    assertFalse(project(ctx).isLocked());
    run(new AbandonProject(), ctx);
    assertEquals(ProjectEnumStatus.ABANDONED, project(ctx).getStatus());

    // deleting ends the process (code 4)
    assertEquals(4, ((ActionException) failure(new DeleteProject(), ctx)).getErrorCode());
    assertNull(sRepository.getItem(second.getId(), "project"));
    assertEquals(4, ((ActionException) failure(new DeleteProcess(), ctx)).getErrorCode());
    assertNull(sRepository.getItem(ctx.getSubject().getRepositoryId(), "process"));
    run(new CompleteProcess(), newProcess("other"));
  }

  @Test
  public void lifecycleErrors() throws Exception {
    // a removed project: the ProcessException of its ObjectNotFoundException
    ProcessExecutionContext ctx = newProcess("Gone");
    run(new CreateProjectForProcess(), ctx);
    // Removing the project item behind the process's back makes the next action fail; the
    // ObjectNotFoundException sits two causes deep.
    sRepository.removeItem(project(ctx).getId(), "project");
    Throwable exc = failure(new AbandonProject(), ctx);
    assertTrue(exc.getCause() instanceof ProcessException);
    assertTrue(exc.getCause().getCause() instanceof ObjectNotFoundException);

    // a process whose project is still open can't be deleted, nor given a second project
    ctx = newProcess("Open");
    run(new CreateProjectForProcess(), ctx);
    assertTrue(failure(new DeleteProcess(), ctx).getCause().getCause() instanceof InvalidStateException);
    // The InvalidStateException of a repeated CreateProjectForProcess lies one cause deeper than
    // that of DeleteProcess.
    assertTrue(failure(new CreateProjectForProcess(), ctx).getCause().getCause().getCause() instanceof InvalidStateException);
    // a required parameter
    try {
      // Without the processDataType parameter the action throws a ProcessException straight from
      // the engine.
      run(new CreateProcessData(), ctx);
      fail();
    }
    catch (ProcessException expected) {
    }
  }

  @Test
  public void approvalAndDeployment() throws Exception {
    ProcessExecutionContext ctx = newProcess("Deployed");
    run(new CreateProjectForProcess(), ctx);
    change(project(ctx));
    run(new ApproveAndDeployProject(), ctx, "target", "staging");
    Target staging = sServer.getTargetByName("staging");
    // getDeployedActiveProjects(0, -1) lists the target's deployed projects; this project is
    // expected first.
    assertEquals(project(ctx), staging.getDeployedActiveProjects(0, -1)[0]);
    assertEquals(ProjectEnumStatus.APPROVED, project(ctx).getStatus());

    // not advanced while the deployment runs, nor for a target without it
    assertTrue(failure(new ValidateProjectDeployed(), ctx, "target", "staging").getCause().getMessage().contains("being deployed"));
    // Moving staging's current deployment to state 7 lets the same validation pass where it failed
    // just before.
    sServer.setDeploymentState(staging.getCurrentDeployment().getID(), 7);
    run(new ValidateProjectDeployed(), ctx, "target", "staging");
    assertTrue(failure(new ValidateProjectDeployed(), ctx, "target", "preview").getCause().getMessage().contains("not deployed"));
    assertTrue(failure(new ApproveProject(), ctx, "target", "oneoff").getCause().getMessage().contains("one-off"));
    assertTrue(failure(new ApproveProject(), ctx, "target", "nowhere").getCause().getMessage().contains("no target named nowhere"));

    // an asset deleted on the branch meanwhile stays out of date: error 1000
    ProcessExecutionContext other = newProcess("Other");
    run(new CreateProjectForProcess(), other);
    // The other project checks in a new asset; ctx's own changes are unaffected, so AssetsUpToDate
    // still passes for it.
    RepositoryItem asset = change(project(other));
    run(new CheckinProject(), other);
    run(new AssetsUpToDate(), ctx);
    ProcessExecutionContext deleter = newProcess("Deleter");
    run(new CreateProjectForProcess(), deleter);
    ProcessExecutionContext late = newProcess("Late");
    run(new CreateProjectForProcess(), late);
    // Late checks the asset out before deleter removes it on its workspace and checks in, so
    // late's version can never be brought up to date.
    project(late).resolveWorkspace().checkOut(asset);
    ((MemoryVersionManager.MWorkspace) project(deleter).resolveWorkspace()).delete(asset);
    run(new CheckinProject(), deleter);
    assertEquals(1000, ((ProcessException) failure(new AssetsUpToDate(), late).getCause()).getErrorCode());
    // Approving for all targets also deploys to preview, which staging's earlier deployment had
    // not covered.
    run(new ApproveAndDeployProjectForAllTargets(), ctx);
    assertEquals(project(ctx), sServer.getTargetByName("preview").getDeployedActiveProjects(0, -1)[0]);
  }

  @Test
  public void conditionsReadTheirMessages() throws Exception {
    String pid = newProcess("Watched").getSubject().getRepositoryId();
    // The message carries the watched process id, target staging and status 7; conditions compare
    // their string parameters with these values.
    ProcessExecutionContext deployed = sEngine.createContext(pid, new DeploymentStatusMessage(pid, "staging", 7),
                                                             "atg.deployment.DeploymentStatus", null);
    assertTrue(sEngine.evaluateCondition(new DeploymentStatusCondition(), new Object[] { "7" }, deployed));
    assertFalse(sEngine.evaluateCondition(new DeploymentStatusCondition(), new Object[] { "5" }, deployed));
    assertTrue(sEngine.evaluateCondition(new DeploymentTargetCondition(), new Object[] { "staging" }, deployed));
    assertTrue(sEngine.evaluateCondition(new DeploymentCompletedCondition(), new Object[] { "7", "staging" }, deployed));
    assertFalse(sEngine.evaluateCondition(new DeploymentCompletedCondition(), new Object[] { "7", "preview" }, deployed));
    ProcessExecutionContext elsewhere = sEngine.createContext(pid, new DeploymentStatusMessage("other", "staging", 7),
                                                              "atg.deployment.DeploymentStatus", null);
    // The same status fails for a message about another process id, so conditions only match
    // messages for the context's own process.
    assertFalse(sEngine.evaluateCondition(new DeploymentStatusCondition(), new Object[] { "7" }, elsewhere));

    ProcessExecutionContext status = sEngine.createContext(pid, new PublishingStatusMessage(pid, 4), "atg.epub.PublishingStatus", null);
    assertTrue(sEngine.evaluateCondition(new ProjectStatusCondition(), new Object[] { "4" }, status));
    // WorkflowStatusCondition is false on a publishing status message even with the same number,
    // so each condition reads only its own message type.
    assertFalse(sEngine.evaluateCondition(new WorkflowStatusCondition(), new Object[] { "4" }, status));
    ProcessExecutionContext workflow = sEngine.createContext(pid, new PublishingWorkflowMessage(pid, 2), "atg.epub.WorkflowStatus", null);
    assertTrue(sEngine.evaluateCondition(new WorkflowStatusCondition(), new Object[] { "2" }, workflow));
    try {
      // An empty parameter array makes the target condition throw instead of returning false.
      sEngine.evaluateCondition(new DeploymentTargetCondition(), new Object[0], deployed);
      fail();
    }
    catch (ProcessException expected) {
    }
  }
}
