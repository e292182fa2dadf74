/*
 * Builds the Nucleus when the container initializes this servlet and tears it down on destroy.
 * init resolves the configuration directories, then creates and configures the Nucleus, publishes
 * it in the servlet context and starts it. Last, it registers the web application with the
 * registry component if one resolves. destroy reverses this, removing the attribute first and
 * stopping the Nucleus second.
 */
package atg.nucleus.servlet;

import atg.nucleus.FileConfigurationFinder;
import atg.nucleus.Nucleus;
import atg.nucleus.ServiceEvent;
import atg.nucleus.ServiceException;
import atg.service.webappregistry.WebApp;
import atg.service.webappregistry.WebAppRegistry;
import java.io.File;
import javax.servlet.ServletConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * Starts Nucleus in a web application (declare it load-on-startup) and
 * stops it when the web application stops. The Nucleus is kept in the
 * servlet context attribute atg.nucleus, where NucleusProxyServlet finds it.
 * <p>
 * The config path comes from the init parameter configPath, or else the
 * system property atg.nucleus.configpath: directories separated by the path
 * separator, most basic first; relative ones are taken in the web
 * application's directory. This servlet serves no requests.
 */
public class NucleusServlet extends HttpServlet
{
  /** The servlet context attribute the Nucleus is stored under */
  public static final String NUCLEUS_ATTRIBUTE = "atg.nucleus";

  /** The init parameter that gives the config path */
  public static final String CONFIG_PATH_PARAMETER = "configPath";

  /**
   * The web-app registry this web application is announced to once Nucleus has started; its
   * name there is the display-name of web.xml, else the context path.
   */
  public static final String WEB_APP_REGISTRY_PATH = "/atg/dynamo/service/webappregistry/WebAppRegistry";

  /** The system property read when the init parameter is missing */
  public static final String CONFIG_PATH_PROPERTY = "atg.nucleus.configpath";

  /**
   * Set by init and cleared by destroy. It is null before init, after destroy, and when init
   * failed before assigning it.
   */
  Nucleus mNucleus;

  //-------------------------------------
  /**
   * Creates and starts the Nucleus.
   */
  @Override
  public void init(ServletConfig pConfig) throws ServletException
  {
    super.init(pConfig);
    ServletContext context = pConfig.getServletContext();
    String configPath = pConfig.getInitParameter(CONFIG_PATH_PARAMETER);
    // The init parameter wins, and the system property is read only when the parameter is absent.
    // With neither, init fails before anything is created.
    if (configPath == null)
      configPath = System.getProperty(CONFIG_PATH_PROPERTY);
    if (configPath == null)
      throw new ServletException("NucleusServlet: no config path; set the init parameter "
                                 + CONFIG_PATH_PARAMETER + " or the system property "
                                 + CONFIG_PATH_PROPERTY);
    // Used only to split the path into directories; a new finder is built below from the adjusted
    // array.
    File[] dirs = FileConfigurationFinder.forPath(configPath).getConfigPath();
    for (int i = 0; i < dirs.length; i++) {
      // Relative entries are mapped into the web application: "config" becomes
      // getRealPath("/config"). When the container gives no real path, the entry stays relative
      // and resolves against the process's working directory.
      if (!dirs[i].isAbsolute() && context.getRealPath("/" + dirs[i].getPath()) != null)
        dirs[i] = new File(context.getRealPath("/" + dirs[i].getPath()));
    }
    mNucleus = new Nucleus(new FileConfigurationFinder(dirs));
    mNucleus.setServletConfig(pConfig);
    mNucleus.setServletContext(context);
    // Published before startService, so the attribute is present while components start.
    context.setAttribute(NUCLEUS_ATTRIBUTE, mNucleus);
    try {
      // A failed start makes init throw, with the ServiceException kept as the cause.
      mNucleus.startService(new ServiceEvent(mNucleus, mNucleus, mNucleus, null));
    }
    catch (ServiceException exc) {
      throw new ServletException("NucleusServlet: can't start Nucleus", exc);
    }
    // Registration is optional. If the path resolves to nothing or to another type, init finishes
    // without registering.
    Object registry = mNucleus.resolveName(WEB_APP_REGISTRY_PATH);
    if (registry instanceof WebAppRegistry) {
      String name = context.getServletContextName();
      ((WebAppRegistry) registry).addWebApp(
        new WebApp((name == null) ? context.getContextPath() : name, context, true));
    }
  }

  //-------------------------------------
  /**
   * Stops the Nucleus.
   */
  @Override
  public void destroy()
  {
    if (mNucleus != null) {
      // Removed before stopping, so code that looks the Nucleus up during shutdown no longer finds
      // it.
      getServletContext().removeAttribute(NUCLEUS_ATTRIBUTE);
      try {
        mNucleus.stopService();
      }
      catch (ServiceException exc) {
        // A failed stop is only logged to the container, so destroy still completes and clears the
        // field.
        getServletContext().log("NucleusServlet: error stopping Nucleus", exc);
      }
      // Clearing the field makes a second destroy do nothing.
      mNucleus = null;
    }
    super.destroy();
  }
}
