package atg.dms.local;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.Arrays;

import javax.jms.ConnectionFactory;
import javax.jms.XAConnectionFactory;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.activemq.ActiveMQXAConnectionFactory;
import org.apache.activemq.broker.BrokerService;

/**
 * The JMS provider of the patch bay: an in-VM message broker (Apache
 * ActiveMQ) that keeps its messages in memory only. It runs while this
 * component runs; connections reach it through the VM transport.
 */
public class LocalJMSBroker extends GenericService
{
  //-------------------------------------
  // property: brokerName
  String mBrokerName = "dynamo";
  /** The broker's name in the VM, which its connection URL names */
  public String getBrokerName() { return mBrokerName; }
  /**
   * Set this before start, because the broker's name and the name getBrokerURL builds must match.
   */
  public void setBrokerName(String pBrokerName) { mBrokerName = pBrokerName; }

  //-------------------------------------
  /** The packages whose objects ObjectMessages may carry */
  final String[] mTrustedPackages = { "atg", "java.lang", "java.util" };

  /** The running broker */
  BrokerService mBroker;

  @Override
  public void doStartService() throws ServiceException
  {
    BrokerService broker = new BrokerService();
    broker.setBrokerName(mBrokerName);
    // With no persistence, JMX or JVM shutdown hook, messages live only in memory and the broker
    // stops only through doStopService.
    broker.setPersistent(false);
    broker.setUseJmx(false);
    broker.setUseShutdownHook(false);
    try {
      broker.start();
      // Waiting for a full start means connections made as soon as this service runs can find the
      // broker.
      broker.waitUntilStarted();
    }
    catch (Exception exc) {
      throw new ServiceException("the JMS broker " + mBrokerName + " didn't start", exc);
    }
    // Set only after a successful start, so a failed start leaves nothing for doStopService to
    // stop.
    mBroker = broker;
    vlogDebug("JMS broker {0} started", mBrokerName);
  }

  @Override
  public void doStopService() throws ServiceException
  {
    BrokerService broker = mBroker;
    // Cleared before stopping, so even a failed stop leaves no broker reference behind.
    mBroker = null;
    if (broker != null) {
      try {
        broker.stop();
        broker.waitUntilStopped();
      }
      catch (Exception exc) {
        throw new ServiceException("the JMS broker " + mBrokerName + " didn't stop", exc);
      }
    }
  }

  /** A factory of connections to the running broker, whose sessions work outside transactions */
  public ConnectionFactory getConnectionFactory()
  {
    return trust(new ActiveMQConnectionFactory(getBrokerURL()));
  }

  /** A factory of XA connections to the running broker, whose sessions work in JTA transactions */
  public XAConnectionFactory getXAConnectionFactory()
  {
    return trust(new ActiveMQXAConnectionFactory(getBrokerURL()));
  }

  /** The URL connections reach the running broker at */
  String getBrokerURL()
  {
    // create=false makes a connection fail, instead of creating a new embedded broker, when no
    // broker by this name is running.
    return "vm://" + mBrokerName + "?create=false";
  }

  <T extends ActiveMQConnectionFactory> T trust(T pFactory)
  {
    pFactory.setTrustedPackages(Arrays.asList(mTrustedPackages));
    return pFactory;
  }
}
