/*
 * Starts one Nucleus for the whole class and sends messages through its patch bay, checking where
 * they arrive. The authentication tests fire the trigger and take the message from the Collected
 * listener's shared queue. The transaction tests send a message the transaction discards and then
 * a second message outside any transaction, and expect the second as the next item. If the first
 * had been delivered, it would be taken first and the name check would fail. The last test looks
 * up destinations through JNDI and consumes directly from the in-VM broker.
 */
package atg.dms;

import static org.junit.Assert.*;

import atg.deployment.messaging.DeploymentMessage;
import atg.dms.local.LocalDMSRegistry;
import atg.dms.local.LocalJMSBroker;
import atg.nucleus.Nucleus;
import atg.nucleus.dms.AuthenticationMessage;
import atg.nucleus.dms.AuthenticationMessageTrigger;
import atg.service.ServerName;
import java.io.File;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;
import javax.jms.Connection;
import javax.jms.MessageConsumer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.Topic;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.transaction.TransactionManager;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The patch bay of src/main/config carries messages through the in-VM broker:
 * from the login trigger's DAS message source to the authentication sink, and
 * from the deployment source to a consumer of the destination found by JNDI.
 */
public class PatchBayTest {
  static Nucleus sNucleus;
  static Collected sCollected;
  static AuthenticationMessageTrigger sTrigger;

  @BeforeClass
  public static void start() throws Exception {
    sNucleus = Nucleus.startNucleus(new File[] {
      new File("src/main/config"), new File("src/test/resources/atg/dms/config") });
    sCollected = (Collected) sNucleus.resolveName("/test/Collected");
    sTrigger = (AuthenticationMessageTrigger) sNucleus.resolveName("/atg/dynamo/messaging/AuthenticationMessageTrigger");
  }

  @AfterClass
  public static void stop() throws Exception {
    sNucleus.stopService();
  }

  @Test
  public void loginMessageReachesTheSinksListeners() throws Exception {
    sTrigger.sendAuthenticationFailureMessage("bob", "10.0.0.7");
    // Waits up to ten seconds; poll gives null on timeout, which the next assertion reports.
    AuthenticationMessage msg = (AuthenticationMessage) sCollected.mItems.poll(10, TimeUnit.SECONDS);
    assertNotNull("no message came", msg);
    assertEquals("bob", msg.getUserName());
    assertEquals("10.0.0.7", msg.getIpAddress());
    assertEquals(AuthenticationMessage.FAILURE, msg.getAuthenticationResult());
    // The message carries the sending server's name, compared here with the ServerName component's
    // value.
    assertEquals(((ServerName) sNucleus.resolveName("/atg/dynamo/service/ServerName")).getServerName(),
                 msg.getServerName());
  }

  @Test
  public void messageOfARolledBackTransactionIsNotDelivered() throws Exception {
    TransactionManager tm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
    tm.begin();
    // This send happens inside the transaction, so the rollback must discard it.
    sTrigger.sendAuthenticationSuccessMessage("amy", "10.0.0.8");
    tm.rollback();
    sTrigger.sendAuthenticationSuccessMessage("carl", "10.0.0.9");
    // Only the message sent after the rollback may arrive; the first one, had it leaked, would be
    // taken here instead.
    AuthenticationMessage msg = (AuthenticationMessage) sCollected.mItems.poll(10, TimeUnit.SECONDS);
    assertEquals("carl", msg.getUserName());
  }

  @Test
  public void messageOfARollbackOnlyTransactionIsNotDelivered() throws Exception {
    TransactionManager tm = (TransactionManager) sNucleus.resolveName("/atg/dynamo/transaction/TransactionManager");
    tm.begin();
    // The transaction is marked rollback-only before the send, so the message must be dropped even
    // though it was sent within an active transaction.
    tm.setRollbackOnly();
    sTrigger.sendAuthenticationSuccessMessage("dora", "10.0.0.10");
    tm.rollback();
    sTrigger.sendAuthenticationSuccessMessage("eve", "10.0.0.11");
    AuthenticationMessage msg = (AuthenticationMessage) sCollected.mItems.poll(10, TimeUnit.SECONDS);
    assertEquals("eve", msg.getUserName());
  }

  @Test
  public void deploymentStatusGoesToTheDestinationJndiNames() throws Exception {
    Hashtable<String, String> env = new Hashtable<>();
    // URL_PKG_PREFIXES makes InitialContext look for the URL context factories of the localdms:
    // and sqldms: schemes under the atg.jndi.url package.
    env.put(Context.URL_PKG_PREFIXES, "atg.jndi.url");
    InitialContext jndi = new InitialContext(env);
    // The localdms root resolves to the shared LocalDMSRegistry singleton itself.
    assertSame(LocalDMSRegistry.REGISTRY, jndi.lookup("localdms:/"));
    Topic topic = (Topic) jndi.lookup("sqldms:/Deployment/Status");

    LocalJMSBroker broker = (LocalJMSBroker) sNucleus.resolveName("/atg/dynamo/messaging/JMSBroker");
    // try-with-resources closes the connection, and with it the session and consumer made from it.
    try (Connection con = broker.getConnectionFactory().createConnection()) {
      MessageConsumer consumer = con.createSession(false, Session.AUTO_ACKNOWLEDGE).createConsumer(topic);
      // The consumer subscribes to the topic before the send, and the connection is started so
      // that receive gets deliveries.
      con.start();
      DeploymentMessage.sendMessage("dep1", "done");
      ObjectMessage msg = (ObjectMessage) consumer.receive(10000);
      // The JMS type set on the message is DeploymentMessage's type name, and the payload is the
      // DeploymentMessage object itself.
      assertEquals(DeploymentMessage.TYPE_NAME, msg.getJMSType());
      assertEquals("dep1", ((DeploymentMessage) msg.getObject()).getDeploymentId());
    }
  }
}
