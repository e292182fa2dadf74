package atg.nucleus;

import atg.core.util.StringUtils;
import atg.service.dynamo.LangLicense;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

//------------------------------------------------------------------------------
// ClassLoaderService
//------------------------------------------------------------------------------

/**
 * This class is the base class for Services that create ClassLoaders.
 * It maintains a list of objects to remove at shutdown, and lets components
 * register with the ClassLoaderService that owns their ClassLoader.
 *
 * @see atg.nucleus.ClassLoaderServiceOwnedClassLoader
 */

public abstract class ClassLoaderService extends GenericService 
{
  //-------------------------------------
  // class members
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/nucleus/ClassLoaderService.java#3 $$Change: 768621 $";
  
  /**
   * Name of this package's message bundle. It is loaded once per class, using the locale that
   * LangLicense.getLicensedDefault returns.
   */
  static final String MY_RESOURCE_NAME = "atg.nucleus.NucleusResources";
  private static ResourceBundle sResourceBundle = ResourceBundle.getBundle (MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());
  
  /* A list of objects holding weak references */
  List<WeakReference> mRemoveAtShutdownComponents = new ArrayList<WeakReference> (1);
  ClassLoaderService mParentClassLoaderService;

  //-------------------------------------
  /**
   * Property backing variable
   */
  ClassLoader mClassLoader;
  
  /**
   * Set the parent ClassLoaderService.
   */
  public void setParentClassLoaderService (ClassLoaderService pParent) {
    mParentClassLoaderService = pParent;
  }
  
  /**
   * Return the parent ClassLoaderService if set or null.
   */
  public ClassLoaderService getParentClassLoaderService () {
    return mParentClassLoaderService;
  }

  /**
   * Creates the ClassLoader used by this service.
   */
  public void doStartService () 
    throws ServiceException 
  {
    // Until this runs, mClassLoader is null, so loadClass and getClassLoader have no loader to
    // delegate to.
    mClassLoader = createClassLoader();
  }
  
  /**
   * Load a class using this service's ClassLoader.
   * @throws ClassNotFoundException - See java.lang.ClassLoader
   */
  public Class loadClass(String pClassName) throws ClassNotFoundException {
    // Precondition: the service has started. Before that mClassLoader is null and this throws
    // NullPointerException.
    return mClassLoader.loadClass(pClassName);
  }
  
  /**
   * Get the ClassLoader used by this service.
   */
  public ClassLoader getClassLoader() {
    return mClassLoader;
  }

  /**
   * Return a class loader for this service<br>
   * Create a ClassLoader that can be shared to load the classes needed by
   * this service.
   *
   * @throws ServiceException
   **/
  protected abstract ClassLoader createClassLoader()
    throws ServiceException;

  /**
   * Holds the pComponent with a weak reference in this
   * service. 
   * Can be used to register components or objects with
   * this service.
   */
  public void addRemoveAtShutdownComponent (Object pComponent) {
    // The append and the prune both run under the list's own lock, the same lock the shutdown loop
    // takes, so a registration never interleaves with shutdown. Pruning on each add stops the list
    // from growing with references whose targets were already collected.
    synchronized (mRemoveAtShutdownComponents) {
    mRemoveAtShutdownComponents.add(new WeakReference(pComponent));
    // remove the weak references in the list that are no longer needed
    removeStaleReferences(mRemoveAtShutdownComponents);
    }
  }

  /**
   * Calls removeLiveComponent for every component in mRemoveAtShutdownComponents.
   */
  public void shutdownRemoveAtShutdownComponents () {
    // Components collected before shutdown are skipped because get returns null. The list is
    // cleared afterwards, so a second call removes nothing.
    synchronized ( mRemoveAtShutdownComponents ) {
      for (WeakReference refCmpn : mRemoveAtShutdownComponents) {
        Object objCmpn = refCmpn.get();
        if (objCmpn != null) {
          // remove component from list of liveComponents
          getNucleus().removeLiveComponent( objCmpn );
        }
      }
      mRemoveAtShutdownComponents.clear();
    }
  }
  
  /**
   * Remove all references to objects which have been reclaimed (i.e. references with null objects)
   * @param  pListReferences  the list of references to operate on
   * @see java.lang.ref.WeakReference#get() for information on why the object may be reclaimed
   */
  protected void removeStaleReferences(List<WeakReference> pListReferences) {
    // Stale entries are gathered first and removed in a second pass, because removing inside the
    // for-each loop would throw ConcurrentModificationException. The extra list is only allocated
    // when something is stale.
    List<WeakReference> listToRemove = null;
    
    for (WeakReference curRef : pListReferences) {
      if (null == curRef.get()) {
        if (listToRemove == null)
          listToRemove = new ArrayList<WeakReference>();
        listToRemove.add(curRef);
      }
    }
    
    if (listToRemove != null) {
      for (WeakReference curToRemove : listToRemove) {
        // WeakReference does not override equals, so this removes by identity and only the
        // collected entries themselves go.
        pListReferences.remove(curToRemove);
      }
    }
  }

  /**
   * Stop the service.
   * Releases the components at shutdown then invokes
   * super.doStopService.
   */
  public void doStopService() 
    throws ServiceException
  {
    // Registered components are removed from Nucleus before the superclass stops this service.
    shutdownRemoveAtShutdownComponents();
    super.doStopService();
  }
  
  /**
   * static call to register a component for ClassLoaderService-style shutdown.
   */
  public static void registerForShutdownBeforeClassLoaderService (Object pComponent) {
    // Only components whose class came from a ClassLoaderServiceOwnedClassLoader are registered.
    // Any other component, or one whose loader reports no service, is ignored without error. A
    // null pComponent throws NullPointerException.
    ClassLoader cl = pComponent.getClass().getClassLoader();
    if (cl instanceof ClassLoaderServiceOwnedClassLoader) {
      ClassLoaderService cls = ((ClassLoaderServiceOwnedClassLoader) cl).getClassLoaderService();
      if (cls != null)
        cls.addRemoveAtShutdownComponent(pComponent);
    }
  }
  
  /**
   * Get the admin servlet (a ClassLoaderServiceAdminServlet)
   */
  protected Servlet createAdminServlet () 
  {
    return new ClassLoaderServiceAdminServlet (reResolveThis(), getNucleus());
  }
  
  //-------------------------------------
  /**
   * Servlet to browse the ClassLoader
   */
  protected class ClassLoaderServiceAdminServlet extends ServiceAdminServlet
  {
    ClassLoaderServiceAdminServlet (Object pService, Nucleus pNucleus) {
      super (pService, pNucleus);
    }
  
    //-------------------------------------
    protected void printAdmin (HttpServletRequest pRequest, HttpServletResponse pResponse, ServletOutputStream pOut) 
      throws ServletException, IOException
    {
      pOut.println ("<h4>Class or Resource Location</h4>");
      
      String strClassOrPath = pRequest.getParameter("classOrPath");
      // The checkbox posts "true". An absent parameter or any other value leaves class loading
      // off.
      boolean bLoadAsClass = "true".equalsIgnoreCase(pRequest.getParameter("loadAsClass"));

      if (!StringUtils.isEmpty(strClassOrPath)) {

        pOut.println ("<b>Location of " + StringUtils.escapeHtmlString (strClassOrPath) + ":</b>");
        String strPath;
        // Text with dots and no slash is taken as a class name, so "a.b.C" is looked up as the
        // resource "a/b/C.class". Anything containing a slash is used as a resource path
        // unchanged.
        if (strClassOrPath.contains (".") && ! strClassOrPath.contains ("/")) {
          strPath = strClassOrPath.replace (".", "/") + ".class";
        }
        else {
          strPath = strClassOrPath;
        }
        pOut.println ("<pre>");
        // getResource returns null when nothing is found, which prints as "URL:null".
        pOut.println ("URL:" + ClassLoaderService.this.getClassLoader().getResource(strPath));
        if (bLoadAsClass) {
          try {
            // Loads the text as entered, not the converted path, so this only succeeds for a
            // binary class name.
            Class classFound = ClassLoaderService.this.getClassLoader().loadClass(strClassOrPath);
            pOut.println ("Class: " + classFound);
            pOut.println ("ClassLoader for Class:" + classFound.getClassLoader());
          }
          catch (ClassNotFoundException e) {
            pOut.println ("Exception loading class: " + StringUtils.escapeHtmlString (e.toString()));
          }
        }
        pOut.println ("</pre>");
      }
      
        // Show form
        
        formatServiceName (pRequest.getPathInfo(), pRequest);
        String strServiceName = formatServiceName (pRequest.getPathInfo(), pRequest);
        pOut.println ("<p/>");
        pOut.println ("<form action=\"" + strServiceName + "\">");
        pOut.print   ("  Class name or resource path:");
        // The last query is echoed back HTML-escaped so the form keeps its value.
        pOut.println ("<input type=\"text\" size=\"40\" name=\"classOrPath\"" + 
           ((StringUtils.isEmpty(strClassOrPath)) ? "" : " value=\"" + StringUtils.escapeHtmlString (strClassOrPath) + "\"") + 
           "></input>");
        pOut.println ("  <input type=\"submit\" size=\"30\" value=\"Submit\"></input><br>");
        pOut.println ("<input type=\"checkbox\" value=\"true\"" + (bLoadAsClass ? "checked=\"checked\" " : "") + "name=\"loadAsClass\"></input>");
        pOut.print   ("  <label for=\"loadAsClass\">Load as class</label>");
        pOut.println ("</form>");
    }

  } // End of ClassLoaderServiceAdminServlet
} // End ClassLoaderService class
