package atg.service.profiler;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceException;

import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.servlet.Servlet;

public class ProfilingService
  extends GenericService
  implements ProfilingServiceMXBean
{
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/profiler/ProfilingService.java#2 $$Change: 791340 $";

  public static final long serialVersionUID = CLASS_VERSION.hashCode ();

  private static ProfilingService mProfilingService;
  
  /**
   * @return the profiling service instance
   */
  public static ProfilingService getProfilingService() {
    return mProfilingService;
  }

  /**
   * The first instance constructed becomes the static instance used by recordInterval. Later
   * instances never replace it.
   */
  public ProfilingService () {
    if (mProfilingService == null)
      mProfilingService = this;
  }

  /**
   * Returns the live map, not a copy, so callers see later records and resets.
   */
  public Map<String, IntervalData> getNamedIntervals () {
    return mNamedIntervals;
  }
  private ConcurrentMap<String,IntervalData> mNamedIntervals =
    new ConcurrentHashMap<String,IntervalData> (100);


public Map<String, Set<String>> getGroups() {
  return mGroups;
}
private ConcurrentMap<String,Set<String>> mGroups =
  new ConcurrentHashMap<String,Set<String>> (20);

  public boolean isEnabled () {
    return mEnabled;
  }
  public void setEnabled (boolean pEnabled) {
    mEnabled = pEnabled;
  }
  private boolean mEnabled = false;

  /**
   * The Nucleus path of the MBeanServer used to register the MXBeans.
   */
  private String mMBeanServerPath;
  
  /**
   * get the property path of the MBeanServer
   * @return the MBeanServer path
   */
  public String getMBeanServerPath() {
    return mMBeanServerPath;
  }
  /**
   * @param pMBeanServerPath the property path to the MBeanServer
   */
  public void setMBeanServerPath(String pMBeanServerPath) {
    mMBeanServerPath = pMBeanServerPath;
  }
  
  /**
   * MBeanServer instance. 
   */
  private MBeanServer mMBeanServer;
  
  /**
   * Return the MBeanServer instance assigned to this service
   * 
   * @return The MBeanServer instance.
   */
  public MBeanServer getMBeanServer () {
    // Resolved once and then cached. A null result is looked up again on the next call.
    if (mMBeanServer == null)
      mMBeanServer = (MBeanServer)Nucleus.getGlobalNucleus ().resolveName (getMBeanServerPath ());
    return mMBeanServer;
  }

  @Override protected Servlet createAdminServlet () {
    return new ProfilingServiceAdminServlet (this, getNucleus ());
  }
  
  /**
   * {@inheritDoc}
   */
  @Override
  public void doStartService() throws ServiceException
  {
    // When disabled, neither MXBean is registered, and enabling later does not register them.
    if (! isEnabled ())
      return;

    // Registers the first MXBean.
    String mxbeanName = "atg.service.profiler:type=IntervalData";
    MBeanServer mbServer = getMBeanServer ();
    // Without an MBeanServer the service still starts, only without JMX registration.
    if (mbServer == null) {
      if (isLoggingWarning ())
        logWarning ("No MBeanServer - unable to register MXBean: "+mxbeanName+".  Make sure DAF.Management module is running.");
      return;
    }
    // Each registration failure is only logged. The service starts anyway and the second
    // registration is still tried.
    try {
      ObjectName oName = new ObjectName (mxbeanName);
      // This MXBean is a new IntervalData of its own, not one of the recorded entries.
      IntervalData iData = new IntervalData ();
      mbServer.registerMBean (iData, oName);
    }
    catch (MalformedObjectNameException e) {
      if (isLoggingError ())
        logError ("Invalid MBean name: " + mxbeanName);
    }
    catch (InstanceAlreadyExistsException e) {
      if (isLoggingError ())
        logError ("MBean '" + mxbeanName + "' already registered");
    }
    catch (MBeanRegistrationException e) {
      if (isLoggingError ())
        logError ("Pre-registration for MBean '" + mxbeanName + "' failed");
    }
    catch (NotCompliantMBeanException e) {
      if (isLoggingError ())
        logError ("MBean '" + mxbeanName + "' is not a compliant JMX Bean: " + e.toString ());
    }

    // Now register the second MXBean.
    mxbeanName = "Dynamo:absoluteName=/atg/dynamo/service/profiler/ProfilingService";
    try {
      ObjectName oName = new ObjectName (mxbeanName);
      mbServer.registerMBean (this, oName);
    }
    catch (MalformedObjectNameException e) {
      if (isLoggingError ())
        logError ("Invalid MBean name: " + mxbeanName);
    }
    catch (InstanceAlreadyExistsException e) {
      if (isLoggingError ())
        logError ("MBean '" + mxbeanName + "' already registered");
    }
    catch (MBeanRegistrationException e) {
      if (isLoggingError ())
        logError ("Pre-registration for MBean '" + mxbeanName + "' failed");
    }
    catch (NotCompliantMBeanException e) {
      if (isLoggingError ())
        logError ("MBean '" + mxbeanName + "' is not a compliant JMX Bean: " + e.toString ());
    }    
  }

  /**
   * Static entry point. It does nothing until a ProfilingService has been constructed, or while
   * that service is disabled.
   */
  public static void recordInterval (String pGroup, String pKey, long pDeltaNanoSecs) {
    if (getProfilingService () == null)
      return;
    
    getProfilingService ().recordIntervalHelper (pGroup, pKey, pDeltaNanoSecs);
  }
  
  protected void recordIntervalHelper (String pGroup, String pKey, long pIntervalNanoSecs) {
    if (! isEnabled ())
      return;
    
    // Get the entry and create if needed.
    IntervalData data = new IntervalData ();
    // putIfAbsent makes concurrent first records for one key share a single IntervalData. The
    // losing thread's new object is dropped.
    IntervalData existing = mNamedIntervals.putIfAbsent (getKey (pGroup, pKey), data);
    if (existing != null)
      data = existing;
    
    data.record (pIntervalNanoSecs);
    
    // Add the key to the group.
    Set<String> names = mGroups.get (pGroup);
    if (names != null) {
      // This tries to reduce the locking of mGroups by trying to avoid putIfAbsent.
      names.add (pKey);
    }
    else {
      names = Collections.newSetFromMap (new ConcurrentHashMap<String,Boolean> (20));
      // Another thread may have created the group between get and putIfAbsent. In that case the
      // key goes into that thread's set, so it is not lost.
      Set<String> oldNames = mGroups.putIfAbsent (pGroup, names);
      if (oldNames != null)
        oldNames.add (pKey);
      else
        names.add (pKey);
    }
  }
  
  /**
   * Return a named interval.
   * 
   * @param pGroup The group name.
   * @param pKey The interval name within the group.
   * @return The interval data, or null if none was recorded.
   */
  public IntervalData getNamedInterval (String pGroup, String pKey) {
    
    IntervalData data = getNamedIntervals ().get (getKey (pGroup, pKey));
    
    return data;
  }
  
  /**
   * Return a combined interval for a group including all named intervals.
   *  
   * @param pGroup The group name.
   * @return The combined interval data.
   */
  public IntervalData getGroupInterval (String pGroup) {
    // A missing or empty group yields an IntervalData with every value 0.
    IntervalData groupInterval = new IntervalData ();
    Set<String> names = getGroups ().get (pGroup);
    if (names != null) {
      for (String name : names) {
        IntervalData interval = getNamedInterval (pGroup, name);
        groupInterval.merge (interval);
      }
    }
    return groupInterval;
  }
  
  /**
   * Intervals are stored flat under group + "_" + key, so group "g" and key "k" give "g_k".
   * Lookups must build the key the same way.
   */
  protected static String getKey (String pGroup, String pKey) {
    StringBuilder b = new StringBuilder (pGroup);
    b.append ("_").append (pKey);
    return b.toString ();
  }
  
  public void resetStatistics () {
    // Drops every entry. IntervalData objects already held by callers are no longer updated.
    mNamedIntervals.clear ();
    mGroups.clear ();
  }
}
