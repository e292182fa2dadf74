/*
 * Runs PersonRepository inside pipeline requests, reusing PipelineTest's Exchange by reassigning
 * its static Nucleus and head servlet in start. PersonPage reads item rp-eve on each request and,
 * on URIs containing "set", writes the notes. Successive requests then show which note lasts only
 * for its request and which stays with its session. The batching test counts item-cache and
 * external-cache accesses over repeated .jsp requests and one .html request. The last test reads
 * the repository's admin screen.
 */
package atg.servlet.pipeline;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSAExternalItemCache;
import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.gsa.ItemCache;
import atg.adapter.gsa.GSARepository;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Arrays;

import javax.servlet.Servlet;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * PersonRepository inside requests through the pipeline (PipelineTest's exchanges): its property
 * plug-ins, the external cache batches of .jsp requests, its admin screen.
 */
public class RepositoryPipelineTest {

  /** The page: reads person "rp-eve", writes some properties, sets notes from the request's parameters */
  public static class PersonPage extends PipelineableServletImpl {
    @Override
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws java.io.IOException {
      try {
        // The item is fetched again on every request, so each request reads the notes through its
        // own request and session.
        MutableRepositoryItem eve = (MutableRepositoryItem) sRepository.getItem("rp-eve", "person");
        StringBuilder out = new StringBuilder();
        for (String name : new String[] { "displayName", "requestNote", "sessionNote" })
          out.append(name).append('=').append(eve.getPropertyValue(name)).append(';');
        // Any URI containing "set" triggers the writes, here /set.html.
        if (pRequest.getRequestURI().contains("set")) {
          eve.setPropertyValue("requestNote", "busy");
          eve.setPropertyValue("sessionNote", "likes tea");
          // Reads the note back in the same request to show the value it has just been set to.
          out.append("requestNote=").append(eve.getPropertyValue("requestNote")).append(';');
        }
        pResponse.getOutputStream().print(out.toString());
      }
      catch (Exception exc) {
        throw new java.io.IOException(exc);
      }
    }
  }

  static GSARepository sRepository;
  static PrintStream sStdout;

  @BeforeClass
  public static void start() throws Exception {
    sStdout = System.out;
    // Swallows Nucleus output; sStdout keeps the real stream for stop.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    PipelineTest.sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/repository/config") });
    PipelineTest.sHead = (Servlet) PipelineTest.sNucleus.resolveName("/atg/dynamo/servlet/pipeline/DynamoHandler");
    sRepository = (GSARepository) PipelineTest.sNucleus.resolveName("/atg/repository/PersonRepository");
    // Only name is set; the asserts expect displayName and an unset requestNote to read Eve.
    MutableRepositoryItem eve = sRepository.createItem("rp-eve", "person");
    eve.setPropertyValue("name", "Eve");
    sRepository.addItem(eve);
  }

  @AfterClass
  public static void stop() throws Exception {
    PipelineTest.sNucleus.stopService();
    System.setOut(sStdout);
  }

  static String page(String pUri, HttpSession pSession) throws Exception {
    // A null session sends no requested id, so the request carries no session in its URL.
    return new PipelineTest.Exchange(pUri, pSession == null ? null : pSession.getId(), pSession).run().body();
  }

  @Test
  public void propertyPlugInsOfTheDefinitionFileWorkInsideRequests() throws Exception {
    HttpSession session = PipelineTest.session("RP1");
    // Before the writes requestNote reads Eve and sessionNote null; afterwards requestNote reads
    // busy within that same request.
    assertEquals("displayName=Eve;requestNote=Eve;sessionNote=null;requestNote=busy;", page("/set.html", session));
    // the request's note is gone with its request, the session's stays with its session
    assertEquals("displayName=Eve;requestNote=Eve;sessionNote=likes tea;", page("/get.html", session));
    // Another session never sees RP1's session note.
    assertEquals("displayName=Eve;requestNote=Eve;sessionNote=null;", page("/get.html", PipelineTest.session("RP2")));

    RepositoryItemDescriptor both = sRepository.getItemDescriptor("personAndAddress");
    // The combined descriptor lists person's properties then address's, so id appears twice.
    assertEquals(Arrays.asList("id", "name", "age", "nickname", "email", "displayName", "sessionNote", "requestNote",
                               "id", "city", "street"), Arrays.asList(both.getPropertyNames()));
    assertTrue(both.hasProperty("city"));
  }

  @Test
  public void aJspRequestBatchesTheExternalCacheReadsOfItsPage() throws Exception {
    Object batching = PipelineTest.sNucleus.resolveName("/atg/dynamo/servlet/pipeline/ExternalCacheBatchingServlet");
    Object dispatcher = PipelineTest.sNucleus.resolveName("/atg/dynamo/servlet/pipeline/ServletPathDispatcherPipelineServlet");
    // The batching servlet must follow the path dispatcher for .jsp requests to be batched at all.
    assertSame(batching, ((PipelineableServlet) dispatcher).getNextServlet());

    GSAItemDescriptor desc = sRepository.getGSAItemDescriptor("person");
    ItemCache cache = desc.getItemCache();
    GSAExternalItemCache external = cache.getExternalItemCache();
    // Evicting rp-eve means the next read cannot be answered by the item cache alone.
    desc.removeItemFromCache("rp-eve");
    // The first request lets the batch learn which items this URI's page reads.
    page("/batch.jsp?x=1", null);
    desc.removeItemFromCache("rp-eve");
    int reads = cache.getAccessCount(), hits = external.getHitSubCount();
    page("/batch.jsp?x=1", null);
    // the batch of the URI loads the person its page read last time, then the page reads it
    assertEquals(reads + 2, cache.getAccessCount());
    assertEquals(hits + 1, external.getHitSubCount());
    desc.removeItemFromCache("rp-eve");
    reads = cache.getAccessCount();
    page("/batch.html", null);
    // An .html request is not batched, so only the page's own read is counted.
    assertEquals(reads + 1, cache.getAccessCount());
  }

  @Test
  public void adminScreenListsTheItemDescriptors() throws Exception {
    String body = page("/nucleus/atg/repository/PersonRepository", null);
    // The admin screen is expected to show a table row for each item descriptor, with its property
    // names joined by commas.
    assertTrue(body, body.contains("<tr><td>personAndAddress</td>"));
    assertTrue(body, body.contains("<tr><td>address</td><td>id, city, street</td></tr>"));
  }
}
