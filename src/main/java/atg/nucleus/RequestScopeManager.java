package atg.nucleus;

import atg.core.util.IntHashtable;
import atg.naming.NameContext;
import atg.service.scheduler.PeriodicSchedule;
import atg.service.scheduler.Schedulable;
import atg.service.scheduler.Schedule;
import atg.service.scheduler.ScheduledJob;
import atg.service.scheduler.Scheduler;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.lang.ref.WeakReference;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.atomic.AtomicInteger;

import javax.servlet.http.HttpSession;

//-------------------------------------------------------------------------
/**
 * RequestScopeManager is a ScopeManager that maintains request scope contexts.
 */
public class RequestScopeManager 
  extends GenericContext 
  implements Schedulable, ScopeManager
{
  //---------------------------------------------------------------------------
  /** Class version string. */
  public static final String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/RequestScopeManager.java#4 $$Change: 788278 $";
    
  /** Default time in Milliseconds to wait before lost request scope check. */
  static final int DEFAULT_REQUEST_SCOPE_EXPIRATION_MILLIS = 5 * 60 * 1000; // 5 minutes
    
    
  //---------------------------------------------------------------------------
  // MEMBERS
  //---------------------------------------------------------------------------
    
  /** map of keys to request scope names */
  Dictionary<Object, String> mKeyToName = new Hashtable<Object, String>();
    
  /** map of keys to request scope objects */
  Dictionary<Object, GenericContext> mKeyToContext = new Hashtable<Object, GenericContext>();
    
  /** Store of RequestScope objects saved during redirect or forward */
  IntHashtable mRequestScopeStore = new IntHashtable();
    
  /** Unique ID generator for request scopes. */   
  AtomicInteger mIdCounter = new AtomicInteger();
    
    
  /**
   * Constructor that uses the default type of generic context.
   */
  public RequestScopeManager() 
  { 
    super(ConcurrencyModel.CONCURRENT);
  }
    
    
  //-----------------------------------
  /**
   * Schedules the check for lost request scopes.
   * @exception ServiceException Cannot start service.
   */
  public void doStartService ()
    throws ServiceException 
  {
    // Start the Scheduler timer to call each time we should check for lost request scopes
    if (getScheduler() != null && mLostRequestScopeTimerId == -1) {
      // The -1 test keeps a second start from adding a duplicate job.
      ScheduledJob j = new ScheduledJob("LostRequestScopeCheck ",
          "Checks for request scopes that are lost",
          getAbsoluteName(),
          getLostRequestScopeSchedule(),
          this, ScheduledJob.SCHEDULER_THREAD);
      // The job id is kept so that doStopService can remove exactly this job.
      mLostRequestScopeTimerId = getScheduler().addScheduledJob(j);
    }
  }
    
    
  //-----------------------------------
  /**
   * Stop checking for lost request scopes.
   * @exception ServiceException Cannot stop service.
   */
  public void doStopService ()
    throws ServiceException 
  {
    // stop Scheduler timer
    if (getScheduler() != null && mLostRequestScopeTimerId != -1) 
    {
      getScheduler().removeScheduledJob(mLostRequestScopeTimerId);
      // Resetting to -1 lets a later start schedule the job again.
      mLostRequestScopeTimerId = -1;
    }
  }
    
    
  //---------------------------------------------------------------------------
  
  //-----------------------------------
  /** Property Scheduler */
  Scheduler mScheduler = null;
  public Scheduler getScheduler() { return mScheduler; }
  public void setScheduler(Scheduler pSch) { mScheduler = pSch; }
    
  //-----------------------------------
  /** Property LostRequestScopeSchedule */
  Schedule mLostRequestScopeSchedule;
  public void setLostRequestScopeSchedule(Schedule pLostRequestScopeSchedule) {
    mLostRequestScopeSchedule = pLostRequestScopeSchedule;
  }
  
  public Schedule getLostRequestScopeSchedule() {
    // With no schedule configured, delay and period both equal the expiration. With the default
    // 300000 ms, a scope saved just after a check is not yet past its expiry at the next check.
    // The one after removes it, so it can live up to about 600000 ms.
    if (mLostRequestScopeSchedule == null) {
      // no schedule configured, use the expiration time as delay and period
      mLostRequestScopeSchedule = new PeriodicSchedule(getRequestScopeExpirationMilliseconds(), 
                                            getRequestScopeExpirationMilliseconds(), false);
    }
    return mLostRequestScopeSchedule;
  }
    
    
  // id of the scheduled job that checks for lost request scopes
  int mLostRequestScopeTimerId = -1;
    
  //-----------------------------------
  /** Property RequestScopeExpirationMilliseconds */
  int mRequestScopeExpirationMilliseconds = DEFAULT_REQUEST_SCOPE_EXPIRATION_MILLIS; // 5 minutes
  /**
   * The expiration is read on every check, but a default schedule already built keeps its old
   * period.
   */
  public void setRequestScopeExpirationMilliseconds(int pRequestScopeExpirationMilliseconds) {
    mRequestScopeExpirationMilliseconds = pRequestScopeExpirationMilliseconds;
  }
  public int getRequestScopeExpirationMilliseconds() { 
    return mRequestScopeExpirationMilliseconds; 
  }
    
    
  //-----------------------------------
  /** Property SaveRequestScopeOnRedirect */
  boolean mSaveRequestScopeOnRedirect = true;
  public void setSaveRequestScopeOnRedirect(boolean pSaveRequestScopeOnRedirect) {
    mSaveRequestScopeOnRedirect = pSaveRequestScopeOnRedirect;
  }
  public boolean getSaveRequestScopeOnRedirect() { 
    return mSaveRequestScopeOnRedirect; 
  }
    
    
  // ---------------------------------------------------------------------
  // Simple property methods
  // ---------------------------------------------------------------------
    
  //-----------------------------------
  /** 
   * Returns the number of RequestScope objects that have been saved. 
   */
  public int getNumSavedRequestScopes() {
    return mRequestScopeStore.size();
  }
    
  //-----------------------------------
  /**
   * returns a integer that is unique to this Nucleus (VM).
   */
  public int generateId() {
    // The first id issued is 1. After Integer.MAX_VALUE ids the counter wraps to negative values.
    return mIdCounter.incrementAndGet();
  }
  
  /**
   * Returns the current value of the request scope ID generator.
   */
  public int readId ()
  {
    // This is the last id issued, or 0 if none has been issued.
    return mIdCounter.get ();
  }
  
  //-----------------------------------
  /**
   * Creates a new generic context with the specified key.
   * @param pKey An Object which is used to identify the context.  You could use
   * something like the javax.servlet.jsp.PageContext or the javax.servlet.ServletContext.
   * @return The generated context
   */
  public GenericContext getContext(Object pKey) {
    return getContext(pKey, generateId());
  }
    
    /**
     * Creates a new generic context with the specified key and request scope id.
     * @param pKey An Object which is used to identify the context.  You could use
     * something like the javax.servlet.jsp.PageContext or the javax.servlet.ServletContext.
     * @param pId the id of the request scope.
     * @return The generated context
     */
  public GenericContext getContext(Object pKey, int pId) 
  { 
    // Any scope already held for this key is stopped and unbound first, so a key maps to at most
    // one scope.
    GenericContext ret = null;
      
    // remove old one
    removeContext(pKey);
      
    // create new one
    ret = new RequestScopeGenericContext(pKey, pId);
    // saveRequestScope parses the id back from the text after the first '-', so this name format
    // must stay in step with it.
    String name = "RequestScope-" + pId;         
    putElement(name, ret);
    mKeyToName.put(pKey, name);
    mKeyToContext.put(pKey, ret);
    if (isLoggingDebug()) logDebug("Add request scope for ID" + pId+", rs "+ret+" ret.nameContext = "+ret.getNameContext());
    ServiceEvent ev = new ServiceEvent(this, ret, getNucleus(), null);
    // A start failure is only logged. The context stays registered and is still returned.
    try {
      ret.startService(ev);
    } catch (ServiceException exc) {
      if (isLoggingError()) logError("ServiceException starting request scope service"+exc);
    }
    return ret;
  }
    
  //-----------------------------------
  /**
   * saves a request scope in a shallow copy to be recreated locally.  This method saves
   * the request scope in a temporary store and returns the id needed to 
   * recreate them in the target request processing.
   * @return the id of the saved request scope
   */
  public int saveRequestScope(Object pKey, String pSessionId) {
    // just return if this feature is turned off
    if (!getSaveRequestScopeOnRedirect()) return -1;
      
    // -1 means nothing was saved: the feature is off, the key has no scope, its session is gone,
    // or it has no name.
    GenericContext ctx = mKeyToContext.get(pKey);
      
    if (ctx == null)
      return -1;
      
    if (ctx instanceof RequestScopeGenericContext) {
      // A scope whose creating session was invalidated or collected is not carried over to a later
      // request.
      if (!((RequestScopeGenericContext) ctx).owningSessionStillValid()) {
        if (isLoggingDebug()) 
          logDebug("Request scope " + pKey + 
                    " will not be saved, since the session that created it is no longer valid.");
        return -1;
      }
    }

    String name = mKeyToName.get(pKey);
      
    if (name == null) 
      return -1; 
      
    // we have the request scope - so add it to the temp store
    RequestScopeStore store = new RequestScopeStore(ctx, pSessionId);
    int id = -1;

    try {
      // For example, "RequestScope-42" gives 42, the id used when the scope was created.
      // getSavedRequestScope rebuilds the same name from it.
      id = Integer.parseInt(name.substring(name.indexOf('-') + 1));
    } catch (NumberFormatException exc) {
      if (isLoggingError()) {
        logError("internal-error - bad name in request scope context");
      }
    }

    // Save this request scope for later
    mRequestScopeStore.put(id, store);
    
    if (isLoggingDebug()) {
      logDebug("Saving request scope with id: "+id);
    }
    return id;
  }
    
  //-----------------------------------
  /**
   * Gets a request scope previously saved in a shallow copy.
   * @return the recreated (saved) request scope
   */
  public GenericContext getSavedRequestScope(Object pKey, int pId, String pSessionId) {
    // just return if this feature is turned off
    if (!getSaveRequestScopeOnRedirect()) return null;
      
    // The store is one-shot: a found entry is removed below, so a second claim with the same id
    // gets null.
    RequestScopeStore rs = (RequestScopeStore) mRequestScopeStore.get(pId);
    if (rs == null) {
      if (isLoggingDebug()) 
        logDebug("did not find request scope saved for requestid: "+pId);
      return null; 
    }
      
    // An entry saved without a session id matches any session. On a mismatch the entry stays in
    // the store until it expires.
    GenericContext ctx = rs.context;
      
    // compare sessions.  Needed to ensure this is the user's request scope
    if (rs.sessionId != null && !rs.sessionId.equals(pSessionId)) {
      if (isLoggingDebug())
        logDebug("session id in request does not match session id in saved request scope");
      return null;
    }

    // we found context and the session id's match
    // remove this request scope since we are weaving it in
    if (ctx != null) 
      mRequestScopeStore.remove(pId);
      
    // swap this context into place
    // remove old one
    String name = "RequestScope-" + pId;
    // Whatever scope the key held before is stopped. The key is then bound to the saved context,
    // which is not started again here.
    removeContext(pKey);
    mKeyToName.put(pKey, name);
    mKeyToContext.put(pKey, ctx);
      
    return ctx;
  }
    
    
  // *****************************************************************
  // Private classes
  // *****************************************************************
    
    
  /**
   * Private class used to store saved RequestScopes.
   */
  class RequestScopeStore  
  {
      
    String sessionId;     // stores the session id to validate user's request scope
    long savedTime;       // time request scope was saved (to remove lost request scopes)
    GenericContext context; // The actual request scope thats saved
      
    RequestScopeStore(GenericContext pContext, String pSessionId)
    {
      sessionId = null;
      // savedTime is the base for the expiry test in performScheduledTask.
      savedTime = System.currentTimeMillis();
      context = pContext;
      sessionId = pSessionId; 
    }
  }
    
    
  // *****************************************************************
  // implement methods required by Schedulable interface
  // *****************************************************************
    
  /**
   * timer method so we can clean up "lost" request scopes
   */
  public void performScheduledTask(Scheduler pScheduler, ScheduledJob pJob) 
  {
    // we'll continually loop through since the keys
    // may change during the loop processing.
    while(true) 
    {
      // Each pass removes at most one expired entry and then starts over with a fresh enumeration.
      // n expired entries therefore take n + 1 passes.
      boolean removedAny = false;

      // prohibit other "posters" from running
      synchronized (mRequestScopeStore) 
      {
        // if there are any left, we need to go through the
        // entire list to see if some were expired
        Enumeration e = mRequestScopeStore.keys();
        // The time is fixed per pass. With savedTime 1000 and the default 300000 ms, an entry is
        // removed once now exceeds 301000.
        long now = System.currentTimeMillis();
                
        while(e.hasMoreElements()) 
        {
          Object key = e.nextElement();
          int intKey = ((Integer)key).intValue();
          // The entry may already be gone if it was claimed between keys() and get.
          RequestScopeStore rs = (RequestScopeStore) mRequestScopeStore.get(intKey);
          if (rs != null) 
          {
            // see if the request scope is still within it's lifespan
            if (now > rs.savedTime+getRequestScopeExpirationMilliseconds()) 
            {
              // remove the expired request scope
              if (mRequestScopeStore.remove(intKey) != null) 
              {
                removedAny = true;
                if (isLoggingDebug())
                  logDebug("Removing unclaimed request scope  RequestScope-" + intKey);
                // the keys changed, so restart the enumeration
                break;
              }
            }
          }
        }
      }
            
      // if we removed some request scopes - we should not finish but rather
      // start from the begining since the keys may have changed
      if (!removedAny) break;
    }
  }
    
    
  // *****************************************************************
  // implement methods required by ScopeManager interface
  // *****************************************************************
    
  /**
   * Remove all the names in this context, and delete this
   * context from its parent.
   * @param pKey An Object that is used to identify the context.
   */
  public boolean removeContext(Object pKey) {
    GenericContext ret = mKeyToContext.get(pKey);
    if (ret == null) return false;
      
    try {
      // A failure to stop is only logged, and the scope is removed anyway.
      ret.stopService();                 // stop service on GenericContext
    } catch (ServiceException exc) {
      if (isLoggingError()) logError("ServiceException stopping request scope service: "+exc);
    }
    // Remove the element from this context
    removeElement(mKeyToName.get(pKey));
      
    // The name is still mapped here because mKeyToName is cleared only after this line.
    if (isLoggingDebug()) logDebug("Removed "+ret+" associated with "+mKeyToName.get(pKey));
    mKeyToContext.remove(pKey);
    mKeyToName.remove(pKey);
      
    return true;
  }
    
    
  //-----------------------------------
  /**
   * Returns the root context for a request associated with the key.
   * @param pRequest key for the new GenericContext.
   */
  public NameContext getRootContextForRequest(DynamoHttpServletRequest pRequest)
  {
    ResolveNameHelper helper = pRequest.getResolveNameHelper();

    // There is one request scope per request: it is cached in the request's helper under
    // "request", so later calls reuse it.
    NameContext ncResult = helper.getCachedRootContextForScope(getManagedScopeName());

    if (ncResult == null)
    {

      ncResult = this.getContext (pRequest);
      helper.cacheScopeRootContext(getManagedScopeName(), ncResult);

      // Make the request available from within the request scope
      ncResult.putElement("OriginatingRequest", pRequest);
    }

    return ncResult;
  }
    
    
  //-----------------------------------
  /** 
   * Returns the name of the scope associated with the manager.
   */
  public String getManagedScopeName() {
    return "request";
  }
    
  /**
   *  FALSE.
   * 
   * Answers TRUE if this ScopeManager cares about the effective
   * scope of the thing it's trying to find.
   **/
  public boolean isInheritsEffectiveScope ()
  {
    return false;
  }
      
  /**
   * TRUE for any scope manager.
   * Answers TRUE if components of this ScopeManager's scope can
   * reference components of the given scope manager's scope.
   **/
  public boolean canReferenceOtherScope (ScopeManager pScopeManager)
  {
    return true;
  }
    
    
  static class RequestScopeGenericContext extends GenericContext2 
  {
    /** 
     * A weak reference to the HttpSession that was current when this
     * request scope was created.
     *
     * If the reference has become null, then the session was GC'ed.
     */
    WeakReference<HttpSession> mSessionReference;
    
    public RequestScopeGenericContext() 
    {
      // No session is recorded, so owningSessionStillValid answers true.
      super(false);
    }

    RequestScopeGenericContext(Object pKey, int pId)
    {
      DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
      HttpSession session = null;

      if (request != null)
      {
        // getSession(false) never creates a session; without one, none is tracked.
        session = request.getRequest ().getSession (false);
        if (session != null)
        {
          // The reference is weak so that the scope does not keep the session reachable.
          mSessionReference = new WeakReference<HttpSession>(session);
        }
      }
      
      if (mSessionReference == null && isLoggingDebug())
      {
        logDebug("Failed to get current session for request scope id " + pId + " with key " + pKey);
      }
    }
    
    /**
     * Answers false if the owning session was collected or invalidated.
     */
    public boolean owningSessionStillValid()
    {
      boolean bValid = true;
      // A scope created without a session always counts as valid.
      if (mSessionReference == null)
      {
        bValid = true;
      }
      else
      {
        HttpSession session = mSessionReference.get ();
        if (session == null)
        {
          bValid = false;
        }
        else
        {
          try
          {
            // Under the Servlet API, getAttribute on an invalidated session throws
            // IllegalStateException. The attribute name is arbitrary and the value is ignored.
            session.getAttribute ("foo");
            bValid = true;
          }
          catch (IllegalStateException e)
          {
            bValid = false;
          }
        }
      }
      return bValid;
    }
    
  }
}
