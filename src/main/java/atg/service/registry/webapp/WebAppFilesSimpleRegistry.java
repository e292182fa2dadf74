package atg.service.registry.webapp;

import atg.nucleus.PostStartupAction;
import atg.nucleus.ServiceException;
import atg.nucleus.vfs.ConfigurationFileSystem;
import atg.service.registry.SimpleRegistry;
import atg.service.webappregistry.WebApp;
import atg.service.webappregistry.WebAppEvent;
import atg.service.webappregistry.WebAppListener;
import atg.service.webappregistry.WebAppRegistry;
import atg.vfs.RegexVirtualFilenameFilter;
import atg.vfs.VirtualFileSystem;
import atg.vfs.VirtualFileUtils;
import atg.vfs.VirtualPath;
import atg.vfs.mem.MemFileSystem;
import atg.vfs.webapp.WebAppFileSystem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

// -------------------------------------------------------------------
/**
 * Connects to a web-app with a given name, pulls some files out of
 * that web-app and creates a registry on it.
 *
 * <P>
 * Listens for web-app events and recreates the file system once the
 * web-app has started.
 */
public class WebAppFilesSimpleRegistry extends SimpleRegistry implements WebAppListener {
//---------------------------------------------
  /** Class version information **/
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/registry/webapp/WebAppFilesSimpleRegistry.java#2 $$Change: 791340 $";
  
  //---------------------------------------------
  // Properties
  //---------------------------------------------

  // --------------------------------------------------------------------------
  /**
   * The name of the web app to connect to.
   */
  private String mWebAppName;
  
  /**
   * Returns the name of the web app to connect to.
   * 
   * @return the name of the web app to connect to.
   */
  public String getWebAppName() { return mWebAppName; }

  /**
   * Sets the name of the web app to connect to.
   * 
   * @param pWebAppName the name of the web app to connect to.
   */
  public void setWebAppName(String pWebAppName) { mWebAppName = pWebAppName; }


  // --------------------------------------------------------------------------
  /**
   * The registry that will hold all the WebApps.
   */
  private WebAppRegistry mWebAppRegistry;
  
  /**
   * Returns the registry that will hold all the WebApps.
   * 
   * @return the registry that will hold all the WebApps.
   */
  public WebAppRegistry getWebAppRegistry() { return mWebAppRegistry; }
  
  /**
   * Sets the registry that will hold all the WebApps.
   * 
   * @param pWebAppRegistry
   */
  public void setWebAppRegistry(WebAppRegistry pWebAppRegistry) { mWebAppRegistry = pWebAppRegistry; }


  // --------------------------------------------------------------------------
  /**
   * The base directory where the files that are used to create this 
   * registry should be found.
   */  
  private String mBaseDirectory;
  
  /**
   * Returns the base directory where the files that are used to create this 
   * registry should be found.
   * 
   * @return the base directory where the files that are used to create this 
   * registry should be found.
   */
  public String getBaseDirectory() { return mBaseDirectory; }


  
  /**
   * Sets the base directory where the files that are used to create this 
   * registry should be found.
   * 
   * @param pBaseDirectory the base directory where the files that are used to create this 
   * registry should be found.
   */   
  public void setBaseDirectory(String pBaseDirectory) { mBaseDirectory = pBaseDirectory; }
  
  /**
   * Optional path within the configuration path. If set, the files are taken
   * from all configuration roots at this path, combined with the files of the
   * web application.
   */
  private String mConfigurationPath;
  
  /**
   * Returns the optional path within the configuration path.
   * 
   * @return the optional path within the configuration path.
   */
  public String getConfigurationPath() { return mConfigurationPath; }
  
  /**
   * Sets the optional path within the configuration path.
   * 
   * @param pConfigurationPath the path within the configuration path
   */   
  public void setConfigurationPath(String pConfigurationPath) { mConfigurationPath = pConfigurationPath; }

  /**
   * Filter strings to use against the files we are going to use. 
   */
  private String mFileRegexString;
  
  /**
   * Returns the regex string used to test files.
   * 
   * @return the regex string used to test files.
   */
  public String getFileRegexString() { return mFileRegexString; }

  /**
   * Sets the regex string used to test files.
   * 
   * @param pFileRegexString the regex string used to test files.
   */   
  public void setFileRegexString(String pFileRegexString) {
    // Setting the regex also replaces the registry filter. A null regex removes filtering.
    mFileRegexString = pFileRegexString;
    if (pFileRegexString == null) { 
      setFilter(null);
    } else {
      RegexVirtualFilenameFilter oFilter = new RegexVirtualFilenameFilter(pFileRegexString);
      // Directories always pass the filter, so subdirectories are still walked and the pattern is
      // tested only against file names.
      oFilter.setAcceptDirectories(true);
      setFilter(oFilter);
    }
  }

  //---------------------------------------------
  // internal methods
  //---------------------------------------------

  //---------------------------------------------
  /**
   * Create the source virtual file system for this simple registry.
   * If the method gets called before the webapp in the WebAppRegistry
   * is truly started, it will return null.
   * 
   * @return the unfiltered source file system
   * @throws ServiceException if creating the file system fails with an IOException.
   */
  @Override
  public synchronized VirtualFileSystem createSourceVFS() throws ServiceException {
    // Returns null, not an exception, when the web app is missing or not yet started.
    // doStartService and receiveEvent take null to mean waiting for a later event.
    WebApp webApp = mWebAppRegistry.getWebAppByName(getWebAppName());
    if (webApp == null) {
      vlogDebug("Failed to find web app with name {0} in {1.webApps}.", getWebAppName(), mWebAppRegistry);
      return null;
    }
    if (!webApp.isStarted()) {
      vlogDebug("Web app with name {0} is not started.", getWebAppName());
      return null;
    }
    
    try {
      vlogDebug("Found webapp with name {0}", getWebAppName());
      if (getConfigurationPath() == null) {
        // Without a configuration path, only the web app's files under the base directory are
        // used. A null base directory is passed through as is.
        return new WebAppFileSystem(webApp.getServletContext(), getBaseDirectory());              
      } else {
        // Create a ConfigurationFileSystem and put the web-app file system in
        // front of its configuration roots.
        
      
        // determine paths
        VirtualPath vpBase = getBaseDirectory() == null ? VirtualFileUtils.ROOT_PATH : new VirtualPath(getBaseDirectory(), "/");
        VirtualPath vpConfig = getConfigurationPath() == null ? VirtualPath.ROOT_PATH : new VirtualPath(getConfigurationPath(), "/");                
        
        // Create the filesystems needed to do this
        WebAppFileSystem webVFS = new WebAppFileSystem(webApp.getServletContext(), vpConfig, vpBase);
        
        // This file system covers every Nucleus configuration root at the configuration path.
        ConfigurationFileSystem configVFS = new ConfigurationFileSystem(getNucleus().getConfigurationFileSystems(), getConfigurationPath(), null);
        
        ArrayList<VirtualFileSystem> listVFSs = new ArrayList<VirtualFileSystem>();
        // The order matters: the web-app file system goes at index 0, ahead of every configuration
        // root.
        listVFSs.add(webVFS);
        listVFSs.addAll(Arrays.asList(configVFS.getFileSystems()));              
        // The combined list replaces the roots of configVFS, which becomes the single source file
        // system.
        configVFS.setFileSystems(listVFSs.toArray(new VirtualFileSystem[0]));

        return configVFS;
      }
    } catch (IOException e) {
      throw new ServiceException(e);
    }        
  }
  
  //---------------------------------------------
  public void receiveEvent(WebAppEvent pEvent) { 
    // Requires webAppName to be set. Events for any other web app are only logged.
    if (getWebAppName().equals(pEvent.getWebApp().getName())) {
      vlogDebug("Event for Web app {0} matched webAppName {1}.", pEvent.getWebApp().getName(), getWebAppName());
      if (pEvent.getWebApp().isStarted()) {        
        // Recreate the source VFS. If it returns null, we should have received an
        // event later that was for this same web-app, but now it will have the
        // correct state. 
        vlogDebug("Web App is started");
        try {
          // Each start event rebuilds the file system and flushes the cache, so lookups see the
          // web app's files instead of the empty in-memory one.
          VirtualFileSystem vfs = createSourceVFS();
          if (vfs != null) {
            setVFS(vfs);
            flushCache();
          }
        } catch (ServiceException e) {
          // Errors are logged, not thrown, so a failed rebuild leaves the previous file system in
          // place.
          logError(e);
        }        
      }      
    } else {
      vlogDebug("Event for Web app {0} did not match webAppName {1}.", pEvent.getWebApp().getName(), getWebAppName());
    }
  }

  //---------------------------------------------
  // overridden or implemented methods
  //---------------------------------------------  

  //---------------------------------------------
  @Override
  public void doStartService() throws ServiceException {
    // The listener is added before the first lookup, so a start event that arrives during startup
    // is not missed.
    getWebAppRegistry().addListener(this);

    VirtualFileSystem vfsFound = createSourceVFS();
    if (vfsFound != null) {
      setVFS(vfsFound);
    } else {
      try {
        // An empty in-memory file system is used until the web app starts. Its type is what the
        // post-startup check below tests.
        setVFS(new MemFileSystem("Web-App not yet found.")); 
      } catch (IOException e) { 
        logError(e);
      }
    }
    
    // If a MemFileSystem is still set once Nucleus startup completes, no matching start event
    // arrived. This is logged as an error, not thrown.
    getNucleus().addPostStartupAction(new PostStartupAction() { public void performAction() { 
      if (getVFS() instanceof MemFileSystem) logError("Nucleus startup completed without finding web application " + getWebAppName()); 
    }});
    
    // The file system is set before the superclass start runs.
    super.doStartService();
  }

  //---------------------------------------------
  @Override
  public void doStopService() throws ServiceException {
    // Removing the listener keeps later web-app events from replacing the file system after stop.
    getWebAppRegistry().removeListener(this);
    super.doStopService();
  }

}
