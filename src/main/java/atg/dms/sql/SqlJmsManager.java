/*
 * Nucleus service that links the SQL-JMS provider to the patch bay, whose broker the sessions open
 * connections on. It also tracks the provider's connections, which register themselves in
 * TopicManager when made.
 */
package atg.dms.sql;

import atg.dms.patchbay.MessagingManager;
import atg.nucleus.GenericService;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SQL-JMS provider's manager: it knows the patch bay (whose broker
 * carries the provider's messages) and keeps the open topic connections.
 */
public class SqlJmsManager extends GenericService
{
  //-------------------------------------
  // property: messagingManager
  MessagingManager mMessagingManager;
  /** The patch bay the provider's sessions take their broker and settings from */
  public MessagingManager getMessagingManager() { return mMessagingManager; }
  public void setMessagingManager(MessagingManager pMessagingManager) { mMessagingManager = pMessagingManager; }

  /** The open topic connections */
  TopicManager mTopicManager = new TopicManager();

  //-------------------------------------
  /** The open topic connections of a manager */
  static class TopicManager
  {
    /**
     * A copy-on-write set: adds and removes need no locking from any thread, a duplicate add is
     * ignored and iteration sees a snapshot.
     */
    Set<SqlXAConnection> mConnections = new CopyOnWriteArraySet<SqlXAConnection>();

    void addConnection(SqlXAConnection pConnection) { mConnections.add(pConnection); }

    void removeConnection(SqlXAConnection pConnection) { mConnections.remove(pConnection); }
  }
}
