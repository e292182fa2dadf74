package atg.nucleus;

import atg.aop.AOPObject;
import atg.naming.AbsoluteNameable;
import atg.naming.NameContext;
import atg.naming.NameContextBindingEvent;
import atg.naming.NameContextBindingListener;
import atg.naming.NameContextElement;
import atg.naming.NameContextParentable;
import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.ApplicationLoggingSender;
import atg.nucleus.logging.DebugLogEvent;
import atg.nucleus.logging.ErrorLogEvent;
import atg.nucleus.logging.InfoLogEvent;
import atg.nucleus.logging.LogEvent;
import atg.nucleus.logging.LogListener;
import atg.nucleus.logging.TraceLogEvent;
import atg.nucleus.logging.VariableArgumentApplicationLoggingImpl;
import atg.nucleus.logging.WarningLogEvent;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.naming.ComponentNameResolver;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 *
 * This class provides a generic implementation of the
 * <code>Service</code> interface.  The main point of this
 * class is to hold all of the extra boilerplate code around
 * Nucleusizable items so that this mess isn't visible when
 * people writing Nucleus components want to ignore it.
 */

public class GenericService
  extends VariableArgumentApplicationLoggingImpl
  implements NameContextBindingListener, ComponentNameResolver,
	     NameContextElement, ServiceListener, Service,
	     ApplicationLoggingSender, AdminableService, NameContextParentable,
	     AbsoluteNameable, Configured
{
  //-------------------------------------
  /**
   * Class version string
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/GenericService.java#4 $$Change: 788278 $";


  public static final String SERVICE_INFO_KEY = "SERVICE_INFO";
  /**
   * Shared zero-length array handed to toArray so the list sizes the result itself; sharing is
   * harmless because an empty array holds nothing that could change.
   */
  static final LogListener[] EMPTY_LOG_LISTENERY_ARRAY = new LogListener[0];

  //-------------------------------------
  // members
  //-------------------------------------

  /**
   * Naming member variables
   */

  NameContext mNameContext;
  String mName;
  Nucleus mNucleus;

  /**
   * Simple member variables
   */

  Configuration mServiceConfiguration;
  /**
   * Set and cleared only while holding mRunningLock, so doStartService and doStopService each run
   * once per start or stop transition.
   */
  boolean mRunning;

  /**
   *
   * Logging variables
   *
   * mLogListeners is a copy-on-write list so it can be iterated while
   * listeners are added or removed.
   * The following paramters define where and what to log. This
   * component defaults to true values for Info, Warning and Error logging.
   */

  final List<LogListener> mLogListeners = new CopyOnWriteArrayList<>();
  boolean mLoggingInfo = true;
  boolean mLoggingWarning = true;
  boolean mLoggingError = true;
  boolean mLoggingDebug = false;
  boolean mLoggingTrace = false;


  /**
   * Administrative member variables
   */
  Servlet mAdminServlet;
  String mAbsoluteName;
  String mServiceInfo;

  //-------------------------------------
  /**
   * Subclass-type locking variable.  Subclasses should synchronize
   * around this for methods that require precise timings.  It also
   * guards the naming variables and the admin servlet.
   */
  final Object mRunningLock = new Object();
  /**
   * Encoding for the output stream, default value for subclass
   */
  private String mAdminServletOutputStreamEncoding = "UTF-8";
  
  
  public void setAdminServletOutputStreamEncoding(String 
      pAdminServletOutputStreamEncoding) {
    mAdminServletOutputStreamEncoding = pAdminServletOutputStreamEncoding;
  }

  public String getAdminServletOutputStreamEncoding() {
    return mAdminServletOutputStreamEncoding;
  }
  
  private boolean mAdminServletUseServletOutputStream;

  public void setAdminServletUseServletOutputStream(boolean pAdminServletUseServletOutputStream) {
	mAdminServletUseServletOutputStream = pAdminServletUseServletOutputStream;
  }

  public boolean isAdminServletUseServletOutputStream() {
	return mAdminServletUseServletOutputStream;
  }
  /**
   * Returns the absolute name context root of this service
   */
  
  public NameContext getRoot()
  {
    // Starts from this object when it is itself a context, otherwise from the context it is bound
    // in. The result is null only when it is neither.
    NameContext c;
    if (this instanceof NameContext)
      c = (NameContext) this;
    else
      c = getNameContext();
    if (c == null)
      return null;
    // Climbs parent links up to the topmost context. This assumes the parent chain has no cycle.
    while (c.getNameContext() != null)
    {
      c = c.getNameContext();
    }
    return c;
  }
  //---------------------------------------------------------------------
  //   Service-related methods for subclasses
  //---------------------------------------------------------------------

  /**
   *
   * Subclasses of the GenericService should override this
   * method if they understand that the service is beginning
   * to start.
   *
   */

  public void doStartService()
       throws ServiceException
     {
     }

  /**
   *
   * Subclasses of the GenericService should override this
   * method if they understand that the service is beginning
   * to stop.
   */

  public void doStopService() throws ServiceException {}

  //---------------------------------------------------------------------
  /**
   * get the service info string
   */
  public String getServiceInfo() { return mServiceInfo; }
  /**
   * set the service info
   */
  public void setServiceInfo(String pServiceInfo) { mServiceInfo = pServiceInfo; }

  //---------------------------------------------------------------------
  //   Logging-related methods
  //---------------------------------------------------------------------

  /**
   * Adds a listener.
   */

  public void addLogListener (LogListener pListener)
    {
    // Duplicates are kept, so adding the same listener twice delivers every event to it twice.
    // Each add copies the backing array.
    mLogListeners.add(pListener);
    }

 /**
  * Removes a listener
  */

 public void removeLogListener (LogListener pListener)
   {
   // Removes only the first matching entry. Does nothing if the listener is absent.
   mLogListeners.remove(pListener);
   }

 /**
  * Returns the array of listeners
  */

 public LogListener[] getLogListeners ()
   {
   // Returns a snapshot array; changing it does not change the registered listeners.
   return mLogListeners.toArray(EMPTY_LOG_LISTENERY_ARRAY);
   }

 /**
   * Returns a count of listeners.
   * @return Total number of listeners.
   */
  public int getLogListenerCount ()
  {
    return mLogListeners.size();
  }

/**
  * Sends an event to all listeners.
  */

 public void sendLogEvent(LogEvent pLogEvent)
   {
   // Iterates a snapshot, so listeners added or removed during delivery only affect later events.
   // An exception from one listener skips the rest and reaches the caller.
   for (LogListener listener : mLogListeners)
   {
     listener.logEvent(pLogEvent);
   }
   }

  //-------------------------------------
  /**
   * Resolves a name relative to this service's name context, or to
   * this service itself if it is a name context without a parent.
   */

  public Object resolveName (ComponentName pName, boolean pCreate)
    {
    // Falls back to this object only when it is unbound and is itself a context; otherwise
    // resolution runs with a null context.
    NameContext c = getNameContext();
    if (c == null) {
      if (this instanceof NameContext)
        c = (NameContext) this;
    }

    // Needs a Nucleus, set by startService or setNucleus. Before that getNucleus() is null and
    // this line throws NullPointerException.
    return getNucleus().resolveName(pName, c, pCreate);
    }

  //-------------------------------------

  public Object resolveName (String pName, boolean pCreate)
    {
    ComponentName name = ComponentName.getComponentName(pName);
    return resolveName(name, pCreate);
    }


 //-------------------------------------
 // Implements ComponentNameResolver
 //-------------------------------------

 /**
  * convenience method for resolveName(name, true) - create missing components
  */
 public Object resolveName (ComponentName pName)
   {
   // Passes true, so missing components are created.
   return resolveName (pName, true);
   }

 //---------------------------------------------------------------------


 public Object resolveName (String pName)
   {
   ComponentName name = ComponentName.getComponentName(pName);
   return resolveName (name, true);
   }

 //-------------------------------------
  /**
   * Returns the full path name of this service.
   * <p>
   * The name is resolved lazily from the Nucleus and cached.
   */
  public String getAbsoluteName()
  {
    // Reads the field once so the null test and the return see the same value.
    String absoluteName = mAbsoluteName;

    if (absoluteName == null) {
      synchronized (mRunningLock) {
        absoluteName = mAbsoluteName;
        // While there is no Nucleus, or it yields null, nothing is cached, so a later call tries
        // again.
        if (absoluteName == null && mNucleus != null) {
          mAbsoluteName = absoluteName = mNucleus.getAbsoluteName (this);
        }
      }
    }

    return absoluteName;
  }

 //-------------------------------------
 // Implements NameContextBindingListener
 //-------------------------------------

 /**
  * store the name context data in our instance variables
  *
  * Override this to do something special when your component is bound
  * to the name space.
  */

 public void nameContextElementBound (NameContextBindingEvent pEvent)
   {
   // getProxyTarget gives null for anything that is not an AOPObject. Events about other elements
   // are therefore ignored.
   if (pEvent.getElement() == this || getProxyTarget(pEvent.getElement()) == this) {
     // the check above is to ensure we are the element bound (or its proxy target)
     synchronized (mRunningLock)
     {
       // Context and name are replaced together under the lock so they always describe the same
       // binding.
       mNameContext = pEvent.getNameContext ();
       mName = pEvent.getName ();
     }
   }
   }

  /**
   * Override this to do something special when your component is unbound
   * from the name space.
   */

  public void nameContextElementUnbound (NameContextBindingEvent pEvent)
    {
    if (pEvent.getElement() == this || getProxyTarget(pEvent.getElement()) == this) {
      // the check above is to ensure we are the element unbound (or its proxy target)
      synchronized (mRunningLock)
      {
        // Once cleared, reResolveThis falls back to this object and getRoot may return null.
        mNameContext = null;
        mName = null;
      }
    }
    }

  /**
   * return our naming context
   */

  public NameContext getNameContext ()
    {
    return mNameContext;
    }

  /**
   * return our name
   */

  public String getName ()
    {
    return mName;
    }

  //-------------------------------------
  // Implements ServiceListener
  //-------------------------------------

  /**
   * Starts this service when the event is addressed to it
   * (or to its proxy) and it is not yet running.
   */

  public void startService(ServiceEvent pEvent)
       throws ServiceException
     {
       // The whole start runs under the lock, so a concurrent stopService waits until
       // doStartService has returned.
       synchronized (mRunningLock) {
         Object service = pEvent.getService();
         Object target = null;
         target = getProxyTarget(service);
         if (((service == this) || target == this) && ! mRunning) {
           mNucleus = pEvent.getNucleus();
           mServiceConfiguration = pEvent.getServiceConfiguration();
           // Service info is taken from the configuration only when one is supplied; otherwise the
           // earlier value stays.
           if (mServiceConfiguration != null)
             mServiceInfo = mServiceConfiguration.getDescription();
           // Set before the hook runs, so doStartService already sees isRunning() true. If the
           // hook throws, the flag stays true: a later start is skipped and stopService will still
           // call doStopService. The lock is reentrant, so getAbsoluteName below can lock it
           // again.
           mRunning = true;
           // Resolve our absolute address
           getAbsoluteName();
           // go to subclass hook
           doStartService();
         }
       }
     }

  /**
   * Returns the object behind an AOP proxy, or null for any other argument, including null.
   */
  private Object getProxyTarget (Object pService)
  {
    if (pService instanceof AOPObject)
	return ((AOPObject)pService).getInvocationHandler().getTarget();
    else 
	return null;
  }

  /**
   * this is how shutdown occurs
   */

  public void stopService()
       throws ServiceException
     {
       // Listeners are cleared only after doStopService so the hook can still log. If the hook
       // throws, they are kept even though the service is marked stopped.
       synchronized (mRunningLock) {
         if (mRunning) {
           mRunning = false;
           doStopService();
           mLogListeners.clear();
         }
       }
     }

  public Nucleus getNucleus() { return mNucleus; }
  public void setNucleus (Nucleus pNucleus) { mNucleus = pNucleus; }


  public Configuration getServiceConfiguration ()
    {
    return mServiceConfiguration;
    }

  public boolean isRunning () { return mRunning; }

  //-------------------------------------
  // Implements ApplicationLogging
  //-------------------------------------

  // ------------------------
  public boolean isLoggingInfo () { return mLoggingInfo; }
  /**
   * The log methods below send events whatever these flags hold; the flags are only stored and
   * reported here.
   */
  public void setLoggingInfo (boolean pLogging) { mLoggingInfo = pLogging; }
  // ------------------------
  public boolean isLoggingWarning () { return mLoggingWarning; }
  public void setLoggingWarning (boolean pLogging) { mLoggingWarning = pLogging; }
  // ------------------------
  public boolean isLoggingError () { return mLoggingError; }
  public void setLoggingError (boolean pLogging) { mLoggingError = pLogging; }
  // ------------------------
  public boolean isLoggingDebug () { return mLoggingDebug; }
  public void setLoggingDebug (boolean pLogging) { mLoggingDebug = pLogging; }
  // ------------------------
  @Override
  public boolean isLoggingTrace () { return mLoggingTrace; }
  public void setLoggingTrace (boolean pLogging) { mLoggingTrace = pLogging; }
  
  // ------------------------
  public void logInfo (String pMessage) { logInfo (pMessage, null); }
  public void logInfo (Throwable pThrowable) { logInfo (null, pThrowable); }
  /**
   * The event source is the absolute name, which is null until a Nucleus is known.
   */
  public void logInfo (String pMessage, Throwable pThrowable)
    {
    // send a info event to registered listeners
    sendLogEvent(new InfoLogEvent(pMessage, getAbsoluteName(), pThrowable));
    }
  // ------------------------
  public void logWarning (String pMessage)
      { logWarning (pMessage, null); }
  public void logWarning (Throwable pThrowable)
      { logWarning (null, pThrowable); }
  public void logWarning (String pMessage, Throwable pThrowable)
      {
      // send a warning event to registered listeners
      sendLogEvent(new WarningLogEvent(pMessage, getAbsoluteName(), pThrowable));
      }
  // ------------------------
  public void logError (String pMessage) { logError (pMessage, null); }
  public void logError (Throwable pThrowable) { logError (null,pThrowable); }
  public void logError (String pMessage, Throwable pThrowable)
    {
    // send a Error Message to registered listeners
    sendLogEvent(new ErrorLogEvent(pMessage, getAbsoluteName(), pThrowable));
    }
  // ------------------------
  public void logDebug (String pMessage) { logDebug (pMessage, null); }
  public void logDebug (Throwable pThrowable) { logDebug (null, pThrowable); }
  public void logDebug (String pMessage, Throwable pThrowable)
    {
    // send a Debug Message to registered listeners
    sendLogEvent(new DebugLogEvent(pMessage, getAbsoluteName(), pThrowable));
    }
  // ------------------------
  public void logTrace (String pMessage) { logTrace (pMessage, null); }
  public void logTrace (Throwable pThrowable) { logTrace (null, pThrowable); }
  public void logTrace (String pMessage, Throwable pThrowable)
    {
    // send a Trace Message to registered listeners
    sendLogEvent(new TraceLogEvent(pMessage, getAbsoluteName(), pThrowable));
    }

  //-------------------------------------
  // Implements AdminableService
  //-------------------------------------

  /**
   * Returns the admin servlet, creating it on first use.
   */
  public Servlet getAdminServlet()
  {

    // Created on first call; subclasses supply their own servlet through createAdminServlet.
    if (mAdminServlet == null) {
      synchronized (mRunningLock) {
        mAdminServlet = createAdminServlet();
      }
    }

    return mAdminServlet;
  }

  /**
   * Create our admin servlet instance.
   *
   * @return an admin servlet for this service
   */
  protected Servlet createAdminServlet()
  {
    // Overrides printAdmin to write nothing of its own.
    class AdminServlet extends ServiceAdminServlet
    {
      /**
       * Custom constructor.
       */
      public AdminServlet(Object pService) {
        // Takes the Nucleus at creation time, which is null if the servlet is built before the
        // service starts.
        super(pService, GenericService.this.getNucleus());
      }

      @Override
      protected void printAdmin
                            (HttpServletRequest pRequest,
                             HttpServletResponse pResponse, ServletOutputStream pOut)
            throws ServletException, IOException
      {
        // Do nothing.
      }
    }

    // Hands over the object bound in the name context, so a proxied component's servlet talks to
    // the proxy rather than the bare instance.
    return new AdminServlet (reResolveThis());
  }

  /**
   * Do what you can to re-resolve the current object. The admin servlet
   * need a reference to ourself so that there's something back to talk to.
   * If all else fails, return this.
   * <p>
   * Subclasses that wrap up instances into various proxy objects (in the
   * name context) should override this to resolve the proxy, and return
   * that as ourself.
   * @return an object that represents this service.
   *
   */
  
  protected Object reResolveThis()
  {
    // Start with this and change if we have a name context and name
    // we can use for resolution. (might not work)
    Object objResult = this;
    // Both are needed and are set or cleared together by the binding events.
    if (mNameContext != null && mName != null ) {
      Object objReResolved = mNameContext.getElement(mName);
      // If nothing is bound under the name, this object is kept.
      if (objReResolved != null) {
        objResult = objReResolved;
      }
    }
    return objResult;
  }

/**
 * The variable-argument vlog methods send through this service, so they use its listeners.
 */
@Override
protected ApplicationLogging getLoggingForVlogging() {
	return this;
}
}
