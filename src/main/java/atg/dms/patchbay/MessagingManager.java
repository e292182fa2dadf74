/*
 * Wires JMS messaging between components. doStartService reads the definition, opens a plain and
 * an XA connection to the broker, and obtains destinations through destination(), which caches
 * them in mDestinations and binds scheme-prefixed names in their registry. It then attaches a
 * listener for each sink, starts the connection, and hands every source a SourceContext before
 * starting it. SourceContext sends through the shared mSendSession under the manager's lock when
 * no transaction is active, or otherwise through a fresh XA session enlisted in the current JTA
 * transaction. doStopService undoes this and nulls mSendSession, so contexts still held by sources
 * fail with a JMSException.
 */
package atg.dms.patchbay;

import atg.dms.local.LocalDMSRegistry;
import atg.dms.local.LocalJMSBroker;
import atg.dms.patchbay.definitionfile.DefinitionFile;
import atg.dms.patchbay.definitionfile.DestinationElem;
import atg.dms.patchbay.definitionfile.InputDestinationElem;
import atg.dms.patchbay.definitionfile.InputPortElem;
import atg.dms.patchbay.definitionfile.MessageSinkElem;
import atg.dms.patchbay.definitionfile.MessageSourceElem;
import atg.dms.patchbay.definitionfile.OutputDestinationElem;
import atg.dms.patchbay.definitionfile.OutputPortElem;
import atg.dms.sql.SqlJmsRegistry;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.vfs.VirtualFile;
import atg.vfs.VirtualFileSystem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.jms.Connection;
import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.jms.XAConnection;
import javax.jms.XASession;
import javax.transaction.Status;
import javax.transaction.Synchronization;
import javax.transaction.Transaction;
import javax.transaction.TransactionManager;

/**
 * The patch bay. At start it reads its definition file from the config
 * path, connects to the JMS broker, binds the <code>localdms:</code> and
 * <code>sqldms:</code> destinations of the file in their registries, gives
 * every message sink's input ports a consumer on their destinations and
 * every message source a context whose output ports send to theirs, then
 * starts the sources. A message sent inside a JTA transaction is delivered
 * only once the transaction commits.
 */
public class MessagingManager extends GenericService
{
  //-------------------------------------
  // property: definitionFile
  String mDefinitionFile = "/atg/dynamo/messaging/dynamoMessagingSystem.xml";
  /** The definition file's name in the config path; the last layer holding it wins */
  public String getDefinitionFile() { return mDefinitionFile; }
  /**
   * Read only by doStartService, so a change takes effect at the next start.
   */
  public void setDefinitionFile(String pDefinitionFile) { mDefinitionFile = pDefinitionFile; }

  //-------------------------------------
  // property: broker
  LocalJMSBroker mBroker;
  /** The JMS broker serving the destinations */
  public LocalJMSBroker getBroker() { return mBroker; }
  /**
   * Must be set before start, since doStartService throws a ServiceException when it is null.
   */
  public void setBroker(LocalJMSBroker pBroker) { mBroker = pBroker; }

  //-------------------------------------
  // property: transactionManager
  TransactionManager mTransactionManager;
  /** The JTA transaction manager whose transactions sends join */
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  /**
   * May be null; currentTransaction then reports no transaction, and every send goes through
   * mSendSession at once.
   */
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  //-------------------------------------
  // property: usePatchBaySessionPooling
  boolean mUsePatchBaySessionPooling;
  /** True if the SQL-JMS connections keep the XA sessions they make */
  public boolean isUsePatchBaySessionPooling() { return mUsePatchBaySessionPooling; }
  public void setUsePatchBaySessionPooling(boolean pUsePatchBaySessionPooling) { mUsePatchBaySessionPooling = pUsePatchBaySessionPooling; }

  //-------------------------------------
  /** The definition file read at start */
  DefinitionFile mDefinition;
  /** The connection to the broker for receiving, and for sending outside transactions */
  Connection mConnection;
  /** The connection to the broker for sending in transactions */
  XAConnection mXAConnection;
  /** The session messages are made and sent in outside a transaction */
  Session mSendSession;
  /** The destinations by name */
  Map<String, Destination> mDestinations = new HashMap<String, Destination>();
  /** The started sources */
  List<MessageSource> mSources = new ArrayList<MessageSource>();

  /** The definition file read at start, or null while stopped */
  public DefinitionFile getDefinition() { return mDefinition; }

  /**
   * Order matters here. Sinks get their consumers before the connection starts and before any
   * source starts, so messages a source sends from startMessageSource already find subscribers on
   * topics.
   */
  @Override
  public void doStartService() throws ServiceException
  {
    if (mBroker == null)
      throw new ServiceException("no broker is set");
    // Throws before any connection exists, so a missing or unreadable file needs no cleanup.
    mDefinition = readDefinitionFile();
    try {
      mConnection = mBroker.getConnectionFactory().createConnection();
      mXAConnection = mBroker.getXAConnectionFactory().createXAConnection();
      // This non-transacted session serves both for sends outside a transaction and as the factory
      // destination() uses to create queues and topics, so it must exist before any sink or source
      // is connected.
      mSendSession = mConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
      for (MessageSinkElem sink : mDefinition.getPatchBay().getMessageSinks())
        connectSink(sink);
      mConnection.start();
    }
    catch (JMSException exc) {
      // doStopService copes with the partial state: it unbinds the destinations made so far and
      // closes whichever connections were opened, and no source has started yet.
      doStopService();
      throw new ServiceException("the patch bay can't connect to its broker", exc);
    }
    try {
      for (MessageSourceElem source : mDefinition.getPatchBay().getMessageSources())
        connectSource(source);
    }
    catch (ServiceException exc) {
      // Sources already started are stopped again, because connectSource adds each source to
      // mSources only after starting it.
      doStopService();
      throw exc;
    }
  }

  @Override
  public void doStopService() throws ServiceException
  {
    // Sources stop first, so they quit sending before their destinations are unbound and the
    // session goes away.
    for (MessageSource source : mSources)
      source.stopMessageSource();
    mSources.clear();
    for (String name : mDestinations.keySet())
      registryFor(name).unbind(name);
    mDestinations.clear();
    // Nulling under the manager's lock, the same lock SourceContext holds while using
    // mSendSession, lets a send in progress finish before the connection closes; later sends see
    // null and throw.
    synchronized (this) {
      mSendSession = null;
    }
    // Close failures are logged rather than thrown, so the fields below are still reset.
    try {
      if (mConnection != null)
        mConnection.close();
      if (mXAConnection != null)
        mXAConnection.close();
    }
    catch (JMSException exc) {
      vlogError(exc, "the connection to the broker didn't close");
    }
    mConnection = null;
    mXAConnection = null;
    mDefinition = null;
  }

  //-------------------------------------
  /** Reads the definition file from the last config path layer holding it */
  DefinitionFile readDefinitionFile() throws ServiceException
  {
    // Walks the config layers from last to first and returns the first hit, so the file comes
    // whole from one layer and layers are never merged.
    VirtualFileSystem[] layers = getNucleus().getConfigurationFileSystems().getFileSystems();
    for (int i = layers.length - 1; i >= 0; i--) {
      VirtualFile file = layers[i].getFile(mDefinitionFile);
      if (file != null && file.exists()) {
        // The stream is closed whether or not DefinitionFile.read succeeds.
        try (InputStream in = file.getInputStream()) {
          return DefinitionFile.read(in);
        }
        catch (IOException exc) {
          throw new ServiceException("can't read the definition file " + file, exc);
        }
      }
    }
    throw new ServiceException("no definition file " + mDefinitionFile + " in the config path");
  }

  /** The registry of pName's scheme, the local one for names without one */
  static LocalDMSRegistry registryFor(String pName)
  {
    // Any name not starting with SqlJmsRegistry's scheme maps to the local registry, including
    // names with no scheme at all.
    return pName.startsWith(SqlJmsRegistry.REGISTRY.getScheme()) ? SqlJmsRegistry.REGISTRY : LocalDMSRegistry.REGISTRY;
  }

  /** The destination pElem names, made and registered on first use */
  Destination destination(DestinationElem pElem) throws JMSException
  {
    // Destinations are cached by full name, scheme included, so every port naming the same
    // destination shares one Destination, and the first element's isQueue decides between queue
    // and topic for all later uses.
    String name = pElem.getDestinationName();
    Destination dest = mDestinations.get(name);
    if (dest == null) {
      dest = pElem.isQueue() ? mSendSession.createQueue(name) : mSendSession.createTopic(name);
      mDestinations.put(name, dest);
      LocalDMSRegistry registry = registryFor(name);
      // Only names that start with their registry's scheme are bound. rebind replaces a binding
      // left from an earlier run, where bind would throw.
      if (name.startsWith(registry.getScheme()))
        registry.rebind(name, dest);
    }
    return dest;
  }

  /** Gives each input port of pElem's sink consumers on its destinations */
  void connectSink(MessageSinkElem pElem) throws JMSException
  {
    // A component that is not a MessageSink is logged and skipped rather than failing the start.
    Object component = resolveName(pElem.getNucleusName());
    if (!(component instanceof MessageSink)) {
      vlogError("message sink {0} is {1}, not a MessageSink", pElem.getNucleusName(), component);
      return;
    }
    MessageSink sink = (MessageSink) component;
    // one session per sink, so that the sink gets its messages one at a time
    Session session = mConnection.createSession(false, Session.AUTO_ACKNOWLEDGE);
    for (InputPortElem port : pElem.getInputPorts()) {
      String portName = port.getPortName();
      for (InputDestinationElem dest : port.getInputDestinations()) {
        // Each input destination gets its own consumer, but all of them share the sink's one
        // session.
        MessageConsumer consumer = session.createConsumer(destination(dest));
        // Catching here keeps the listener from throwing, so with AUTO_ACKNOWLEDGE the message is
        // acknowledged even when the sink fails on it.
        consumer.setMessageListener(pMessage -> {
          try {
            sink.receiveMessage(portName, pMessage);
          }
          catch (Exception exc) {
            vlogError(exc, "message sink {0} failed on port {1}", pElem.getNucleusName(), portName);
          }
        });
      }
    }
  }

  /** Gives pElem's source its context and starts it */
  void connectSource(MessageSourceElem pElem) throws ServiceException
  {
    // As with sinks, a component that is not a MessageSource is logged and skipped.
    Object component = resolveName(pElem.getNucleusName());
    if (!(component instanceof MessageSource)) {
      vlogError("message source {0} is {1}, not a MessageSource", pElem.getNucleusName(), component);
      return;
    }
    // Every destination is resolved before the source is touched, so a JMSException leaves the
    // source unstarted and out of mSources.
    Map<String, Destination[]> ports = new HashMap<String, Destination[]>();
    try {
      for (OutputPortElem port : pElem.getOutputPorts()) {
        OutputDestinationElem[] elems = port.getOutputDestinations();
        Destination[] dests = new Destination[elems.length];
        for (int i = 0; i < elems.length; i++)
          dests[i] = destination(elems[i]);
        ports.put(port.getPortName(), dests);
      }
    }
    catch (JMSException exc) {
      throw new ServiceException("can't make the destinations of " + pElem.getNucleusName(), exc);
    }
    MessageSource source = (MessageSource) component;
    // Each source gets its own SourceContext and port map, named for error messages by its
    // component name.
    source.setMessageSourceContext(new SourceContext(pElem.getNucleusName(), ports));
    source.startMessageSource();
    // Added only after startMessageSource returns, so doStopService stops only sources that
    // actually started.
    mSources.add(source);
  }

  //-------------------------------------
  /**
   * The context of one message source: its output ports and their
   * destinations.
   */
  class SourceContext implements MessageSourceContext
  {
    String mSourceName;
    Map<String, Destination[]> mPorts;

    SourceContext(String pSourceName, Map<String, Destination[]> pPorts)
    {
      mSourceName = pSourceName;
      mPorts = pPorts;
    }

    /**
     * Looks the port up in this source's definition; an unknown port fails with a JMSException
     * naming the source.
     */
    Destination[] port(String pPortName) throws JMSException
    {
      Destination[] dests = mPorts.get(pPortName);
      if (dests == null)
        throw new JMSException("message source " + mSourceName + " has no output port " + pPortName);
      return dests;
    }

    public ObjectMessage createObjectMessage(String pPortName) throws JMSException
    {
      // Called only to validate the port, because every port creates its messages through the same
      // mSendSession.
      port(pPortName);
      // A JMS Session is meant for one thread at a time, so every use of mSendSession holds the
      // manager's lock, the same lock doStopService takes to null it.
      synchronized (MessagingManager.this) {
        if (mSendSession == null)
          throw new JMSException("the patch bay is stopped");
        return mSendSession.createObjectMessage();
      }
    }

    public void sendMessage(String pPortName, Message pMessage) throws JMSException
    {
      Destination[] dests = port(pPortName);
      // A transaction marked for rollback still counts, so the send tries to join it rather than
      // going out at once.
      Transaction tx = currentTransaction();
      // Outside a transaction, the message goes out immediately through the shared non-transacted
      // session.
      if (tx == null) {
        synchronized (MessagingManager.this) {
          if (mSendSession == null)
            throw new JMSException("the patch bay is stopped");
          send(mSendSession, dests, pMessage);
        }
        return;
      }
      // inside a transaction: an XA session enlisted in it, closed when it completes
      XASession session = mXAConnection.createXASession();
      try {
        // Enlisting the XAResource makes this session's sends part of tx, so the broker delivers
        // them only if tx commits.
        tx.enlistResource(session.getXAResource());
        tx.registerSynchronization(new Synchronization() {
            public void beforeCompletion() { }
            // afterCompletion runs on commit and rollback alike, so the XA session is closed once
            // tx ends either way.
            public void afterCompletion(int pStatus) {
              try { session.close(); } catch (JMSException exc) { vlogError(exc, "XA session didn't close"); }
            }
          });
      }
      catch (Exception exc) {
        // No Synchronization is registered on this path, so the session has to be closed here.
        session.close();
        JMSException jmse = new JMSException("can't join the transaction: " + exc);
        jmse.setLinkedException(exc);
        throw jmse;
      }
      // Must follow enlistment; a send made before it would not belong to the transaction.
      send(session, dests, pMessage);
    }

    void send(Session pSession, Destination[] pDests, Message pMessage) throws JMSException
    {
      vlogDebug("{0} sends {1} to {2} destinations", mSourceName, pMessage.getJMSType(), pDests.length);
      // A producer with no default destination sends the same message to each destination in turn,
      // so with three destinations it goes out three times, and try-with-resources closes the
      // producer after the loop.
      try (MessageProducer producer = pSession.createProducer(null)) {
        for (Destination dest : pDests)
          producer.send(dest, pMessage);
      }
    }
  }

  /** The active JTA transaction, or null */
  Transaction currentTransaction() throws JMSException
  {
    try {
      // Any other status, such as a transaction already preparing or committing, counts as none,
      // and the message then goes out immediately.
      Transaction tx = (mTransactionManager == null) ? null : mTransactionManager.getTransaction();
      return (tx != null && (tx.getStatus() == Status.STATUS_ACTIVE || tx.getStatus() == Status.STATUS_MARKED_ROLLBACK)) ? tx : null;
    }
    catch (Exception exc) {
      // Every failure, including a SystemException from the manager, is rethrown as a JMSException
      // with the cause linked.
      JMSException jmse = new JMSException("can't get the transaction: " + exc);
      jmse.setLinkedException(exc);
      throw jmse;
    }
  }
}
