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
import java.rmi.RemoteException;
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
 * GenericRMIContext is subclass of GenericRMIService that implements NameContext, NameContextBindingEventSource, and
 * NameContextPreBindingEventSource.
 *
 * <dl>
 * <dt><b>Optional properties for this class:</b></dt>
 * <dd><dl>
 * <dt>documentRoot</dt>
 * <dd>documentRoot (File)<br>
 * Local path to a resource directory that corresponds to this name context. If specified, this is used in the
 * implementation of the getRealPath() method of the ServletContext interface. The specified directory does not
 * technically have to exist locally.
 *   </dd>
 * <dt>mimeTyper</dt>
 * <dd>mimeTyper (MimeTyper)<br>
 * User-supplied "filter" class that gets asked for MIME types in getMimeType().  If not specified, the parent name
 * context is queried (if it is a ServletContext.)
 *   </dd>
 * </dl></dd>
 * </dl>
 *
 * @beaninfo description: A generic RMI remote name context.
 * @beaninfo icon: DynamoIcons.BaseDynamoService
 * @see GenericContext
 * @see GenericRMIContext2
 * @see ComponentNameContext
 *
 */

public class GenericRMIContext
        extends GenericRMIService
        implements NameContext, NameContextBindingEventSource, NameContextPreBindingEventSource, ServletContext,
        NameContextCreator, ConfigurationLockRegistry {
    //-------------------------------------
    // constants
    //-------------------------------------
    static final long serialVersionUID = -8989927972666342194L;

    //-------------------------------------
    // CVS version
    //-------------------------------------

    /** Class version identifier. */
    public static final String CLASS_VERSION =
            "$Id: //product/DAS/version/10.2/Java/atg/nucleus/GenericRMIContext.java#4 $$Change: 788278 $";

    //-------------------------------------
    // package identification
    //-------------------------------------

    static final String MY_RESOURCE_NAME = "atg.nucleus.NucleusResources";

    //-------------------------------------
    // member variables
    //-------------------------------------

    private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
            LangLicense.getLicensedDefault());
    private static final boolean kStackTraceWhenComponentHasTwoParentNameContexts = false;
    private static final boolean kEnforceUnmodifiableDisposableMaps = false;

    /** A dictionary of elements, keyed off of their names. */
    volatile Dictionary<String, Object> mElements;
    /**
     * Created lazily by getPendingElements. It is volatile so that the unlocked read in
     * getPendingElement and the double-checked creation both see a fully built dictionary.
     */
    volatile Dictionary<ComponentName, Object> mPendingElements;
    /**
     * Writable master map of the DISPOSABLE model, touched only under this object's monitor. It
     * stays null under the other models.
     */
    HashMap<Object, Object> mInnerMap;
    /**
     * Null means the root is inherited from the parent context on the next getDocumentRoot call.
     */
    File mDocumentRoot = null;
    MimeTyper mMimeTyper = null;
    final ConfigurationLock mConfigurationLock = new ConfigurationLock();
    private final ElementLockController mElementLockController;

    /** Delegate for the binding events. */
    private final BindingNotifier mNotifier = new BindingNotifier(this);

    /** The concurrency model used by this name context. */
    final GenericContext.ConcurrencyModel mConcurrency;

    //-------------------------------------
    /**
     * Constructs a new GenericRMIContext instance with the specified concurrency model.
     *
     * @param pModel - the concurrency model to use.
     **/
    //-------------------------------------

    public GenericRMIContext(GenericContext.ConcurrencyModel pModel) throws RemoteException {
        mConcurrency = pModel;

        // A null model throws NullPointerException at the switch, before the default branch is
        // reached.
        switch (pModel) {
        // Readers never see a dictionary they hold change. Every write edits mInnerMap and then
        // installs a wrapper around a fresh clone.
        case DISPOSABLE:
            mInnerMap = new HashMap();
            mElements = new MapWrappingDictionary((Map) mInnerMap.clone());
            break;

        // ConcurrentHashMap rejects null keys and values.
        case CONCURRENT:
            mElements = new MapWrappingDictionary(new ConcurrentHashMap());
            break;

        // Hashtable also rejects null keys and values. 4 is only the initial capacity.
        case SYNCHRONIZED:
            mElements = new Hashtable(4);
            break;

        default:
            // Reached only by a constant with no case above. The message is the constant's name.
            throw new IllegalStateException("" + pModel);
        }

        // the lock controller is told whether this context is optimized for concurrency
        mElementLockController = new ElementLockController(pModel !=
                GenericContext.ConcurrencyModel.SYNCHRONIZED);
    }


    //-------------------------------------
    /**
     * Constructs a new GenericRMIContext instance.
     *
     * @param pOptimizeForConcurrency - if true the context uses the DISPOSABLE concurrency model, which copies the
     *                                element map on each modification.  Otherwise the SYNCHRONIZED model is used.
     **/
    //-------------------------------------

    public GenericRMIContext(boolean pOptimizeForConcurrency)
            throws RemoteException {
        // True selects DISPOSABLE, never CONCURRENT. CONCURRENT is reachable only through the
        // model constructor.
        this(pOptimizeForConcurrency
                ? GenericContext.ConcurrencyModel.DISPOSABLE
                : GenericContext.ConcurrencyModel.SYNCHRONIZED);
    }

    //-------------------------------------
    /**
     * Constructs a new GenericRMIContext instance.
     **/
    //-------------------------------------

    public GenericRMIContext()
            throws RemoteException {
        // No-argument contexts use the SYNCHRONIZED model.
        this(false);
    }


    //-------------------------------------
    // member variable accessing
    //-------------------------------------

    //-------------------------------------
    /** Returns the current dictionary of elements. */
    //-------------------------------------
    Dictionary getElements() {
        return mElements;
    }


    //-------------------------------------
    // Methods
    //-------------------------------------

    public boolean isOptimizedForConcurrency() {
        // Both DISPOSABLE and CONCURRENT report true, so this flag loses the difference between
        // them.
        return mConcurrency != GenericContext.ConcurrencyModel.SYNCHRONIZED;
    }

    public NameContext createChildNameContext() {
        try {
            // Only the boolean is passed on, so a CONCURRENT parent yields a DISPOSABLE child.
            // RemoteException is rethrown unchecked.
            return new GenericRMIContext(isOptimizedForConcurrency());
        } catch (RemoteException e) {
            throw new RuntimeException(e);
        }
    }

    //-------------------------------------
    /** Add a pre-binding listener to this context. */
    //-------------------------------------
    public void addNameContextPreBindingListener(NameContextPreBindingListener pListener) {
        mNotifier.addNameContextPreBindingListener(pListener);
    }

    //-------------------------------------
    /** Removes a pre-binding listener from this context. */
    //-------------------------------------
    public void removeNameContextPreBindingListener(NameContextPreBindingListener pListener) {
        mNotifier.removeNameContextPreBindingListener(pListener);
    }

    //-------------------------------------
    /** Returns the registered pre-binding listeners. */
    //-------------------------------------
    public NameContextPreBindingListener[] getNameContextPreBindingListeners() {
        return mNotifier.getNameContextPreBindingListeners();
    }

    //-------------------------------------
    /** Add a listener for NameContextEvents to this context. */
    //-------------------------------------

    public void addNameContextBindingListener(NameContextBindingListener pListener) {
        mNotifier.addNameContextBindingListener(pListener);
    }

    //-------------------------------------
    /** Removes a listener for NameContextEvents from this context. */
    //-------------------------------------

    public void removeNameContextBindingListener(NameContextBindingListener pListener) {
        mNotifier.removeNameContextBindingListener(pListener);
    }

    //-------------------------------------
    /** Returns the registered binding listeners. */
    //-------------------------------------
    public NameContextBindingListener[] getNameContextBindingListeners() {
        return mNotifier.getNameContextBindingListeners();
    }

    //-------------------------------------
    /** Override of GenericService.doStopService() that shuts down all the child services. */
    //-------------------------------------
    @Override
    public void doStopService()
            throws ServiceException {
        // get a list of all the elements in this name context

        ArrayList<Object> v;

        // The element list is copied under the monitor, and the children are stopped after it is
        // released. No child's stopService runs while this context is locked.
        synchronized (this) {
            // size() only sets the initial capacity; the enumeration decides the real count.
            v = new ArrayList<Object>(getElements().size());

            Enumeration<Object> e = listElements();

            while (e.hasMoreElements()) {
                v.add(e.nextElement());
            }
        }

        // now go through and stop any child services

        for (Object obj : v) {
            if (obj instanceof ServiceListener) {
                // Each failure, Errors included, is logged and the loop goes on, so one failing
                // child does not keep the others running.
                try {
                    ((ServiceListener) obj).stopService();
                } catch (Throwable exc) {
                    if (isLoggingError()) {
                        logError("Error occurred trying to stop a child service", exc);
                    }
                }
            }
        }
    }


    //-------------------------------------
    // Binding methods
    //-------------------------------------


    //-------------------------------------
    /** Return the element associated with the specified name. */
    //-------------------------------------

    public Object getElement(String pName) {
        return (getElements().get(pName));
    }


    //-------------------------------------
    // Implementation of NameContext
    //-------------------------------------

    //-------------------------------------
    /**
     * Binds pElement under pName, notifying the pre-binding and binding listeners about the removed and the added
     * element.  A null element removes the binding.
     */
    //-------------------------------------

    public void putElement(String pName, Object pElement) {
        // The read and the swap are not under one lock. The value pre-notified as removed can
        // differ from the one actually replaced and reported after the swap. Pre-listeners see
        // null for an unbound name or for a removal.
        Object val = getElements().get(pName);
        preNotifyRemovedObject(pName, val);

        preNotifyAddedObject(pName, pElement);

        // A null pElement removes the binding. val is then what was removed, or null if nothing
        // was bound.
        val = internalPutElement(pName, pElement);

        // Removal is reported before addition, matching the order of the pre-notifications.
        notifyRemovedObject(pName, val);
        notifyAddedObject(pName, pElement);
    }

    //-------------------------------------
    /** Insert element into internal data structures but don't change any logical properties. */
    //-------------------------------------
    synchronized Object internalPutElement(Object pName, Object pObject) {
        // Synchronized so writers are serialized. Readers take no lock and read mElements
        // directly.
        Object result;
        if (mConcurrency != GenericContext.ConcurrencyModel.DISPOSABLE) {
            // The non-disposable maps reject null values, so a null element is turned into a
            // remove.
            if (pObject == null) {
                result = getElements().remove(pName);
            } else {
                result = getElements().put(pName, pObject);
            }
        } else {
            if (pObject == null) {
                result = mInnerMap.remove(pName);
            } else {
                result = mInnerMap.put(pName, pObject);
            }

            // Copy-on-write: readers keep the dictionary they already hold, and the volatile field
            // publishes this new snapshot. Each write copies the whole map; with 1,000 bindings,
            // every put copies 1,000 entries.
            mElements = new MapWrappingDictionary((Map) mInnerMap.clone());
        }

        return result;
    }

    //-------------------------------------
    /**
     * Remove element from internal data structures but don't change any logical properties.
     */
    //-------------------------------------
    synchronized Object internalRemoveElement(Object pName) {
        Object result;
        if (mConcurrency != GenericContext.ConcurrencyModel.DISPOSABLE) {
            result = getElements().remove(pName);
        } else {
            // Same copy-on-write step as in internalPutElement.
            result = mInnerMap.remove(pName);
            mElements = new MapWrappingDictionary((Map) mInnerMap.clone());
        }
        return result;
    }

    //-------------------------------------
    /** Complain loudly if pElement is itself already in some NameContext. */
    //-------------------------------------
    protected void complainIfComponentAlreadyHasParentNameContext(String pName, Object pElement) {
        // Only logs, with a stack trace from the new Exception. The insertion itself is not
        // blocked.
        if (pElement instanceof NameContextElement) {
            NameContextElement nce = (NameContextElement) pElement;
            if (nce.getNameContext() != null && isLoggingError()) {
                logError(new Exception("Instance of " + pElement.getClass() +
                        ", absolute name " + Nucleus.getGlobalNucleus().getAbsoluteName(nce) +
                        " being re-inserted into " + getAbsoluteName() + " as " + pName));
            }
        }
    }

    //-------------------------------------
    /**
     * Notifies any NameContextBindingListeners that an object has been added to this NameContext.
     */
    //-------------------------------------

    public void notifyAddedObject(String pName, Object pElement) {
        mNotifier.notifyAddedObject(pName, pElement);
    }

    //-------------------------------------
    /**
     * Notifies any NameContextBindingListeners that an object has been removed from this NameContext.
     */
    //-------------------------------------

    public void notifyRemovedObject(String pName, Object pElement) {
        mNotifier.notifyRemovedObject(pName, pElement);
    }

    //-------------------------------------
    /**
     * Notifies any NameContextPreBindingListeners that an object is about to be removed from this NameContext.
     */
    //-------------------------------------

    public void preNotifyRemovedObject(String pName, Object pElement) {
        mNotifier.preNotifyRemovedObject(pName, pElement);
    }

    //-------------------------------------
    /**
     * Notifies any NameContextPreBindingListeners that an object is about to be added to this NameContext.
     */
    //-------------------------------------

    public void preNotifyAddedObject(String pName, Object pElement) {
        mNotifier.preNotifyAddedObject(pName, pElement);
    }

    //-------------------------------------
    /** Remove the element associated with the specified name. */
    //-------------------------------------

    public void removeElement(String pName) {
        Object val = null; // The element being removed.
        // Pre-listeners see the value read before the lock. Post-listeners get whatever
        // internalRemoveElement actually removed, null if the name was unbound.
        preNotifyRemovedObject(pName, getElements().get(pName));
        val = internalRemoveElement(pName);
        notifyRemovedObject(pName, val);
    }

    //-------------------------------------
    /** Check if the specified name is associated with an element. */
    //-------------------------------------

    public boolean isElementBound(String pName) {
        // Null values are never stored, so this is the same as a key-presence test.
        return (getElements().get(pName) != null);
    }

    //-------------------------------------
    /** List the names of the elements in this name context. */
    //-------------------------------------

    public Enumeration<String> listElementNames() {
        // Under DISPOSABLE this enumerates a snapshot that later writes do not change.
        return getElements().keys();
    }


    //-------------------------------------
    /** List the elements in this name context. */
    //-------------------------------------

    public Enumeration<Object> listElements() {
        return getElements().elements();
    }

    //-------------------------------------
    /** Return the element associated with the specified name. */
    //-------------------------------------
    public Object listElement(String pName) {
        return (mElements.get(pName));
    }

    //-------------------------------------
    /**
     * Override of GenericService.startService so we can start this new child service.  This also handles Servlets
     * specially by initializing them.
     *
     * @param pEvent contains the child service
     */

    //-------------------------------------
    @Override
    public synchronized void startService(ServiceEvent pEvent)
            throws ServiceException {
        super.startService(pEvent);

        Object obj = pEvent.getService();
        // The context itself is skipped, so a subclass that is a Servlet is not initialized from
        // its own start event.
        if (obj != this && obj instanceof Servlet) {
            // it's a servlet so init() it
            Servlet s = (Servlet) obj;
            Properties p = null;
            // Without a PropertyConfiguration, p stays null and the servlet config is built with
            // null properties.
            Configuration config = pEvent.getServiceConfiguration();

            if (config instanceof PropertyConfiguration) {
                p = ((PropertyConfiguration) config).getProperties();
            }

            ServletConfig sconfig = new DictionaryServletConfig(this, p);

            try {
                // Only ServletException is caught and logged. Runtime exceptions from init
                // propagate out of startService.
                s.init(sconfig);
            } catch (ServletException e) {
                // the error is only logged; no ServiceException is thrown
                if (isLoggingError()) {
                    logError(ResourceUtils.getMsgResource(
                            "genericContextUnableToStartServlet",
                            MY_RESOURCE_NAME, sResourceBundle), e);
                }
            }
        }
    }


    //-------------------------------------
    // Implementation of ServletContext
    //-------------------------------------

    //-------------------------------------
    /**
     * Get the Servlet associated with a particular name, within the context of this name context.
     */
    //-------------------------------------

    public Servlet getServlet(String pName) {
        // The name resolves relative to this context. An unresolved name or a non-Servlet gives
        // null.
        Object obj = getNucleus().resolveName(pName, this, true);

        if (obj instanceof Servlet) {
            return (Servlet) obj;
        } else {
            return null;
        }
    }

    //-------------------------------------
    /** Return the name for this context. */
    //-------------------------------------
    public String getServletContextName()  // __SERVLET_2_3__
    {
        throw new RuntimeException("UNIMPLEMENTED SERVLET 2.3 METHOD.");
    }

    //-------------------------------------
    /** Return the context-root that this context is based off. */
    //-------------------------------------
    public String getContextPath() // __SERVLET_2_5__
    {
        throw new RuntimeException("UNIMPLEMENTED SERVLET 2.5 METHOD.");
    }

    //-------------------------------------
    /** Get an enumeration of the names of all elements in this ServletContext. */
    //-------------------------------------

    public Enumeration<String> getServletNames() {
        return listElementNames();
    }

    //-------------------------------------
    /** Get an enumeration of all of the servlets known by this ServletContext. */
    //-------------------------------------

    public Enumeration<Servlet> getServlets() {
        Vector<Servlet> servlets = new Vector<Servlet>();

        Enumeration<Object> be = listElements();

        while (be.hasMoreElements()) {
            Object obj = be.nextElement();

            if (obj instanceof Servlet) {
                servlets.addElement((Servlet) obj);
            }
        }

        return servlets.elements();
    }

    //-------------------------------------
    /** Log a message to the servlet log */
    //-------------------------------------

    public void log(String pMessage) {
        logInfo(pMessage);
    }

    //-------------------------------------
    /** Log a message to the servlet log */
    //-------------------------------------

    public void log(Exception e, String pMessage) {
        logInfo(pMessage, e);
    }

    //-------------------------------------
    /**
     * This is the ServletContext-provided method to get a filename for a particular resource path.  If a document root
     * is available for this context, then that directory (concatenated with pPath) is returned.  Otherwise the request
     * is forwarded to the parent name context if it is a ServletContext.
     */
    //-------------------------------------

    public String getRealPath(String pPath) {
        File docRootFile = getDocumentRoot();
        if (docRootFile != null) {
            String docRoot = docRootFile.getPath();
            // Null, "" and "/" all map to the root itself.
            if (pPath == null || pPath.equals("/") || (pPath.length() == 0)) {
                return docRoot;
            }
            // Only one leading slash is stripped so the path joins under the root. Root /srv/docs
            // and "/img/a.gif" give "img/a.gif" joined to /srv/docs.
            if (pPath.charAt(0) == '/') {
                pPath = pPath.substring(1);
            }

            // prep for a real, local file
            if (File.separatorChar != '/') {
                // On Windows "img/a.gif" becomes "img\a.gif" before joining.
                pPath = pPath.replace('/', File.separatorChar);
            }

            return FileUtils.concatPaths(docRoot, pPath);
        } else {
            // getDocumentRoot already found no root up the GenericContext and GenericRMIContext
            // chain. A ServletContext parent gets one last try.
            NameContext ctx = getNameContext();
            if (ctx instanceof ServletContext) {
                return ((ServletContext) ctx).getRealPath(pPath);
            }
        }

        // if there's no document root, and the name context isn't a ServletContext,
        // then there's no way that we can get a real path here;

        return null;
    }

    //-------------------------------------
    /**
     * Get the MIME type associated with the given file path, from the MIME typer if one is set, otherwise from the
     * parent context.
     */
    //-------------------------------------

    public String getMimeType(String pFile) {
        // A configured typer answers alone, even with null. The parent is not consulted as a
        // fallback.
        if (mMimeTyper != null) {
            return mMimeTyper.getMimeType(pFile);
        } else {
            // ask the parent context

            NameContext ctx = getNameContext();
            if (ctx instanceof ServletContext) {
                return ((ServletContext) ctx).getMimeType(pFile);
            }
        }

        return null;
    }

    //-------------------------------------
    public String getServerInfo() {
        // use the one from the context parent.

        NameContext ctx = getNameContext();

        if (ctx instanceof ServletContext) {
            return ((ServletContext) ctx).getServerInfo();
        } else {
            // nope, we haven't got one.
            return null;
        }
    }

    //-------------------------------------
    // ServletContext alias methods for the NameContext methods.
    //-------------------------------------

    //-------------------------------------
    /** Get an attribute out of the context. */
    //-------------------------------------
    public Object getAttribute(String pName) {
        return getElement(pName);
    }

    //-------------------------------------
    // setters and getters
    //-------------------------------------

    //-------------------------------------
    public File getDocumentRoot() {
        // The parent's root is copied once and cached. Later changes in the parent are not seen
        // unless setDocumentRoot(null) clears the cache. Parents resolve the same way, so the
        // lookup climbs until some ancestor has a root.
        if (mDocumentRoot == null) {
            NameContext ctx = getNameContext();

            if (ctx instanceof GenericContext) {
                mDocumentRoot = ((GenericContext) ctx).getDocumentRoot();
            } else if (ctx instanceof GenericRMIContext) {
                mDocumentRoot = ((GenericRMIContext) ctx).getDocumentRoot();
            }
        }

        return mDocumentRoot;
    }

    //-------------------------------------
    public void setDocumentRoot(File pDocumentRoot) {
        mDocumentRoot = pDocumentRoot;
    }

    //-------------------------------------
    public MimeTyper getMimeTyper() {
        return mMimeTyper;
    }

    //-------------------------------------
    public void setMimeTyper(MimeTyper pMimeTyper) {
        mMimeTyper = pMimeTyper;
    }

    //-------------------------------------
    /** Returns the pending elements, creating the dictionary lazily. */
    //-------------------------------------
    Dictionary<ComponentName, Object> getPendingElements() {
        // Double-checked creation; it relies on mPendingElements being volatile.
        Dictionary<ComponentName, Object> result = mPendingElements;
        if (result == null) {
            synchronized (this) {
                result = mPendingElements;
                if (result == null) {
                    result = mPendingElements = new Hashtable<ComponentName, Object>(4);
                }
            }
        }
        return result;
    }

    //-------------------------------------
    public Object getPendingElement(ComponentName pName) {
        // Never creates the dictionary, so a lookup before any put returns null. Once the
        // dictionary exists, Hashtable throws NullPointerException for a null name.
        Dictionary<ComponentName, Object> pendingElements = mPendingElements;
        if (pendingElements == null) {
            return null;
        } else {
            return pendingElements.get(pName);
        }
    }

    //-------------------------------------
    public void putPendingElement(ComponentName pName, Object pElement) {
        synchronized (this) {
            Dictionary<ComponentName, Object> pendingElements = mPendingElements;
            // A null element removes. With no dictionary yet, that is a no-op that allocates
            // nothing.
            if (pendingElements != null && pElement == null) {
                pendingElements.remove(pName);
            } else if (pElement != null) {
                if (pendingElements == null) {
                    // Reentrant call; the monitor is already held.
                    pendingElements = getPendingElements();
                }
                pendingElements.put(pName, pElement);
            }
        }
    }

    //-------------------------------------
    public void removePendingElement(ComponentName pName) {
        synchronized (this) {
            Dictionary<ComponentName, Object> pendingElements = mPendingElements;
            if (pendingElements != null) {
                pendingElements.remove(pName);
            }
        }
    }

    //-------------------------------------
    public ConfigurationLock getConfigurationLock() {
        return mConfigurationLock;
    }

    //-------------------------------------
    public ConfigurationLock getElementLock(ComponentName pName) {
        // The key joins the name and this context's identity hash: "cart" and 12345 give
        // "cart12345". Equal names in different contexts therefore map to different locks.
        return mElementLockController.getElementLock(pName != null ? pName.getName() + System.identityHashCode(this) :
                null);
    }

    //-------------------------------------
    public void clearElementLock(ComponentName pName) {
        // Must build exactly the same key as getElementLock, or the lock cleared is not the one
        // handed out.
        mElementLockController.clearElementLock(
                pName != null ? pName.getName() + System.identityHashCode(this) : null);
    }

    //-------------------------------------
    // new 2.2 methods
    //-------------------------------------

    public ServletContext getContext(String uripath) {
        return MinimalContainerUtil.getContext(uripath);
    }

    public int getMajorVersion() {
        // Reports Servlet API 2.2.
        return 2;
    }

    public int getMinorVersion() {
        return 2;
    }


    //---------------------------------------
    /** Returns a URL corresponding to a resource via the getRealPath method. */
    //---------------------------------------
    public URL getResource(String pPath)
            throws MalformedURLException {
        String path = getRealPath(pPath);
        if (path == null) {
            // With no real path this throws instead of returning null.
            throw new MalformedURLException();
        }

        // C:\docs\a.gif becomes file:C:/docs/a.gif. Existence is not checked.
        String locationURLPath = path.replace(File.separatorChar, '/');
        return new URL("file", null, locationURLPath);
    }


    //---------------------------------------
    /** Returns a input stream corresponding to a resource via the getRealPath method. */
    //---------------------------------------
    public InputStream getResourceAsStream(String pPath) {
        String path = getRealPath(pPath);
        if (path == null) {
            return null;
        }

        File file = new File(path);
        try {
            // A file removed between this check and the open still ends in null through the catch
            // below. The caller must close the returned stream.
            if (!file.exists() || !file.canRead()) {
                return null;
            }

            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }


    //---------------------------------------
    /** Returns a list of all resources in the path rooted at the path returned by getRealPath. */
    //---------------------------------------
    public Set getResourcePaths(String pPath) {
        String path = getRealPath(pPath);
        if (path == null) {
            return null;
        }

        File file = new File(path);
        // A plain file or a missing path also gives null.
        if (!file.isDirectory()) {
            // Not an error.  The spec requires that we return null here.
            return null;
        }

        // list() returns null on an I/O error.
        String[] names = file.list();
        if (names == null) {
            return null;
        }

        // Only direct children are listed, and directories get a trailing slash. "/img" holding
        // a.gif and icons gives {"/img/a.gif", "/img/icons/"}.
        Set result = new HashSet();
        String strPrefix = pPath;
        // The prefix is the requested path, not the real path.
        if (!strPrefix.endsWith("/")) {
            strPrefix += "/";
        }

        for (String nameCur : names) {
            File fileCur = new File(file, nameCur);
            if (fileCur.isDirectory()) {
                nameCur += "/";
            }
            result.add(strPrefix + nameCur);
        }

        return result;
    }


    //-------------------------------------
    /** Returns a request dispatcher for the given URL path, not bound to a web application. */
    //-------------------------------------
    public RequestDispatcher getRequestDispatcher(String pUrlPath) {
        // No web application is passed, so the dispatcher is not bound to one.
        return
                MinimalContainerUtil.createRequestDispatcher(
                        (WebApplicationInterface) null,
                        pUrlPath);
    }


    //-------------------------------------
    /** Named dispatchers are not supported; always returns null. */
    //-------------------------------------
    public RequestDispatcher getNamedDispatcher(String pName) {
        // Not implemented
        return null;
    }


    //-------------------------------------
    /** Get an Enumeration of the Attribute names */
    //-------------------------------------

    public Enumeration<String> getAttributeNames() {
        return listElementNames();
    }

    //-------------------------------------
    /** Set an attribute in the context. */
    //-------------------------------------

    public void setAttribute(String pName, Object pObject) {
        // Attributes share the element namespace. A null value removes the binding, and binding
        // listeners are notified.
        putElement(pName, pObject);
    }

    //-------------------------------------
    /** Remove an attribute from the context. */
    //-------------------------------------
    public void removeAttribute(String pName) {
        removeElement(pName);
    }

    //-------------------------------------
    /** There are no init parameters, so just return null. */
    //-------------------------------------
    public String getInitParameter(String pName) {
        return null;
    }

    //-------------------------------------
    /** There are no init parameters, so just return null. */
    //-------------------------------------
    public Enumeration<String> getInitParameterNames() {
        // Callers get null, not an empty enumeration.
        return null;
    }

    public void log(String pMessage, Throwable pThrowable) {
        // Servlet log calls, with or without a throwable, are logged at info level.
        logInfo(pMessage, pThrowable);
    }

}
