/*
 * Starts one Nucleus for the whole class from src/main/config plus the test layer, and drives
 * deployment services through it. It covers the deployment server, whose state changes are watched
 * by the cache invalidation service and by the change reporting listener. It also covers
 * deployment metadata, repository markers, a map merge processor and a file agent reached over a
 * socket. All tests share sNucleus and sServer and start deployments of their own, so ids and
 * events never mix between tests. Shared components changed by a test, such as the threshold, are
 * set back before it ends.
 */
package atg.deployment;

import static org.junit.Assert.*;

import atg.adapter.gsa.GSARepository;
import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.datamodel.DataModelException;
import atg.datamodel.Homes;
import atg.deployment.adapter.DeploymentMetaDataImpl;
import atg.deployment.common.AffectedAsset;
import atg.deployment.common.ContainerType;
import atg.deployment.common.DeploymentOperationType;
import atg.deployment.file.ComponentCommandImpl;
import atg.deployment.file.DeploymentConfiguration;
import atg.deployment.file.DeploymentConstants;
import atg.deployment.file.DeploymentProtocol;
import atg.deployment.file.DeploymentProtocolImpl.FileCommand;
import atg.deployment.file.DeploymentSenderActor;
import atg.deployment.file.FileDeploymentAgent;
import atg.deployment.file.FileDeploymentError;
import atg.deployment.messaging.DeploymentMessage;
import atg.deployment.messaging.DeploymentMessagingSource;
import atg.deployment.repository.RepositoryDeploymentData;
import atg.deployment.repository.RepositoryItemMarker;
import atg.deployment.repository.custom.CustomDeployProcessorMergeImpl;
import atg.deployment.sci.SelectiveCacheInvalidationServerService;
import atg.deployment.sci.SimpleAgentSCIThresholdController;
import atg.deployment.sci.SimpleServerSCIThresholdController;
import atg.deployment.server.Deployment;
import atg.deployment.server.DeploymentServer;
import atg.dms.Collected;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryPropertyDescriptor;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.jms.JMSException;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Deployment pieces run through Nucleus from src/main/config, with the in-memory deployment
 * server and the loopback file agent of the test layer.
 */
public class DeploymentTest {
  /**
   * Set once in start and stopped in stop; every test resolves its components from this instance.
   */
  static Nucleus sNucleus;
  static DeploymentServer sServer;

  @BeforeClass
  public static void start() throws Exception {
    // The test layer is listed after src/main/config, and it supplies the /test components used
    // below.
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/deployment/config") });
    sServer = (DeploymentServer) sNucleus.resolveName("/atg/epub/DeploymentServer");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  /**
   * Builds an invalidation event for one repository path with one note item per id, so
   * event("/r1", "a") holds a single item.
   */
  static SelectiveCacheInvalidationEvent event(String pRepository, String... pIds) {
    SelectiveCacheInvalidationEvent e = new SelectiveCacheInvalidationEvent(pRepository);
    for (String id : pIds)
      e.addItem("note", id);
    return e;
  }

  @Test
  public void statusSourceWithoutContextThrows() throws Exception {
    try {
      // A source built directly with new, outside Nucleus, cannot send, and it throws JMSException
      // with its not-initialized message.
      new DeploymentMessagingSource().sendMessage(new DeploymentMessage("d", "done", null), "Deployment", DeploymentMessage.TYPE_NAME);
      fail();
    } catch (JMSException e) {
      assertEquals("DeploymentMessagingSource not initialized properly", e.getMessage());
    }
  }

  @Test
  public void cacheInvalidationMergesPerDeploymentAndDropsAtTheEnd() throws Exception {
    SelectiveCacheInvalidationServerService sci = (SelectiveCacheInvalidationServerService)
      sNucleus.resolveName("/atg/deployment/sci/SelectiveCacheInvalidationServerService");
    String id = sServer.startDeployment("staging", 0).getID();
    // Events merge per repository path, so /r1 gathers a from the first call and c from the
    // second. The result is two events holding three items in total.
    sci.updateEvents(id, new SelectiveCacheInvalidationEvent[] { event("/r1", "a"), event("/r2", "b") });
    sci.updateEvents(id, new SelectiveCacheInvalidationEvent[] { event("/r1", "c") });
    SelectiveCacheInvalidationEvent[] events = sci.getEvents(id);
    assertEquals(2, events.length);
    int total = 0;
    for (SelectiveCacheInvalidationEvent e : events)
      total += e.getTotalInvalidationCount();
    assertEquals(3, total);

    SimpleServerSCIThresholdController threshold = (SimpleServerSCIThresholdController)
      sNucleus.resolveName("/atg/deployment/sci/SimpleServerSCIThresholdController");
    // The threshold counts the deployment as a whole: three items exceed 2, so even /r2, with its
    // single item, becomes a full invalidation and loses its id map.
    threshold.setThreshold(2);
    for (SelectiveCacheInvalidationEvent e : sci.getEvents(id)) {
      assertTrue(e.isFullInvalidation());
      assertNull(e.getItemDescriptorToIdsMap());
    }
    // The shared controller is set back to -1 before any other test reads events.
    threshold.setThreshold(-1);

    // Moving the deployment to state 1 leaves its events in place, and moving it to state 7
    // removes them.
    sServer.setDeploymentState(id, 1);
    assertNotNull(sci.getEvents(id));
    sServer.setDeploymentState(id, 7);
    assertNull(sci.getEvents(id));
  }

  @Test
  public void agentControllerFullyInvalidatesListedRepositories() throws Exception {
    SimpleAgentSCIThresholdController controller = new SimpleAgentSCIThresholdController();
    // An entry is a repository path, optionally followed by = and item descriptors separated by
    // semicolons. /r1 alone means the whole repository, /r2 means only note and person, and /r3 is
    // not listed, so it stays selective.
    controller.setFullInvalidationRepositoryPaths(new String[] { "/r1", "/r2=note;person" });
    controller.doStartService();
    SelectiveCacheInvalidationEvent[] events = { event("/r1", "a"), event("/r2", "b"), event("/r3", "c") };
    controller.applyThreshold("d", events);
    assertTrue(events[0].isFullInvalidation());
    assertArrayEquals(new String[] { "note", "person" }, events[1].getFullInvalidationItemDescriptors());
    assertFalse(events[2].isFullInvalidation());

    SimpleAgentSCIThresholdController bad = new SimpleAgentSCIThresholdController();
    // An entry with two equals signs cannot be split into path and descriptors, so the start
    // throws ServiceException.
    bad.setFullInvalidationRepositoryPaths(new String[] { "/r1=a=b" });
    try {
      bad.doStartService();
      fail();
    } catch (ServiceException e) {
      assertEquals("Property fullInvalidationRepositoryPaths is not propertly defined.", e.getMessage());
    }
  }

  @Test
  public void metadataAnswersQueriesAndReverses() throws Exception {
    DeploymentMetaDataImpl md = sServer.startDeployment("staging", 0).getDeploymentMetaData();
    md.addAffectedAsset("/r1", ContainerType.REPOSITORY, "note", "n1", DeploymentOperationType.ADD);
    md.addAffectedAsset("/r1", ContainerType.REPOSITORY, "person", "p1", DeploymentOperationType.DELETE);
    md.addAffectedAsset("/docs", ContainerType.FILE_SYSTEM, "file", "/a.txt", DeploymentOperationType.UPDATE);
    // Assets are grouped by container and then by item type, so /r1 has two types, note and
    // person.
    assertTrue(md.getAffectedRepositoryContainers().contains("/r1"));
    assertTrue(md.getAffectedFileContainers().contains("/docs"));
    assertEquals(2, md.getAffectedTypes("/r1").size());
    assertEquals("n1", md.getAffectedAssets("/r1", "note").iterator().next().getIdentifier());
    assertTrue(md.wasAffected("/r1", "person"));
    assertFalse(md.wasAffected("/r2"));
    // Lookup by operation gives a map from container path to assets; only the /docs file asset was
    // an UPDATE.
    assertEquals(1, md.getAffectedAssets(DeploymentOperationType.UPDATE).get("/docs").size());
    // After reverse, the ADD of n1 reads as a DELETE and the DELETE of p1 reads as an ADD.
    md.reverse();
    AffectedAsset note = md.getAffectedAssets("/r1", "note").iterator().next();
    assertEquals(DeploymentOperationType.DELETE, note.getOperation());
    assertTrue(md.getAffectedAssets(DeploymentOperationType.ADD).get("/r1").iterator().next().getIdentifier().equals("p1"));
  }

  @Test
  public void markerIsPersistedInTheDeploymentRepository() throws Exception {
    MutableRepository repo = (MutableRepository) sNucleus.resolveName("/atg/deployment/DeploymentRepository");
    RepositoryItem deployment = repo.addItem(repo.createItem("deployment"));
    RepositoryItem dataItem = repo.addItem(repo.createItem("deploymentData"));
    // Minimal deployment data; the marker uses it for the repository item that the stored marker
    // refers to.
    RepositoryDeploymentData data = new RepositoryDeploymentData() {
      public void persist(MutableRepository r, MutableRepositoryItem i) { }
      public RepositoryItem getRepositoryItem() { return dataItem; }
      public Collection getNextSetOfMarkers(int s, int c) { return null; }
      public int getMarkerCount() { return 1; }
      public Object clone() { return this; }
      public void convertToRollbackData() { }
    };
    RepositoryItemMarker marker = new RepositoryItemMarker("/atg/repository/NoteRepository", "note", "n1", 1, data);
    try {
      marker.persist(repo, deployment);
      fail();
    } catch (IllegalStateException e) {
      assertEquals("A marker can be persisted only after its index is set.", e.getMessage());
    }
    // Once its index is set, the marker persists as a repositoryMarker item with action Update,
    // status Pending and index 4 as a long. The item also holds references to the data item and
    // the deployment.
    marker.setIndex(4);
    marker.persist(repo, deployment);
    RepositoryItem stored = repo.getItem(marker.getRepositoryItem().getRepositoryId(), "repositoryMarker");
    assertEquals("Update", stored.getPropertyValue("action"));
    assertEquals("Pending", stored.getPropertyValue("status"));
    assertEquals(4L, stored.getPropertyValue("index"));
    assertEquals(dataItem.getRepositoryId(), stored.getPropertyValue("deploymentData"));
    assertEquals(deployment.getRepositoryId(), stored.getPropertyValue("deploymentId"));
  }

  @Test
  public void mergeKeepsDestinationEntriesTheSourceLacks() throws Exception {
    GSARepository notes = (GSARepository) sNucleus.resolveName("/atg/repository/NoteRepository");
    RepositoryItem n1 = notes.addItem(notes.createItem("note"));
    RepositoryItem n2 = notes.addItem(notes.createItem("note"));
    Map<String, RepositoryItem> dest = new HashMap<>();
    dest.put("a", n2);
    dest.put("b", n2);
    // The proxy's getPropertyValue returns the dest map whatever property is asked for, and every
    // other method returns null.
    MutableRepositoryItem destItem = (MutableRepositoryItem) Proxy.newProxyInstance(getClass().getClassLoader(),
      new Class[] { MutableRepositoryItem.class }, (p, m, a) -> m.getName().equals("getPropertyValue") ? dest : null);
    RepositoryPropertyDescriptor pd = new RepositoryPropertyDescriptor("notes");
    pd.setComponentItemDescriptor(notes.getItemDescriptor("note"));
    Map<String, RepositoryItem> src = new HashMap<>();
    src.put("a", n1);
    // In the merge, a takes the source's n1, which is compared by id, while b is absent from the
    // source and keeps the destination's own n2 object.
    Map merged = new CustomDeployProcessorMergeImpl().processValue(null, destItem, "notes", pd, src);
    assertEquals(n1.getRepositoryId(), ((RepositoryItem) merged.get("a")).getRepositoryId());
    assertSame(n2, merged.get("b"));
  }

  @Test
  public void fileAgentWritesFilesSentOverTheLoopbackProtocol() throws Exception {
    FileDeploymentAgent agent = (FileDeploymentAgent) sNucleus.resolveName("/test/FileDeploymentAgent");
    DeploymentConfiguration config = agent.getConfiguration();
    DeploymentProtocol protocol = config.getDeploymentProtocol();
    List<FileDeploymentError> errors = new ArrayList<>();
    DeploymentSenderActor sender = new DeploymentSenderActor() {
      public String getDeploymentId() { return "dep9"; }
      public void commandFailed(atg.deployment.file.DeploymentCommand c, FileDeploymentError e) { errors.add(e); }
    };
    // A 10-byte limit admits the 5 bytes of hello and rejects the 13 bytes of more than ten.
    config.setMaximumFileSize(10);
    try (Socket socket = new Socket(config.getFileAgentAddr(), config.getFileAgentPort())) {
      // The session opens with headers, sends each command on the same socket streams and ends
      // with sendClose before the socket is closed.
      protocol.sendHeaders(socket.getInputStream(), socket.getOutputStream(), sender);
      protocol.sendCommand(socket.getInputStream(), socket.getOutputStream(), sender,
        new FileCommand(DeploymentConstants.DEPLOYMENT_FILE_OP_ADD, "/docs", "a/b.txt", 1000000L, "hello".getBytes()));
      protocol.sendCommand(socket.getInputStream(), socket.getOutputStream(), sender,
        new FileCommand(DeploymentConstants.DEPLOYMENT_FILE_OP_ADD, "/docs", "big.txt", 0L, "more than ten".getBytes()));
      protocol.sendCommand(socket.getInputStream(), socket.getOutputStream(), sender,
        new ComponentCommandImpl(DeploymentConstants.COMPONENT_OP_PERFORM_SWITCH, "/docs"));
      protocol.sendClose(socket.getInputStream(), socket.getOutputStream(), sender);
    }
    File written = new File("target/file-agent/docs/a/b.txt");
    assertEquals("hello", new String(Files.readAllBytes(written.toPath())));
    assertEquals(1000000L, written.lastModified());
    assertFalse(new File("target/file-agent/docs/big.txt").exists());
    assertEquals(1, errors.size());
    assertEquals("The file big.txt is larger than the maximum file size.", errors.get(0).getMessage());
    // The agent records the sender's deployment id dep9 and the switch command as performSwitch
    // /docs.
    assertEquals(List.of("dep9"), agent.getDeploymentIds());
    assertEquals(List.of("performSwitch /docs"), agent.getComponentOperations());
    try {
      // An unknown owner strategy name is rejected as soon as it is set.
      config.setOwnerStrategy("RESOLVE_LATER");
      fail();
    } catch (IllegalArgumentException e) {
      assertTrue(e.getMessage().startsWith("Unknown owner strategy \"RESOLVE_LATER\""));
    }
  }

  @Test
  public void finishedDeploymentSendsOneChangePerAffectedNote() throws Exception {
    Collected changes = (Collected) sNucleus.resolveName("/test/Changes");
    // Resolved only so the listener is running before the deployments finish; the returned object
    // is not used.
    sNucleus.resolveName("/atg/reporting/datacollection/deployment/RepositoryChangeDeploymentListener");
    String notes = "/atg/repository/NoteRepository";
    // Two deployments, to preview and to staging, each add n7 in the note repository and x in
    // /other. Only one change is queued: the ADD of n7.
    for (String target : new String[] { "preview", "staging" }) {
      Deployment d = sServer.startDeployment(target, 0);
      d.getDeploymentMetaData().addAffectedAsset(notes, ContainerType.REPOSITORY, "note", "n7", DeploymentOperationType.ADD);
      d.getDeploymentMetaData().addAffectedAsset("/other", ContainerType.REPOSITORY, "note", "x", DeploymentOperationType.ADD);
      sServer.setDeploymentState(d.getID(), 2);
    }
    RepositoryChangeEvent e = (RepositoryChangeEvent) changes.mItems.poll();
    assertEquals(notes, e.getSourceRepositoryPath());
    assertEquals("ADD", e.getAction());
    assertEquals("n7", e.getItemId());
    assertNull(changes.mItems.poll());

    // A deployment started with 1 instead of 0 as its second argument reports its ADD of n8 as an
    // UPDATE.
    Deployment full = sServer.startDeployment("staging", 1);
    full.getDeploymentMetaData().addAffectedAsset(notes, ContainerType.REPOSITORY, "note", "n8", DeploymentOperationType.ADD);
    sServer.setDeploymentState(full.getID(), 2);
    assertEquals("UPDATE", ((RepositoryChangeEvent) changes.mItems.poll()).getAction());
  }

  @Test
  public void duplicateHomesNameIsRefused() throws Exception {
    // The instance initializer registers the anonymous Homes under a name. The name stays taken,
    // so the second registration fails with a message naming the first registrant's class.
    new Homes() { { register("deploymentTestHomes"); } };
    assertNotNull(Homes.getHomes("deploymentTestHomes"));
    try {
      new Homes() { { register("deploymentTestHomes"); } };
      fail();
    } catch (DataModelException e) {
      assertTrue(e.getMessage().startsWith("Homes name deploymentTestHomes is already registered by atg.deployment.DeploymentTest$"));
    }
  }
}
