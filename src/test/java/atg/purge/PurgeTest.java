/*
 * Starts Nucleus from src/main/config plus a purge test layer and fills NoteRepository with five
 * notes of chosen texts and ages. The tests run purge conditions as repository queries and pass
 * the matches, one PurgeTask per item, to purge handlers on a single-thread pool paced by the
 * throttle. The repository is shared and the first test deletes old1, so
 * conditionsBuildTheirQueries drops old1 from its results whatever the test order.
 */
package atg.purge;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.purge.condition.PurgeCondition;
import atg.purge.condition.PurgeDateCondition;
import atg.purge.condition.PurgeGroupCondition;
import atg.purge.condition.PurgeTextCondition;
import atg.purge.handler.PipelinePurgeHandler;
import atg.purge.handler.PurgeHandler;
import atg.purge.throttle.ThrottleAlgorithm;
import atg.purge.throttle.ThrottleAlgorithmFactory;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.service.pipeline.PipelineManager;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The repository purge of src/main/config over /atg/repository/NoteRepository (in-memory H2):
 * the notes a purge condition finds are handled, as PurgeTasks paced by the throttle, by
 * /atg/purge/handler/PipelinePurgeHandler running the purgeRepositoryItem chain.
 */
public class PurgeTest {

  static Nucleus sNucleus;
  /**
   * The repository every test queries; the notes added at start stay for the whole class.
   */
  static GSARepository sNotes;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/purge/config") });
    sNotes = (GSARepository) sNucleus.resolveName("/atg/repository/NoteRepository");
    // Ages are in days: old1, old2 and keep1 are 40, old3 is 50, new1 is 1. keep1 is old but has
    // the text "kept".
    note("old1", "draft one", 40);
    note("old2", "draft two", 40);
    note("old3", "draft two", 50);   // shares its text with old2
    note("new1", "draft new", 1);
    note("keep1", "kept", 40);
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  static void note(String pId, String pText, int pDaysOld) throws RepositoryException {
    MutableRepositoryItem item = sNotes.createItem(pId, "note");
    item.setPropertyValue("text", pText);
    // The L suffix makes the product a long: 50 days is 4,320,000,000 ms, which would overflow an
    // int.
    item.setPropertyValue("created", new Timestamp(System.currentTimeMillis() - pDaysOld * 86400000L));
    sNotes.addItem(item);
  }

  /**
   * Accepts a null array as empty and sorts the ids so comparisons do not depend on query order.
   */
  static List<String> ids(RepositoryItem[] pItems) {
    List<String> ids = new ArrayList<>();
    for (int i = 0; pItems != null && i < pItems.length; i++)
      ids.add(pItems[i].getRepositoryId());
    ids.sort(null);
    return ids;
  }

  /** Runs one PurgeTask per item on a pool, as the throttle lets them start */
  static List<Future<PurgeItem>> purge(List<PurgeItem> pItems, PurgeHandler pHandler, boolean pStopOnError) {
    // A new throttle instance for each run, so earlier runs do not affect the pacing.
    ThrottleAlgorithm throttle = ((ThrottleAlgorithmFactory)
      sNucleus.resolveName("/atg/purge/throttle/FrequencyThrottleAlgorithmFactory")).getThrottleAlgorithmInstance();
    // One thread runs the tasks in submission order, so a later task runs after an earlier one has
    // failed.
    ExecutorService pool = Executors.newSingleThreadExecutor();
    // One error flag shared by all tasks of this run; a failing task's effect on later tasks
    // depends on pStopOnError.
    AtomicBoolean error = new AtomicBoolean();
    List<Future<PurgeItem>> results = new ArrayList<>();
    for (PurgeItem item : pItems) {
      // Blocks until the throttle lets the next task start, so submissions are spaced out.
      throttle.waitForTask();
      results.add(pool.submit(new PurgeTask(item, pHandler, error, pStopOnError)));
    }
    // Queued tasks still finish after shutdown, and the returned futures give their results.
    pool.shutdown();
    return results;
  }

  @Test
  public void oldDraftNotesArePurgedUnlessAnotherNoteSharesTheirText() throws Exception {
    RepositoryView view = sNotes.getView("note");
    PurgeCondition condition = (PurgeCondition) sNucleus.resolveName("/atg/purge/condition/OldDraftNoteCondition");
    List<PurgeItem> items = new ArrayList<>();
    for (String id : ids(view.executeQuery(condition.createQuery(view))))
      items.add(new PurgeItem(id));
    // new1 and keep1 are not matched.
    assertEquals("[old1, old2, old3]", items.stream().map(PurgeItem::getId).toList().toString());

    for (Future<PurgeItem> result : purge(items, (PurgeHandler) sNucleus.resolveName("/atg/purge/handler/PipelinePurgeHandler"), true))
      assertEquals(Integer.valueOf(1), result.get().getStatus());
    // Only old1 is gone: old2 and old3 share the text "draft two" and are kept even though their
    // tasks reported status 1.
    assertEquals(List.of("keep1", "new1", "old2", "old3"), ids(view.executeQuery(view.getQueryBuilder().createUnconstrainedQuery())));
  }

  @Test
  public void conditionsBuildTheirQueries() throws Exception {
    RepositoryView view = sNotes.getView("note");
    PurgeGroupCondition group = (PurgeGroupCondition) sNucleus.resolveName("/atg/purge/condition/OldDraftNoteCondition");
    assertEquals("Old draft notes", group.getDisplayName());
    // a copy holds copies of the conditions: making it OR with a 60-day cut-off (drafts only) leaves the original as it is
    PurgeGroupCondition or = (PurgeGroupCondition) group.clone();
    or.setType(1);
    ((PurgeDateCondition) or.getFirstCondition()).setDays(60);
    // Under OR the notes younger than 60 days still match on their draft text, and keep1, 40 days
    // old with text "kept", matches neither.
    List<String> found = ids(view.executeQuery(or.createQuery(view)));
    found.remove("old1");   // gone if the purge test ran first
    assertEquals(List.of("new1", "old2", "old3"), found);
    // The clone's change left the original's 30-day cut-off as it was.
    assertEquals(30, ((PurgeDateCondition) group.getFirstCondition()).getDays().intValue());

    PurgeTextCondition bad = new PurgeTextCondition();
    // Incomplete RQL, so building the query throws RepositoryException.
    bad.setRql("text STARTS");
    try {
      bad.createQuery(view);
      fail();
    }
    catch (RepositoryException expected) {
    }
  }

  @Test
  public void aFailedTaskStopsTheTasksAfterItOnlyWhenAskedTo() throws Exception {
    PipelinePurgeHandler broken = new PipelinePurgeHandler();
    broken.setPipelineManager((PipelineManager) sNucleus.resolveName("/atg/dynamo/service/pipeline/PipelineManager"));
    // A chain id the PipelineManager does not have, so handling any item fails.
    broken.setPipelineChainId("noSuchChain");
    // The same two items are run with and without stopOnError.
    for (boolean stopOnError : new boolean[] { true, false }) {
      List<Future<PurgeItem>> results = purge(List.of(new PurgeItem("keep1"), new PurgeItem("new1")), broken, stopOnError);
      try {
        // The task's PurgeException reaches the caller wrapped in an ExecutionException.
        results.get(0).get();
        fail();
      }
      catch (ExecutionException expected) {
        assertTrue(expected.getCause() instanceof PurgeException);
      }
      // With stopOnError the second task returns with status 4 instead of failing. Without it, the
      // second task fails like the first.
      if (stopOnError)
        assertEquals(Integer.valueOf(4), results.get(1).get().getStatus());
      else
        assertThrows(ExecutionException.class, () -> results.get(1).get());
    }
  }
}
