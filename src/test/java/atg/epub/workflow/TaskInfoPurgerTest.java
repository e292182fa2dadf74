/*
 * Starts a Nucleus over the main config plus a test config layer and creates one process with
 * status 4 and one with status 1. It runs the purger's scheduled task once and checks that only
 * the status-4 process lost its task infos. It then checks the derived "workflow" property. A
 * process resolves it from its workflowId among its workflowInstances, and a project resolves it
 * only once a process points at the project. newProcess saves each process in two steps: the
 * taskInfos and workflowInstances sets are edited on a writable copy fetched after the item is
 * first added.
 */
package atg.epub.workflow;

import static org.junit.Assert.*;

import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import java.io.File;
import java.util.Set;
import org.junit.Test;

/** Task infos of finished processes purged; a process's or project's workflow item as a property */
public class TaskInfoPurgerTest {
  @Test
  public void purgerClearsTaskInfosOfFinishedProcessesAndWorkflowPropertyFindsTheInstance() throws Exception {
    Nucleus nucleus = Nucleus.startNucleus(new File[] { new File("src/main/config"), new File("src/test/resources/atg/epub/config") });
    try {
      MutableRepository repository = (MutableRepository) nucleus.resolveName("/atg/epub/PublishingRepository");
      // done has status 4 and workflowId w2, so its workflowInstances hold both w1 and w2; active
      // has status 1, no workflowId and no workflow instances.
      RepositoryItem done = newProcess(repository, 4, "w2"), active = newProcess(repository, 1, null);
      TaskInfoPurger purger = (TaskInfoPurger) nucleus.resolveName("/atg/epub/workflow/TaskInfoPurger");
      assertTrue(purger.isRunning());
      // The task is called directly with null arguments, so the test does not wait for a scheduled
      // run.
      purger.doScheduledTask(null, null);
      // Each process is re-read by id, so the check sees the stored state rather than the item the
      // test holds.
      assertTrue(((Set) repository.getItem(done.getRepositoryId(), "process").getPropertyValue("taskInfos")).isEmpty());
      assertEquals(1, ((Set) repository.getItem(active.getRepositoryId(), "process").getPropertyValue("taskInfos")).size());

      // the workflow of a process, and of the project the process holds
      assertEquals("w2", ((RepositoryItem) done.getPropertyValue("workflow")).getRepositoryId());
      MutableRepositoryItem project = repository.createItem("project");
      project.setPropertyValue("workflowId", "w2");
      repository.addItem(project);
      // A project with a workflowId but no process referring to it has no workflow yet.
      assertNull(project.getPropertyValue("workflow"));
      MutableRepositoryItem process = repository.getItemForUpdate(done.getRepositoryId(), "process");
      // Linking the finished process to the project is what lets the project's workflow resolve to
      // w2.
      process.setPropertyValue("project", project.getRepositoryId());
      repository.updateItem(process);
      assertEquals("w2", ((RepositoryItem) project.getPropertyValue("workflow")).getRepositoryId());
      // active has neither a workflowId nor instances, so its workflow is null.
      assertNull(active.getPropertyValue("workflow"));
    }
    finally {
      // Stopping in finally shuts the Nucleus down even when an assertion fails.
      nucleus.stopService();
    }
  }

  /** A process of the status, with a task info and the workflow instances w1 and w2 (if pWorkflowId) */
  static RepositoryItem newProcess(MutableRepository pRepository, int pStatus, String pWorkflowId) throws Exception {
    MutableRepositoryItem process = pRepository.createItem("process");
    process.setPropertyValue("status", pStatus);
    process.setPropertyValue("workflowId", pWorkflowId);
    pRepository.addItem(process);
    // The added item is fetched again for update so its taskInfos and workflowInstances sets can
    // be changed and saved.
    process = pRepository.getItemForUpdate(process.getRepositoryId(), "process");
    ((Set) process.getPropertyValue("taskInfos")).add(pRepository.addItem(pRepository.createItem("processTaskInfo")));
    // w1 and w2 are created only on the first call that needs them; a later call with a workflowId
    // finds them through getItem and reuses them.
    for (String id : pWorkflowId == null ? new String[0] : new String[] { "w1", "w2" })
      if (pRepository.getItem(id, "workflowInstance") == null)
        pRepository.addItem(pRepository.createItem(id, "workflowInstance"));
    // Both instances are attached, so the workflow property has to pick w2 by the workflowId
    // rather than take whichever instance comes first.
    if (pWorkflowId != null) {
      ((Set) process.getPropertyValue("workflowInstances")).add(pRepository.getItem("w1", "workflowInstance"));
      ((Set) process.getPropertyValue("workflowInstances")).add(pRepository.getItem("w2", "workflowInstance"));
    }
    pRepository.updateItem(process);
    return process;
  }
}
