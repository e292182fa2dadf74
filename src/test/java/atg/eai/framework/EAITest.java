/*
 * Starts one Nucleus with the main and EAI test configs and drives its integration server, whose
 * external system is made of the nested classes. An envelope sent on a stream route is upper-cased
 * and rendered as text through prefix filters into a Loopback buffer, then read back as the reply.
 * On an object route, Echo hands back what it receives. The first test also sends through the
 * patch bay's Outgoing topic and checks that text pushed in by Loopback reaches the Incoming
 * topic. The other tests cover refused routes, EAIUtils.populate between array and list
 * properties, and EAIUtils.match against the person repository.
 */
package atg.eai.framework;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.dms.local.LocalJMSBroker;
import atg.eai.framework.routing.EAIRoutingContext;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The integration server of src/main/config over routes to an external system that is an echo
 * on loopback: a stream channel that reads back what was written to it (and takes incoming
 * messages), and an object channel that answers with what it was sent.
 */
public class EAITest {

  /** Upper-cases the message */
  public static class Upper implements EAIMap {
    /**
     * Upper-cases the input's toString, so any body, not just a String, becomes its upper-case
     * text.
     */
    public Object map(Object pInput, EAIRoutingContext pContext) { return pInput.toString().toUpperCase(); }
    public Class[] declareInputType() { return new Class[] { Object.class }; }
  }

  /** Writes and reads messages as UTF-8 text */
  public static class Text implements EAIRenderer, EAIParser {
    public void render(Object pObject, OutputStream pStream, EAIRoutingContext pContext) throws IOException {
      pStream.write(pObject.toString().getBytes(StandardCharsets.UTF_8));
    }
    public Object parse(InputStream pStream, EAIRoutingContext pContext) throws IOException {
      // Reads the stream to its end and decodes it as UTF-8, the same charset render writes.
      return new String(pStream.readAllBytes(), StandardCharsets.UTF_8);
    }
    public Class[] declareInputType() { return new Class[] { Object.class }; }
  }

  /** Puts its prefix in front of the stream */
  public static class Prefix implements EAIFilter {
    String mPrefix;
    public void setPrefix(String pPrefix) { mPrefix = pPrefix; }
    /**
     * The returned stub writes the prefix when its stream is requested, so the prefix comes before
     * every byte written after it. The FilterOutputStream passes those writes through to the
     * wrapped stub's stream.
     */
    public OutputStub filter(OutputStub pStub, EAIRoutingContext pContext) {
      return new OutputStub() {
        public OutputStream getOutputStream() throws IOException {
          OutputStream out = new FilterOutputStream(pStub.getOutputStream());
          out.write(mPrefix.getBytes(StandardCharsets.UTF_8));
          return out;
        }
        // Release is passed on to the wrapped stub, so the channel still sees the message end.
        public void releaseOutputStream() throws IOException { pStub.releaseOutputStream(); }
      };
    }
  }

  /** The stream side of the external system: what is written to it is read back */
  public static class Loopback implements EAISendReceiveStreamChannel, EAIInputChannel {
    EAIGlobalServices mAdapter;
    String mRoute;
    LinkedBlockingQueue<String> mReceived = new LinkedBlockingQueue<>();
    public void setAdapter(EAIGlobalServices pAdapter) { mAdapter = pAdapter; }
    public void register(String pRoute) { mRoute = pRoute; }
    /**
     * Each send gets a fresh buffer, so one message's bytes never mix with another's.
     */
    public SendReceiveStub send(EAIRoutingContext pContext) { return stub(new ByteArrayOutputStream()); }
    SendReceiveStub stub(ByteArrayOutputStream pOut) {
      return new SendReceiveStub() {
        public OutputStream getOutputStream() { return pOut; }
        // On release the written text is queued for the test to check; the input stream reads the
        // buffer's bytes at the time it is requested, which makes the reply equal to what was
        // sent.
        public void releaseOutputStream() { mReceived.add(pOut.toString(StandardCharsets.UTF_8)); }
        public InputStream getInputStream() { return new ByteArrayInputStream(pOut.toByteArray()); }
        public void releaseInputStream() { }
      };
    }
    /** A message the external system sends in */
    void sendIn(String pText) throws Exception {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.write(pText.getBytes(StandardCharsets.UTF_8));
      // Hands the adapter a stub holding the text, under the route given to register; register
      // must have been called first.
      mAdapter.handleIncomingMessage(stub(out), mRoute);
    }
  }

  /** The object side of the external system: answers with what it is sent */
  public static class Echo implements EAISendReceiveObjectChannel {
    LinkedBlockingQueue<Object> mReceived = new LinkedBlockingQueue<>();
    /**
     * Records the object and returns that same object, so the reply equals what arrived here after
     * mapping.
     */
    public Object sendReceive(Object pObject, EAIRoutingContext pContext) { mReceived.add(pObject); return pObject; }
  }

  /**
   * Shared by all tests of the class; start sets these fields before any test runs.
   */
  static Nucleus sNucleus;
  static EAIGlobalAdapterImpl sServer;
  static Loopback sLoopback;
  static Echo sEcho;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/eai/config") });
    sServer = (EAIGlobalAdapterImpl) sNucleus.resolveName("/atg/eai/IntegrationServer");
    sLoopback = (Loopback) sNucleus.resolveName("/test/eai/Loopback");
    sEcho = (Echo) sNucleus.resolveName("/test/eai/Echo");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void messagesGoOutOverTheirRoutesAndComeInThroughThePatchBay() throws Exception {
    EAIEnvelope order = new EAIEnvelope("order 7", "StreamOut");
    // The reply to this stream send is read through the reply route ReplyIn.
    order.setReplyRoute("ReplyIn");
    // the last filter is nearest the channel: it puts its prefix before what the first wrote
    assertEquals("#<ORDER 7", sServer.sendReceive(order).getBody());
    // The object route returns the mapped body from Echo unchanged, without the prefix filters.
    assertEquals("ORDER 7", sServer.sendReceive(new EAIEnvelope("order 7", "ObjectOut")).getBody());
    assertEquals("ORDER 7", sEcho.mReceived.poll());
    // Clears what the stream send queued, so the later poll sees only the message sent through the
    // patch bay.
    sLoopback.mReceived.clear();

    Hashtable<String, String> env = new Hashtable<>();
    env.put(Context.URL_PKG_PREFIXES, "atg.jndi.url");
    InitialContext jndi = new InitialContext(env);
    LocalJMSBroker broker = (LocalJMSBroker) sNucleus.resolveName("/atg/dynamo/messaging/JMSBroker");
    try (Connection con = broker.getConnectionFactory().createConnection()) {
      Session jms = con.createSession(false, Session.AUTO_ACKNOWLEDGE);
      // The consumer subscribes before sendIn publishes, so the incoming message is not missed.
      MessageConsumer incoming = jms.createConsumer((Topic) jndi.lookup("localdms:/local/EAI/Incoming"));
      con.start();

      // out through the patch bay: an envelope, then a body whose JMS type picks the route
      ((EAIEventSender) sNucleus.resolveName("/atg/eai/EAIEventSender"))
        .sendOutgoingMessage(new EAIEnvelope("order 8", "ObjectOut"));
      // The envelope's own route, ObjectOut, is used, and Echo receives the upper-cased body.
      assertEquals("ORDER 8", sEcho.mReceived.poll(10, TimeUnit.SECONDS));
      MessageProducer producer = jms.createProducer((Topic) jndi.lookup("localdms:/local/EAI/Outgoing"));
      ObjectMessage msg = jms.createObjectMessage("order 9");
      // A bare body carries no route; its JMS type test.Order picks one, and the prefixed result
      // shows that it is a stream route.
      msg.setJMSType("test.Order");
      producer.send(msg);
      assertEquals("#<ORDER 9", sLoopback.mReceived.poll(10, TimeUnit.SECONDS));

      // in from the external system, on to the patch bay with the route's JMS type
      sLoopback.sendIn("paid 7");
      // Waits up to ten seconds for the message published from the Loopback input.
      ObjectMessage in = (ObjectMessage) incoming.receive(10000);
      assertEquals("test.IncomingOrder", in.getJMSType());
      EAIEnvelope envelope = (EAIEnvelope) in.getObject();
      assertEquals("OrdersIn", envelope.getRoute());
      // The envelope keeps the route name OrdersIn and the body mapped to upper case.
      assertEquals("PAID 7", envelope.getBody());
    }
    // read: the stream reply and the incoming message (the object reply has no reply route)
    assertEquals(2, sServer.getCountReads());
  }

  @Test
  public void unknownRoutesAndEmptyMessagesAreRefused() throws Exception {
    try {
      // An unknown route makes sendReceive throw an EAIException whose message names the route.
      sServer.sendReceive(new EAIEnvelope("x", "NoSuchRoute"));
      fail("no exception");
    }
    catch (EAIException exc) {
      assertTrue(exc.getMessage().contains("NoSuchRoute"));
    }
    // convert returns null, rather than throwing, for an envelope with no body and for an unknown
    // outgoing route.
    assertNull(sServer.convert(new EAIEnvelope(null, "StreamOut")));
    assertNull(sServer.convert(new EAIEnvelope("x", "NoSuchRoute")));
    // an object for an unknown incoming route comes in unmapped
    assertEquals("x", sServer.convert((Object) "x", "NoSuchRoute").getBody());
  }

  /**
   * The source bean holds lines as an array and tags as a List; ListLines below declares the
   * opposite types.
   */
  public static class ArrayLines {
    String[] mLines = { "a", "b" };
    List<String> mTags = new ArrayList<>(Arrays.asList("x", "y"));
    public String[] getLines() { return mLines; }
    public void setLines(String[] pLines) { mLines = pLines; }
    public List<String> getTags() { return mTags; }
    public void setTags(List<String> pTags) { mTags = pTags; }
  }

  public static class ListLines {
    List<String> mLines;
    String[] mTags;
    public List<String> getLines() { return mLines; }
    public void setLines(List<String> pLines) { mLines = pLines; }
    public String[] getTags() { return mTags; }
    public void setTags(String[] pTags) { mTags = pTags; }
  }

  @Test
  public void populateCopiesArraysToCollectionsAndBack() throws Exception {
    ListLines target = new ListLines();
    // populate copies properties by name, turning the array into a List and the List into an array
    // as the target's setters require.
    EAIUtils.populate(new ArrayLines(), target);
    assertEquals(Arrays.asList("a", "b"), target.getLines());
    assertArrayEquals(new String[] { "x", "y" }, target.getTags());
  }

  /**
   * Has only getters; match reads the named properties from it.
   */
  public static class Person {
    public String getName() { return "Ann"; }
    public int getAge() { return 30; }
  }

  @Test
  public void matchFindsTheItemsWhosePropertiesEqualTheObjects() throws Exception {
    GSARepository repo = (GSARepository) sNucleus.resolveName("/atg/repository/PersonRepository");
    // Three people: matching on name alone finds two, and matching on name and age finds one.
    String[][] people = { { "eai-1", "Ann", "30" }, { "eai-2", "Ann", "41" }, { "eai-3", "Bob", "30" } };
    for (String[] p : people) {
      MutableRepositoryItem item = repo.createItem(p[0], "person");
      item.setPropertyValue("name", p[1]);
      item.setPropertyValue("age", Integer.valueOf(p[2]));
      repo.addItem(item);
    }
    // Items whose name equals the object's getName value match; with both properties, age 30 must
    // also equal the item's stored Integer.
    RepositoryItem[] byName = EAIUtils.match(repo, "person", "name", new Person());
    assertEquals(2, byName.length);
    RepositoryItem[] both = EAIUtils.match(repo, "person", Arrays.asList("name", "age"), new Person());
    assertEquals(1, both.length);
    assertEquals("eai-1", both[0].getRepositoryId());
  }
}
