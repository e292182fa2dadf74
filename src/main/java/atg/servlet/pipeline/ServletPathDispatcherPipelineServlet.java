package atg.servlet.pipeline;

import atg.nucleus.ServiceException;
import atg.nucleus.ServiceMap;
import atg.servlet.DynamoHttpServletRequest;

import java.util.Enumeration;
import java.util.Properties;

import javax.servlet.Servlet;

//------------------------------------------------------------------------------
// A servlet that dynamically picks a sub-servlet to be the one that actually
// services the request.  The particular servlet that is picked is chosen based
// on the servlet path of the incoming request.
//------------------------------------------------------------------------------
public class ServletPathDispatcherPipelineServlet extends DispatcherPipelineServletImpl
{
  //---------------------------------------
  /** Class version string **/
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/ServletPathDispatcherPipelineServlet.java#2 $$Change: 768621 $";

  //---------------------------------------
  // Member variables

  // True if the dispatch map has been constructed
  boolean mInitialized = false;

  /**
   * Beans placed in the dispatcher service map will have this prefix added to
   * their names before being inserted into the map.  This is useful when a
   * beans are to service requests that use different servlet paths (but have
   * a common set of Dynamo paths).
   **/
  String mServletPathPrefix;
  
  /** Properties containing servlet path names and ids**/
  Properties mDispatcherServiceMapNames;    

  //---------------------------------------
  // constructors

  public ServletPathDispatcherPipelineServlet()
  {
  }
  
  //---------------------------------------
  // property: DispatchingAttribute

  /**
   * Returns the ServletPath in order to dispatch only requests with that 
   * servlet path (ServletPathWithInfo) to this servlet
   **/

  public Object getDispatchingAttribute(DynamoHttpServletRequest pRequest)
  {
    // The servlet path is the key looked up in the dispatch map, so map keys must equal servlet
    // paths, including any servletPathPrefix.
    return pRequest.getServletPath();
  }

  /**
   * Make sure the service map is non-null, and prepend mServletPathPrefix to
   * keys if it is set.
   **/
  synchronized void initializeDispatchMap() {
    // The flag is set first and the method is synchronized, so the map is built once. Later calls,
    // and property changes made after start, have no effect.
    if (!mInitialized) {
      mInitialized = true;
      if (mDispatcherServiceMap == null) {
        // If we are doing our own initializing, get a service map
        mDispatcherServiceMap = new ServiceMap();
      } else if (mServletPathPrefix != null) {
        // We're not doing our own initializing.  But we may still need to 
        // adjust the path names of all of the components in the service map
        // if a prefix is set.
        ServiceMap m = new ServiceMap();
        // Copies into a new map instead of rekeying in place, so the enumeration is not disturbed.
        // With prefix "/app", key "/foo" becomes "/app/foo".
        for (Enumeration e = mDispatcherServiceMap.keys();
             e.hasMoreElements(); )
        {
          String key = (String)e.nextElement();
          m.put(mServletPathPrefix+key, mDispatcherServiceMap.get(key));
        }
        mDispatcherServiceMap = m;
      }
      // Named entries are added after the prefix pass, so each gets the prefix exactly once. They
      // replace any existing entry with the same key.
      if (mDispatcherServiceMapNames != null) {
        for (Enumeration e = mDispatcherServiceMapNames.keys();
             e.hasMoreElements(); )
        {
          String key = (String)e.nextElement();
          String pathName = mDispatcherServiceMapNames.getProperty(key);
          if (pathName != null) {
            Object obj = resolveName(pathName);
            // A name that does not resolve, or does not resolve to a Servlet, is logged and
            // skipped; startup still completes.
            if (obj == null) {
              if (isLoggingError())
                logError("unable to resolve servlet: " + pathName);
            } else if (!(obj instanceof Servlet)) {
              if (isLoggingError())
                logError("Component with path name: " + pathName + " is not a servlet");
            } else {
              if (mServletPathPrefix != null) {
                key = mServletPathPrefix + key;
              }
              mDispatcherServiceMap.put(key, obj);
            }
          }
        }
      }
    }
  }

  //----------------------------------------
  // property: ServletPathPrefix

  public void setServletPathPrefix(String pServletPathPrefix)
  {
    mServletPathPrefix = pServletPathPrefix;
  }

  public String getServletPathPrefix()
  {
    return mServletPathPrefix;
  }

  //----------------------------------------
  // property: DispatcherServiceMapNames

  public void setDispatcherServiceMapNames(Properties pDispatcherServiceMapNames)
  {
    mDispatcherServiceMapNames = pDispatcherServiceMapNames;
  }
  
  public Properties getDispatcherServiceMapNames()
  {
    return mDispatcherServiceMapNames;
  }

  //---------------------------------------
  // lifecycle

  /**
   * Fills the dispatch map.
   **/
  public void doStartService()
    throws ServiceException
  {
    super.doStartService();
    // The dispatch map is filled only at service start.
    initializeDispatchMap();
  }
}
