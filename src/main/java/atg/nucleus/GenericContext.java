package atg.nucleus;

import atg.core.io.FileUtils;
import atg.core.util.MapWrappingDictionary;
import atg.core.util.ResourceUtils;
import atg.naming.BindingNotifier;
import atg.naming.NameContext;
import atg.naming.NameContextBindingEventSource;
import atg.naming.NameContextBindingListener;
import atg.naming.NameContextCreator;
import atg.naming.NameContextElement;
import atg.naming.NameContextPreBindingEventSource;
import atg.naming.NameContextPreBindingListener;
import atg.nucleus.naming.ComponentName;
import atg.nucleus.servlet.DictionaryServletConfig;
import atg.service.dynamo.LangLicense;
import atg.servlet.MimeTyper;
import atg.servlet.minimal.MinimalContainerUtil;
import atg.servlet.minimal.WebApplicationInterface;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Dictionary;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.RequestDispatcher;
import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;

/**
 * A name context that holds named elements and also acts as a servlet
 * context for the servlets bound within it.
 * <p>
 * Think of this class as containing the "core nucleus" functionality.
 */
public class GenericContext extends GenericService
  implements NameContext, NameContextBindingEventSource, 
             NameContextPreBindingEventSource, javax.servlet.ServletContext,
             NameContextCreator, ConfigurationLockRegistry {


//-------------------------------------
  /**
   * Implicitly Serializable.  Version number for serialized form.
   **/
  static final long serialVersionUID = -8989927972666342195L;

//-------------------------------------
  /** 
    * Class version string
    **/

  public static final String  CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/nucleus/GenericContext.java#4 $$Change: 788278 $";

//-------------------------------------
  // MEMBERS
//-------------------------------------
  /** The name of the atg.nucleus Resources */
  static final String MY_RESOURCE_NAME = "atg.nucleus.NucleusResources";

  /** Resource bundle for this package */
  private static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());

  private static final boolean kStackTraceWhenComponentHasTwoParentNameContexts = 
    false;
  
  private static final boolean kEnforceUnmodifiableDisposableMaps = false;  

  /**
   * This Dictionary holds and manages the elements in this Context
   **/
  volatile Dictionary<String, Object> mElements;
  
  /**
   * Holds pending elements; created lazily.
   */
  volatile Dictionary<ComponentName, Object> mPendingElements;

  /**
   * The actual Map that mElements wraps when in disposable context.
   * Only used for disposable context copy-on-write.
   */
  HashMap<Object, Object> mInnerMap;

  public static enum ConcurrencyModel { 
    SYNCHRONIZED, CONCURRENT, DISPOSABLE;
  }
  
  /**
   * Document root files, if any
   **/
  File          mDocumentRoot    = null;
  
  /**
   * Mime typer
   **/
  MimeTyper     mMimeTyper       = null;
  
  final ConfigurationLock             mConfigurationLock = new ConfigurationLock();
  private final ElementLockController mElementLockController;
  
  private final BindingNotifier mNotifier = new BindingNotifier(this);

  final ConcurrencyModel mConcurrency;

//-------------------------------------
  /**
   * Create a new generic context.
   **/
  public GenericContext
    (ConcurrencyModel pConcurrencyModel)
  {
    mConcurrency = pConcurrencyModel;
    // The model fixes the backing map for the life of the context: a private HashMap with
    // published copies, a ConcurrentHashMap, or a Hashtable that locks every call.
    switch (pConcurrencyModel) {
    case DISPOSABLE:
      mInnerMap = new HashMap<>();
      mElements = new MapWrappingDictionary((Map) mInnerMap.clone());
      break;
    case CONCURRENT:
      mElements = new MapWrappingDictionary<>(new ConcurrentHashMap<>());
      break;
    case SYNCHRONIZED:
      mElements = new Hashtable<String, Object>(4);
      break;
    default:
      // This guards an enum constant added without a branch here, which would leave mElements
      // null.
      throw new IllegalStateException("" + pConcurrencyModel);
    }
    // The controller gets the same test that isOptimizedForConcurrency uses, true for DISPOSABLE
    // and CONCURRENT.
    mElementLockController = 
      new ElementLockController(pConcurrencyModel != ConcurrencyModel.SYNCHRONIZED);
  }

//-------------------------------------
  /**
   * Create a new generic context. Use a disposable map implementation for
   * the elements if allowed.
   **/
  public GenericContext
    (boolean pOptimizeForConcurrency)
  {
    // True selects DISPOSABLE, never CONCURRENT; CONCURRENT can only be had through the enum
    // constructor.
    this (pOptimizeForConcurrency ? ConcurrencyModel.DISPOSABLE : ConcurrencyModel.SYNCHRONIZED);
  }

//-------------------------------------
  /**
   * Create a new generic context.
   **/
  public GenericContext ()
  {
    this (false);
  }

//-------------------------------------
  /** 
   * Enable access to the underlying Dictionary.
   *
   * @return the elements for this context object.
   **/
  Dictionary getElements ()
  {
    return mElements;
  }

//-------------------------------------
  /**
   * Determines if this context is optimized for concurrency.
   **/
  public boolean isOptimizedForConcurrency() {
    return mConcurrency != ConcurrencyModel.SYNCHRONIZED;
  }

//-------------------------------------
  /**
   * Create a child name context of the correct type.
   **/

  public NameContext createChildNameContext ()
  {
    // A child gets only the true/false flag, so the child of a CONCURRENT context is DISPOSABLE,
    // not CONCURRENT.
    return new GenericContext(isOptimizedForConcurrency());
  }

//-------------------------------------
  /** 
    * Add a prebinding event listener.  This listener receives an event before the binding
   * actually takes place.
    **/
  
  public void addNameContextPreBindingListener
    (NameContextPreBindingListener listener)
  {
    mNotifier.addNameContextPreBindingListener (listener);
  }

//-------------------------------------
  /** 
    * Remove a prebinding event listener
    **/
  
  public void removeNameContextPreBindingListener
    (NameContextPreBindingListener listener)
  {
    mNotifier.removeNameContextPreBindingListener (listener);
  }

//-------------------------------------
  /** 
    * get the prebinding event listener
    **/
  
  public NameContextPreBindingListener[] getNameContextPreBindingListeners()
  {
    return mNotifier.getNameContextPreBindingListeners();
  }

//-------------------------------------
  /** 
    * Add an event listener
    **/
  
  public void addNameContextBindingListener (NameContextBindingListener listener)
  {
    mNotifier.addNameContextBindingListener (listener);
  }

//-------------------------------------
  /** 
    * Remove an event listener
    **/
  
  public void removeNameContextBindingListener (NameContextBindingListener listener)
  {
    mNotifier.removeNameContextBindingListener (listener);
  }

//-------------------------------------
  /** 
    * get all event listeners
    **/
  
  public NameContextBindingListener[] getNameContextBindingListeners ()
  {
    return mNotifier.getNameContextBindingListeners();
  }

//-------------------------------------
  /**
   * Stop all child services of this context
   **/
  public void doStopService () throws ServiceException
  {
    ArrayList<Object> v;

    // Make a snapshot vector so that we don't synchronize on this object
    // while waiting for a bunch of potentially long running calls (so
    // no deadlock will happen).
    synchronized (this)
    {
      // This takes the same monitor as internalPutElement and internalRemoveElement, so the
      // snapshot never sees a half-applied write. The size only presizes the list.
      v = new ArrayList<Object>(getElements().size());

      for (Enumeration e=listElements(); e.hasMoreElements();)
        v.add(e.nextElement());
    }

    // Inform the objects
    for (Object obj : v) {
      // Only ServiceListener elements are stopped; other bound objects are left alone.
      if (obj instanceof ServiceListener) {
        ServiceListener s = (ServiceListener) obj;

        // Throwable, Errors included, is caught and logged so one failing child does not keep the
        // rest from being stopped.
        try
        {
          s.stopService ();
        }
        catch (Throwable exc)
        {
          if (isLoggingError())
            logError("Error occurred trying to stop a child service", exc);
        }
      }
    }

  }

//-------------------------------------
  /**
   * Return an object associated with the name given
   **/

  public Object getElement (String name)
  {
    return getElements().get(name);
  }

//-------------------------------------
  /**
   * Bind an object to the name given.
   **/

  public void putElement (String name, Object o)
  {
    // Both pre-notifications go out before the map changes and both post-notifications after it.
    // The removed value reported afterwards is the one actually displaced, which can differ from
    // the one pre-announced if another thread wrote in between. A null object removes the binding
    // but still sends add notifications carrying null.
    Object old = getElements().get(name);
    preNotifyRemovedObject (name, old);
    preNotifyAddedObject (name, o);
    old = internalPutElement (name, o);
    notifyRemovedObject (name, old);
    notifyAddedObject (name, o);
  }

  /**
   * Bind a name to a new Object, or remove the binding if the Object is null.
   * In disposable context mode the map is copied after the change.
   * @return previously bound Object
   */
  synchronized Object internalPutElement (Object name, Object newObject) {
    // Writers are serialized on this object; readers never lock.
    Object result;
    if (mConcurrency != ConcurrencyModel.DISPOSABLE)  {
      // A null value means removal, since neither a Hashtable nor a ConcurrentHashMap accepts a
      // null value.
      if (newObject == null) {
        result = getElements().remove (name);
      } else {
        result = getElements().put (name, newObject);
      }
    } else {
      if (newObject == null) {
        result = mInnerMap.remove (name);
      } else {
        result = mInnerMap.put (name, newObject);
      }
      //in disposable context mode, the referenced map must not change after it is put back
      //(in order to facilitate reference swapping)
      mElements = new MapWrappingDictionary((Map) mInnerMap.clone());
    }
    return result;
  }

  /**
   * Remove a name Object association in the name context.  If this is disposable context,
   *  then the map that keys are stored upon is re-copied to a new map.
   */
  synchronized Object internalRemoveElement (Object name) {
    Object result;
    if (mConcurrency != ConcurrencyModel.DISPOSABLE)  {
      result = getElements().remove (name);
    } else {
      result = mInnerMap.remove (name);
      //in disposable context mode, the referenced map must not change after it is put back
      //(in order to facilitate reference swapping)
      mElements = new MapWrappingDictionary((Map) mInnerMap.clone());
    }
    return result;
  }
  
  /**
   * Complain if the component we're trying to insert is already inserted into 
   * a context.
   * @param pName The name into which the component is begin re-inserted.
   * @param pElement The new element to be inserted.
   */
  protected void complainIfComponentAlreadyHasParentNameContext (String pName, Object pElement)
  {
    // Only a NameContextElement knows its parent; for it the insertion is logged with a stack
    // trace but not blocked.
    if (pElement instanceof NameContextElement)
    {
      NameContextElement nce = (NameContextElement) pElement;
      if (nce.getNameContext() != null)
        if (isLoggingError())
          logError(new Exception ("Instance of " + pElement.getClass() + ", absolute name "
          + Nucleus.getGlobalNucleus().getAbsoluteName(nce) +
          " being re-inserted into " +  getAbsoluteName() + 
          " as " + pName));
    }
  }

//-------------------------------------
  /** 
    * Send a notification that an object is added
   **/


  public void notifyAddedObject (String name, Object object)
  {
    mNotifier.notifyAddedObject(name, object);
  }

//-------------------------------------
  /** 
    * Send a notification that an object is removed
   **/
  
  public void notifyRemovedObject (String name, Object object)
  {
    mNotifier.notifyRemovedObject(name, object);
  }

//-------------------------------------
  /**
   * Send a notification that an object is about to be removed
   **/
  
  public void preNotifyRemovedObject (String name, Object object)
  {
    mNotifier.preNotifyRemovedObject(name, object);
  }

//-------------------------------------
  /**
   * Send a notification that an object is about to be added
   **/
  
  public void preNotifyAddedObject (String name, Object object)
  {
    mNotifier.preNotifyAddedObject(name, object);
  }

//-------------------------------------
  /**
   * Remove a name from the mapping.
   **/

  public void removeElement (String name)
  {
    Object old = null;
    // The value actually removed is reported afterwards, or null if nothing was bound.
    preNotifyRemovedObject (name, getElements().get(name));
    old = internalRemoveElement (name);
    notifyRemovedObject (name, old);
  }

//-------------------------------------
  /**
   * Return true if the name has a binding
   **/

  public boolean isElementBound (String name)
  {
    // Null values are never stored, so absent and unbound are the same here.
    return getElements().get(name) != null;
  }

//-------------------------------------
  /**
   * Enumerate over all the names which have eligible bindings.
   * @see atg.naming.NameContext
   **/

  public Enumeration<String> listElementNames ()
  {
    // In DISPOSABLE mode the enumeration runs over a copy that later writes leave unchanged.
    return getElements().keys();
  }

//-------------------------------------
  /**
   * Enumerate over all the eligible bindings
   **/

  public Enumeration<Object> listElements ()
  {
    return getElements().elements();
  }

//-------------------------------------
  /**
   * Return an object associated with the name given
   **/

  public Object listElement (String name)
  {
    // This reads the field directly, bypassing getElements().
    return mElements.get(name);
  }

//-------------------------------------
  /**
   * Notify a servlet that it is being bound in the Nucleus. Servlets have
   * there own little cycle according to their own documentation, therefore
   * they need to be initialized on "startService" here.
   * Be careful about the point at which the init() is called for a Servlet.
   **/

  public synchronized void startService (ServiceEvent se) throws ServiceException
  {
    super.startService (se);

    // Make a Servlet Spec'd initialization.
    Object svc = se.getService();
    
    // This context's own start event is skipped; only child servlets are initialized here.
    if (svc != this)
    {
      if (svc instanceof Servlet)
      {
        Servlet s = (Servlet) svc;
        ServletConfig svcCfg;
        
        // Resolve the servlet configuration
        Configuration config = se.getServiceConfiguration();
        Properties p = null;

        // Only a property configuration supplies init parameters; any other gives the servlet
        // config null Properties.
        if (config instanceof PropertyConfiguration)
          p = ((PropertyConfiguration)config).getProperties();


        svcCfg = new DictionaryServletConfig (this, p);

        try
        {
          // A failing init is logged and not rethrown, so the service start still completes.
          s.init (svcCfg);
        }
        catch (ServletException e)
        {
          if (isLoggingError())
            logError(ResourceUtils.getMsgResource(
                       "genericContextUnableToStartServlet", MY_RESOURCE_NAME, sResourceBundle), e);
        }
      }
    }
  }
  
//-------------------------------------
  /**
   * Get a servlet by relative path
   **/

  public javax.servlet.Servlet getServlet (String name)
  {
    Object o;
    
    o = getNucleus().resolveName(name, this, true);

    // Anything that is not a servlet, including an unresolved name, yields null.
    if (o instanceof Servlet)
      return (Servlet) o;

    return null;
  }

//-------------------------------------
  /**
   * 
   * @throws RuntimeException because not implemented
   */
    public String getServletContextName()
      {
        throw new java.lang.RuntimeException("UNIMPLEMENTED SERVLET 2.3 METHOD.");
      }

//-------------------------------------
  /**
   * 
   * @throws RuntimeException because not implemented
   */
    public String getContextPath()
      {
        throw new java.lang.RuntimeException("UNIMPLEMENTED SERVLET 2.5 METHOD.");
      }

//-------------------------------------
  /**
   * List the servlet names
   **/

  public Enumeration<String> getServletNames ()
  {
    // This lists every element name, servlet or not, unlike getServlets, which filters.
    return listElementNames();
  }

//-------------------------------------
  /**
   * List the servlets
   **/

  public Enumeration<Servlet> getServlets ()
  {
    // The copy into a Vector keeps the returned enumeration unaffected by later binding changes.
    Vector<Servlet> servlets = new Vector<Servlet>();
    Object obj;
    
    for (Enumeration<Object> be=listElements(); be.hasMoreElements();)
    {
      obj = be.nextElement();
      if (obj instanceof javax.servlet.Servlet)
        servlets.addElement((Servlet)obj);
    }

    return servlets.elements();
  }

//-------------------------------------
  /**
   * Log a message
   **/

  public void log (String pMessage)
  {
    logInfo (pMessage);
  }

//-------------------------------------
  /**
   * Log a message and a stack trace
   **/

  public void log (Exception e, String s)
  {
    logInfo (s, e);
  }

//-------------------------------------
  /**
   * Return the real path for a file
   **/

  public String getRealPath (String path)
  {
    File docRootFile = getDocumentRoot();

    // Based on the document root
    if (docRootFile != null)
    {
      String docRoot = docRootFile.getPath();
      
      // Null, "" and "/" all map to the root itself. With root "/srv/docs", "/img/a.gif" becomes
      // "img/a.gif" and is joined under the root.
      if (path == null || path.equals ("/") || path.length() == 0)
        return docRoot;

      // Trim off any leading "/"
      if (path.charAt(0) == '/')
        path = path.substring(1);

      // Convert file separators where the platform does not use '/'
      if (File.separatorChar != '/')
        path = path.replace ('/', File.separatorChar);

        return FileUtils.concatPaths (docRoot, path);
    }
    else
    // Pass to a parent servlet context
    {
      NameContext ctx = getNameContext();
   
      // A parent is asked only when no document root was found; a parent that is not a servlet
      // context gives null.
      if (ctx instanceof javax.servlet.ServletContext)
        return ((javax.servlet.ServletContext)ctx).getRealPath (path);

      return null;
    }
  }

//-------------------------------------
  /**
   * Return the mime type of a file
   **/

  public String getMimeType (String file)
  {
    if (mMimeTyper != null)
      return mMimeTyper.getMimeType (file);
    else
    {
      NameContext ctx = getNameContext();

      if (ctx instanceof javax.servlet.ServletContext)
        return ((javax.servlet.ServletContext)ctx).getMimeType (file);
  
      return null;
    }
  }

//-------------------------------------
  /**
   * Return server information
   **/

  public String getServerInfo ()
  {
    NameContext ctx = getNameContext();

    if (ctx instanceof javax.servlet.ServletContext)
      return ((javax.servlet.ServletContext)ctx).getServerInfo();

    return null;
  }

//-------------------------------------
  /**
   * Get a named attribute
   **/

  public Object getAttribute (String name)
  {
    return getElement (name);
  }

//-------------------------------------
  /**
   * Return the document root, if any
   **/
  
  public File getDocumentRoot ()
  {
    // The first call that finds a parent's root copies it into this field, so later changes to the
    // parent's root are not seen here until setDocumentRoot is called. While no root is found the
    // lookup repeats on every call.
    if (mDocumentRoot == null)
    {
      // Pass to our context, assuming it's a servlet type context
      NameContext ctx = getNameContext();

      // Retrieve the document root of the parent
      if (ctx instanceof GenericContext)
        mDocumentRoot = ((GenericContext) ctx).getDocumentRoot();
      else if (ctx instanceof GenericRMIContext)
        mDocumentRoot = ((GenericRMIContext) ctx).getDocumentRoot();
    }
    
    return mDocumentRoot;
  }

//-------------------------------------
  /**
   * Set the document root
   **/

  public void setDocumentRoot (File file)
  {
    mDocumentRoot = file;
  }

//-------------------------------------
  /**
   * Return the mime typer, if any
   **/

  public MimeTyper getMimeTyper ()
  {
    return mMimeTyper;
  }
  
//-------------------------------------
  /**
   * Set the mime typer
   **/

  public void setMimeTyper (MimeTyper mimetyper)
  {
    mMimeTyper = mimetyper;
  }

//-------------------------------------

  /**
   * Return the dictionary that holds pending elements, creating it if needed
   */
  Dictionary<ComponentName, Object> getPendingElements() {
    // Double-checked creation relies on mPendingElements being volatile, so a thread that skips
    // the lock never sees a half-built table.
    Dictionary<ComponentName, Object> result = mPendingElements;
    if (result == null) {
      synchronized (this) {
        result = mPendingElements;
        if (result == null) {
          result = mPendingElements = new Hashtable<ComponentName, Object> (4);
        }
      }
    }
    return result;
  }
  
  /**
   * Return the pending element bound to the given name.
   * 
   * @param pName name to match
   * @return the pending element, or <code>null</code> if there is none.
   */
  public Object getPendingElement(ComponentName pName) {
    Dictionary<ComponentName, Object> pendingElements = mPendingElements;
    if (pendingElements == null) {
      return null;
    }
    return pendingElements.get(pName);
  }

  /**
   * Bind a pending element to the given name; a <code>null</code> element
   * removes the binding.
   * 
   * @param pName name to match
   * @param pElement the pending element, or <code>null</code>
   */
  public void putPendingElement (ComponentName pName, Object pElement)
  {
    synchronized (this) {
      Dictionary<ComponentName, Object> pendingElements = mPendingElements;
      // A null element removes the binding; with no dictionary yet, nothing is created just to
      // remove from it.
      if (pendingElements != null && pElement == null) {
        pendingElements.remove(pName);
      } else if (pElement != null) {
        if (pendingElements == null) {
          // getPendingElements takes the monitor this thread already holds; Java monitors are
          // reentrant.
          pendingElements = getPendingElements();
        }
        pendingElements.put(pName, pElement);
      }
    }
  }
   
  /**
   * Remove the pending element bound to the given name.
   * 
   * @param pName name to match
   */
  public void removePendingElement (ComponentName pName)  {
    synchronized (this) {
      Dictionary<ComponentName, Object> pendingElements = mPendingElements;
      if (pendingElements != null) {
        pendingElements.remove(pName);
      }
    }
  }

//-------------------------------------
  /**
   * Return the configuration lock for this NameContext.
   * @see ConfigurationLockRegistry#getConfigurationLock()
   */

  public ConfigurationLock getConfigurationLock() {
    return mConfigurationLock;
  }

//-------------------------------------
  /**
   * For a given name, get the element lock for this name. Note that this 
   * interface does not require the name context to be a child of the lock 
   * registry, the purpose is merely to hold the locks somewhere.
   *
   * @return the lock for the name in question
   * @see ConfigurationLockRegistry#getElementLock(ComponentName)
   */

  public ConfigurationLock getElementLock (ComponentName pName) {
    // The key is the name text followed by this context's identity hash, e.g. "foo" and 12345 give
    // "foo12345". A null name passes through as null.
    return mElementLockController.getElementLock(pName != null ? 
         ((pName.getName() + System.identityHashCode(this))) : null);
  }

//-------------------------------------
  /**
   * Clear the element lock for a given name.
   *
   * @param pName name whose lock object is to be released. 
   * @see ConfigurationLockRegistry#clearElementLock(ComponentName)
   */

  public void clearElementLock(ComponentName pName) {
    // The key must be built exactly as in getElementLock, or the lock is never cleared.
    mElementLockController.clearElementLock(pName != null ? 
         ((pName.getName() + System.identityHashCode(this))) : null);
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getContext(java.lang.String)
   */
  public ServletContext getContext(String uripath) {
    return MinimalContainerUtil.getContext(uripath);
  }
  
  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getMajorVersion()
   * 
   * @return 2, as we support Servlet v2.2
   */
  public int getMajorVersion() {
    return 2;
  }
  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getMinorVersion()
   * 
   * @return 2, as we support Servlet v2.2
   */
  public int getMinorVersion() {
    return 2;
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getResource(java.lang.String)
   */
  public URL getResource(String pPath) throws MalformedURLException {
    // With no real path this throws MalformedURLException instead of returning null.
    String path = getRealPath(pPath);
    if(path == null) {
      throw new MalformedURLException();
    }
    // Platform separators are turned back into '/' for the file URL.
    String locationURLPath = path.replace(File.separatorChar, '/');
    return new URL("file", null, locationURLPath);
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getResourceAsStream(java.lang.String)
   */
  public InputStream getResourceAsStream(String pPath) {
    String path = getRealPath(pPath);
    if(path == null) {
      return null;
    }
    File file = new File(path);
    
    try {
      // The catch still covers a file vanishing between this check and the open. The caller owns
      // and must close the stream.
      if(!file.exists() || !file.canRead()) {
        // Behaviour suggested by javadoc
        return null;
      }
      return new FileInputStream(file);
    } catch (FileNotFoundException e) {
      // Behaviour suggested by javadoc
      return null;
    }
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getResourcePaths(java.lang.String)
   */
  public Set getResourcePaths(String pPath) {
    String path = getRealPath(pPath);
    if(path == null) {
      return null;
    }
    File file = new File(path);
    if(!file.isDirectory()) {
      return null;
    }
    String[] names = file.list();
    // File.list returns null on an I/O error.
    if(names == null) {
      return null;
    }
    Set result = new HashSet();
    // Entries are built from the caller's path, not the real one: "/img" holding a.gif and a
    // directory sub gives "/img/a.gif" and "/img/sub/".
    String strPrefix = pPath;
    if(!strPrefix.endsWith("/")) {
      strPrefix += '/';
    }
    for(String nameCur : names) {
      File fileCur = new File(file, nameCur);
      if(fileCur.isDirectory()) {
        nameCur += '/';
      }
      result.add(strPrefix + nameCur);
    }
    
    return result;
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getRequestDispatcher(java.lang.String)
   */
  public javax.servlet.RequestDispatcher getRequestDispatcher(String pUrlPath) {
    return MinimalContainerUtil.createRequestDispatcher(
        (WebApplicationInterface)null, pUrlPath);
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getNamedDispatcher(java.lang.String)
   */
  public javax.servlet.RequestDispatcher getNamedDispatcher(String pName) {
    return null;//Not supported
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getAttributeNames()
   */
  public Enumeration<String> getAttributeNames() {
    return listElementNames();
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#setAttribute(java.lang.String, java.lang.Object)
   */
  public void setAttribute(String pName, Object pObject) {
    // Attributes share the namespace of bound elements and fire the same notifications; a null
    // value removes the binding.
    putElement(pName, pObject);
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#removeAttribute(java.lang.String)
   */
  public void removeAttribute(String pName) {
    removeElement(pName);
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getInitParameter(java.lang.String)
   */
  public String getInitParameter(String pName) {
    return null;//Not supported
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#getInitParameterNames()
   */
  public Enumeration<String> getInitParameterNames() {
    return null;//Not supported
  }

  /* (non-Javadoc)
   * @see javax.servlet.ServletContext#log(java.lang.String, java.lang.Throwable)
   */
  public void log(String pMessage, Throwable pThrowable) {
    logInfo(pMessage, pThrowable);
  }
}
