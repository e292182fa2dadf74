/*
 * Abstract base for locking droplets that holds their shared parameter names and resource bundle,
 * the injected version manager and deployment server, and helpers to render the error oparam and
 * to look up projects. Both getProject helpers go through the persistent project home, by id or by
 * workspace name. They return null instead of throwing when the finder fails, so subclasses must
 * check the result before using it.
 */
package atg.epub.project;

import atg.deployment.server.DeploymentServer;
import atg.nucleus.naming.ParameterName;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.DynamoServlet;
import atg.versionmanager.VersionManager;
import atg.versionmanager.Workspace;

import java.io.IOException;
import java.util.ResourceBundle;

import javax.ejb.FinderException;
import javax.servlet.ServletException;

public abstract class BaseLockingDroplet extends DynamoServlet {

  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/project/BaseLockingDroplet.java#2 $$Change: 768693 $";


  //-----------------------------------------------------------
  // CONSTANTS
  //-----------------------------------------------------------
  protected static final String sResourceBundleName=
    "atg.epub.project.LockingAssetsResources";

  //-----------------------------------------------------------
  // STATIC CONSTANTS
  //-----------------------------------------------------------
  protected static ResourceBundle sResourceBundle = 
			ResourceBundle.getBundle(sResourceBundleName);
  // constants
  public static final ParameterName CURRENT_PROJECT_ID = 
			ParameterName.getParameterName("projectId");
  /**
   * Names the request parameter that carries the project holding the lock, as opposed to
   * CURRENT_PROJECT_ID for the project being worked on.
   */
  public static final ParameterName LOCKING_PROJECT_ID = 
			ParameterName.getParameterName("lockingProjectId");
  /**
   * These two are plain strings passed to setParameter, while the ParameterName constants below
   * name the open parameters that get rendered.
   */
  public static final String ELEMENT = "element";
  public static final String INDEX = "index";

  public static final ParameterName EMPTY = ParameterName.getParameterName("empty");
  public static final ParameterName OUTPUT_START = ParameterName.getParameterName("outputStart");
  public static final ParameterName OUTPUT = ParameterName.getParameterName("output");
  public static final ParameterName OUTPUT_END = ParameterName.getParameterName("outputEnd");
  public static final ParameterName ERROR = ParameterName.getParameterName("error");
  
  //-----------------------------------------------------------
  // MEMBERS
  //-----------------------------------------------------------

  //-----------------------------------
  // property: versionManager
  VersionManager mVersionManager;
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager=pVersionManager;
  }

  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  //-----------------------------------
  // property: DeploymentServer
  DeploymentServer mDeploymentServer;
  public void setDeploymentServer(DeploymentServer pDeploymentServer) {
    mDeploymentServer=pDeploymentServer;
  }

  public DeploymentServer getDeploymentServer() {
    return mDeploymentServer;
  }


  //-----------------------------------------------------------
  // CONSTRUCTORS
  //-----------------------------------------------------------
  public BaseLockingDroplet() {
  }


  /**
   * Renders an error message, that's all we're doing here
   */
  protected void renderError(
				DynamoHttpServletRequest pRequest,
				DynamoHttpServletResponse pResponse,
				String pErrorMsg)
				throws ServletException, IOException {
    // The message is set first, so that the error oparam body can read it as the element parameter
    // while it renders.
    pRequest.setParameter(ELEMENT, pErrorMsg);
    pRequest.serviceLocalParameter(ERROR,pRequest,pResponse);
  }

  protected Project getProject(String pProjectId) {
    Project project = null;
    try {
      // A FinderException is logged only when debug logging is on; otherwise it is swallowed and
      // null is returned.
      project = ProjectConstants.getPersistentHomes().getProjectHome().findById(pProjectId);
    }
    catch (FinderException fe) {
      if(isLoggingDebug())
        logDebug(fe);
    }
    return project;
  }

  protected Project getProject(Workspace pWorkspace) {
    Project project = null;
    try {
      // pWorkspace must not be null, since getName is called on it before the finder runs. A
      // missing match returns null, just like the id lookup.
      project = ProjectConstants.getPersistentHomes().getProjectHome().findProjectByWorkspaceName(pWorkspace.getName());
    }
    catch (FinderException fe) {
      if(isLoggingDebug())
        logDebug(fe);
    }
    return project;
  }

}
