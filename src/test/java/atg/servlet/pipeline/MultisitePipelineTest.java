/*
 * Drives requests through the pipeline of src/main/config plus a multisite config layer. It reuses
 * PipelineTest's Exchange and session helpers by reassigning that class's static Nucleus and head
 * servlet. start fills SiteRepository with three sites and a group before any request. The test
 * then listens on two local JMS topics and checks which StartSiteSession and SiteChangedMessage
 * each request publishes. Meanwhile SitePage reports the current site id, the Greeting's language
 * and what the siteFork chain recorded. stop shuts Nucleus down and restores System.out.
 */
package atg.servlet.pipeline;

import static org.junit.Assert.*;

import atg.dms.local.LocalJMSBroker;
import atg.multisite.SiteContextManager;
import atg.multisite.StartSiteSession;
import atg.multisite.dms.SiteChangedMessage;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.service.pipeline.PipelineManager;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.servlet.Servlet;
import javax.servlet.http.HttpSession;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Requests in sites through the pipeline of src/main/config (PipelineTest's exchanges): the
 * site session events through the patch bay, a component whose getter answers from the site,
 * a pipeline chain forking by site.
 */
public class MultisitePipelineTest {

  /** A component configured with the site-sourced subclasser */
  public static class Greeting {
    /**
     * Never set by this class; the asserts expect it to follow the current site's defaultLanguage,
     * falling back to the component's own value when the site has none.
     */
    String mLanguage;
    public String getLanguage() { return mLanguage; }
    public void setLanguage(String pLanguage) { mLanguage = pLanguage; }
  }

  /** The page: writes its site, the greeting's language and the branch the site fork took */
  public static class SitePage extends PipelineableServletImpl {
    @Override
    public void service(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws java.io.IOException {
      try {
        // runProcess fills this map; its ExtraParameters entry shows the branch the siteFork chain
        // took, and stays null when no site is current.
        Map<String, Object> params = new HashMap<>();
        ((PipelineManager) pRequest.resolveName("/atg/dynamo/service/pipeline/PipelineManager")).runProcess("siteFork", params);
        pResponse.getOutputStream().print(SiteContextManager.getCurrentSiteId() + ";"
          + ((Greeting) pRequest.resolveName("/test/Greeting")).getLanguage() + ";" + params.get("ExtraParameters"));
      }
      catch (Exception exc) {
        // service may only throw IOException, so pipeline and lookup failures are wrapped with
        // their cause kept.
        throw new java.io.IOException(exc);
      }
    }
  }

  static PrintStream sStdout;

  @BeforeClass
  public static void start() throws Exception {
    sStdout = System.out;
    // Swallows output printed while Nucleus runs; sStdout keeps the real stream for stop to
    // restore.
    System.setOut(new PrintStream(new ByteArrayOutputStream(), true));
    // Overwrites PipelineTest's statics so that Exchange sends requests through this Nucleus; this
    // class and PipelineTest cannot share those fields at the same time.
    PipelineTest.sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/multisite/config") });
    PipelineTest.sHead = (Servlet) PipelineTest.sNucleus.resolveName("/atg/dynamo/servlet/pipeline/DynamoHandler");
    MutableRepository repo = (MutableRepository) PipelineTest.sNucleus.resolveName("/atg/multisite/SiteRepository");
    // siteC has a null defaultLanguage, which the last two asserts rely on.
    String[][] sites = { { "siteA", "en" }, { "siteB", "de" }, { "siteC", null } };
    for (String[] site : sites) {
      MutableRepositoryItem item = repo.createItem(site[0], "siteConfiguration");
      item.setPropertyValue("name", "Site " + site[0]);
      item.setPropertyValue("defaultLanguage", site[1]);
      repo.addItem(item);
    }
    MutableRepositoryItem group = repo.createItem("shop", "siteGroup");
    // Sites and shareable types are given as comma-separated strings; siteC stays outside the
    // group.
    group.setPropertyValue("sites", "siteA,siteB");
    group.setPropertyValue("shareableTypes", "cart");
    repo.addItem(group);
  }

  @AfterClass
  public static void stop() throws Exception {
    PipelineTest.sNucleus.stopService();
    System.setOut(sStdout);
  }

  static String page(String pUri, HttpSession pSession) throws Exception {
    // The session's own id goes in as the requested id, so the Exchange treats it as valid and as
    // sent in the URL.
    return new PipelineTest.Exchange(pUri, pSession.getId(), pSession).run().body();
  }

  @Test
  public void requestsInSitesSendSiteSessionEventsAndAnswerFromTheSite() throws Exception {
    Hashtable<String, String> env = new Hashtable<>();
    // Lets JNDI resolve the localdms: URL scheme used for the two topics.
    env.put(Context.URL_PKG_PREFIXES, "atg.jndi.url");
    InitialContext jndi = new InitialContext(env);
    LocalJMSBroker broker = (LocalJMSBroker) PipelineTest.sNucleus.resolveName("/atg/dynamo/messaging/JMSBroker");
    try (Connection con = broker.getConnectionFactory().createConnection()) {
      Session jms = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
      MessageConsumer starts = jms.createConsumer((Topic) jndi.lookup("localdms:/local/Multisite/StartSiteSession"));
      MessageConsumer changes = jms.createConsumer((Topic) jndi.lookup("localdms:/local/Multisite/SiteChanged"));
      // Consumers exist and the connection is started before the first page, so no event that page
      // publishes is missed.
      con.start();

      HttpSession session = PipelineTest.session("MS1");
      assertEquals("siteA;en;{branch=A}", page("/page.html?siteId=siteA", session));
      // Each receive waits up to ten seconds for the event the request should have published.
      StartSiteSession start = (StartSiteSession) ((ObjectMessage) starts.receive(10000)).getObject();
      assertEquals("siteA", start.getSite());
      // A session's first site has no referring site, and its change starts from no site.
      assertNull(start.getReferringSite());
      SiteChangedMessage change = (SiteChangedMessage) ((ObjectMessage) changes.receive(10000)).getObject();
      assertEquals("siteA", change.getNewSiteId());
      assertNull(change.getOldSiteId());

      // the session stays in its site: no events; then it goes to siteB, which shares the cart with siteA
      assertEquals("siteA;en;{branch=A}", page("/page.html", session));
      assertEquals("siteB;de;{branch=A}", page("/page.html?siteId=siteB", session));
      start = (StartSiteSession) ((ObjectMessage) starts.receive(10000)).getObject();
      assertEquals("siteB", start.getSite());
      assertEquals("siteA", start.getReferringSite());
      change = (SiteChangedMessage) ((ObjectMessage) changes.receive(10000)).getObject();
      assertEquals("siteA", change.getOldSiteId());
      assertEquals("siteB", change.getNewSiteId());

      // back in siteA: a change, but its site session goes on
      page("/page.html?siteId=siteA", session);
      assertEquals("siteB", ((SiteChangedMessage) ((ObjectMessage) changes.receive(10000)).getObject()).getOldSiteId());
      // This short wait must time out: returning to siteA sends SiteChanged but starts no new site
      // session.
      assertNull(starts.receive(500));

      // siteC has no language: the component's own; a request in no site runs without one
      assertEquals("siteC;fr;{branch=C}", page("/page.html?siteId=siteC", session));
      // A fresh session with no siteId has no current site. So the id prints as null, the language
      // falls back to fr, and siteFork records nothing.
      assertEquals("null;fr;null", page("/page.html", PipelineTest.session("MS2")));
    }
  }
}
