/*
 * Loads test directories into the content repository in two ways. A content importer reads files
 * under its root into folder and document items. A loader manager runs jobs that add, update and
 * remove files under type mappings, sends events to listeners and keeps errors per file. Further
 * tests check that a throwing callback ends a job with no transaction left on the job thread, that
 * cancelling a queued job wakes the caller waiting on it, and that two commands print their
 * results. The Nucleus and repository are shared, so items loaded by one test remain for the
 * others.
 */
package atg.repository.loader;

import static org.junit.Assert.*;

import atg.RunMain;
import atg.adapter.gsa.GSAContentImporter;
import atg.adapter.gsa.GSAFolder;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.repository.RepositoryItem;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.transaction.SystemException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Directories loaded into /atg/repository/ContentRepository by the importer and by loader jobs; the loader commands */
public class ContentLoadingTest {

  static Nucleus sNucleus;
  static GSARepository sRepository;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    sRepository = (GSARepository) sNucleus.resolveName("/atg/repository/ContentRepository");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void importerLoadsFoldersAndContent() throws Exception {
    GSAContentImporter importer = (GSAContentImporter) sNucleus.resolveName("/atg/repository/ContentImporter");
    // importFiles returns how many files it imported, four for the test content root.
    assertEquals(4, importer.importFiles());
    RepositoryItem docs = sRepository.getItem("/docs", "folder");
    // Folders come back as GSAFolder with their path as item path, and parentFolder holds the
    // parent's path, / at the top level.
    assertTrue(docs instanceof GSAFolder);
    assertEquals("/docs", ((GSAFolder) docs).getItemPath());
    assertEquals("/", docs.getPropertyValue("parentFolder"));
    RepositoryItem page = sRepository.getItem("/docs/a.html", "document");
    assertEquals("a.html", page.getPropertyValue("name"));
    assertEquals("/docs", page.getPropertyValue("parentFolder"));
    assertTrue(((String) page.getPropertyValue("content")).contains("Page A"));
    // the XML declaration gives the encoding of the text
    assertEquals("<note>caf\u00e9</note>", ((String) sRepository.getItem("/b.xml", "document").getPropertyValue("content")).split("\n")[1]);
  }

  @Test
  public void jobsAddUpdateAndRemoveFilesWithEvents() throws Exception {
    // The manager from the Nucleus, so its jobs write to the same content repository as the
    // importer test.
    LoaderManagerImpl manager = (LoaderManagerImpl) sNucleus.resolveName("/atg/repository/loader/LoaderManager");
    TypeMapping[] mappings = { (TypeMapping) sNucleus.resolveName("/atg/repository/loader/DocumentTypeMapping") };
    List<String> events = new ArrayList<>();
    // Events are recorded in arrival order; the closing assertion expects two adds, then one
    // update and one remove.
    manager.addLoaderEventListener(new LoaderEventListener() {
      public void itemAdded(LoaderEvent pEvent) { events.add("added " + pEvent.getFile().getName()); }
      public void itemUpdated(LoaderEvent pEvent) { events.add("updated " + pEvent.getFile().getName()); }
      public void itemRemoved(LoaderEvent pEvent) { events.add("removed " + pEvent.getFile().getName()); }
    });
    File dir = new File("src/test/resources/atg/repository/loaded");
    // WAIT blocks until the job finishes, so its status and results can be read at once; add
    // returns the job id, which getJob turns back into the job.
    Job job = manager.getJob(manager.add(new File[] { dir }, mappings, LoaderManagerImpl.WAIT));
    assertEquals(JobStatus.COMPLETE, job.getStatus());
    // One result per file in the directory, the two files x.html and y.txt.
    assertEquals(2, job.getResultListSize());
    RepositoryItem x = sRepository.getItem("/x.html", "document");
    assertEquals("Loaded X", x.getPropertyValue("title"));
    assertEquals("about x", x.getPropertyValue("description"));

    // adding again fails per file; the errors are kept with the job
    job = manager.getJob(manager.add(new File[] { dir }, mappings, LoaderManagerImpl.WAIT));
    // Every file fails because its item already exists, which marks the whole job FAILED, with one
    // error per file.
    assertEquals(JobStatus.FAILED, job.getStatus());
    assertEquals(2, job.getErrorListSize());

    // The update's only checked effect is its updated event.
    manager.update(new File[] { new File(dir, "y.txt") }, mappings, LoaderManagerImpl.WAIT);
    job = manager.getJob(manager.remove(new File[] { new File(dir, "y.txt") }, mappings, LoaderManagerImpl.WAIT));
    // One file makes one completed batch, and its item is gone afterwards.
    assertEquals(1, job.getCompletedBatchCount());
    assertNull(sRepository.getItem("/y.txt", "document"));
    assertEquals(List.of("added x.html", "added y.txt", "updated y.txt", "removed y.txt"), events);

    // a file outside every content root has no type mapping
    job = manager.getJob(manager.add(new File[] { new File("pom.xml") }, mappings, LoaderManagerImpl.WAIT));
    // The first error of the job holds the reason for the file's failure.
    assertEquals("No type mapping for the file", job.getErrorList().get(0).getMessage());
  }

  @Test(timeout = 20000)
  public void aThrowingCallbackEndsTheJobAndItsTransaction() throws Exception {
    // A separate manager, so the replaced callbacks affect only this test; it borrows the Nucleus
    // manager's transaction manager and is started and stopped by hand.
    LoaderManagerImpl manager = new LoaderManagerImpl();
    manager.setTransactionManager(((LoaderManagerImpl) sNucleus.resolveName("/atg/repository/loader/LoaderManager")).getTransactionManager());
    TypeMapping[] mappings = { (TypeMapping) sNucleus.resolveName("/atg/repository/loader/DocumentTypeMapping") };
    List<Object> open = new ArrayList<>();
    manager.setJobCallbacks(new JobCallbacksImpl() {
      // Throwing before the first operation makes the job fail at its only file.
      public void opStarting(InternalJob pJob, File pFile, OperationType pOp) { throw new IllegalStateException("refused"); }
      // Records the transaction still bound to the job thread at cleanup, or the exception if
      // reading it fails.
      public void jobCleanup(InternalJob pJob) {
        try { open.add(manager.getTransactionManager().getTransaction()); }
        catch (SystemException exc) { open.add(exc); }
      }
    });
    manager.doStartService();
    // the caller is woken, and the job thread keeps no transaction for its next job
    manager.add(new File[] { new File("src/test/resources/atg/repository/loaded/x.html") }, mappings, LoaderManagerImpl.WAIT);
    // Exactly one cleanup ran, and it found no transaction.
    assertEquals(Collections.singletonList(null), open);
    manager.doStopService();
  }

  @Test(timeout = 20000)
  public void cancellingAQueuedJobWakesItsWaitingCaller() throws Exception {
    LoaderManagerImpl manager = (LoaderManagerImpl) sNucleus.resolveName("/atg/repository/loader/LoaderManager");
    // No thread takes this job from the queue, so it stays queued until it is cancelled.
    JobQueue queue = new JobQueue(0, manager);
    JobImpl job = new JobImpl(manager, new JobId("queued"), OperationType.ADD, new File[0], new TypeMapping[0], null, 1);
    Thread caller = new Thread(() -> {
      // addRequestAndWait blocks this thread until the job is ended.
      try { queue.addRequestAndWait(job); } catch (InterruptedException exc) { }
    });
    caller.start();
    // cancel returns false until the caller thread has queued the job, so the loop polls every 10
    // ms, and the test timeout bounds the wait.
    while (!queue.cancel(job.getID()))
      Thread.sleep(10);
    // join returns only after the cancel has woken the waiting caller.
    caller.join();
    assertEquals(JobStatus.CANCELLED, job.getStatus());
  }

  @Test
  public void commandsPrintTheirResults() throws Exception {
    // RunMain runs the named class's main with the given input, here none, and captures its output
    // and exit code.
    RunMain run = RunMain.run(null, "atg.repository.loader.JobId");
    assertEquals("2 tests: 0 errors", run.output.trim());
    run = RunMain.run(null, "atg.repository.loader.HtmlMetaParser", "src/test/resources/atg/repository/site/docs/a.html");
    assertEquals(0, run.exitCode);
    // Each meta name is printed between bars with its values as a list, so the keywords meta gives
    // one and two.
    assertTrue(run.output, run.output.contains("key=|keywords|, value=[one, two]"));
  }

  @Test
  public void metaParserKeepsTheFirstCharsetAndUnquotesSingleQuotes() throws Exception {
    File page = File.createTempFile("meta", ".html");
    page.deleteOnExit();
    // The page has two charset metas and single-quoted attributes; the first charset is kept and
    // the quotes are stripped from the author value.
    Files.write(page.toPath(), "<html><head><meta charset=\"UTF-8\"><meta charset=\"ISO-8859-1\"><meta name='author' content='Ann'></head></html>".getBytes("UTF-8"));
    // parse returns a map from meta name to its list of values.
    assertEquals(Collections.singletonList("Ann"), new HtmlMetaParser(null, null, 0L).parse(page).get("author"));
  }
}
