package atg.epub.servlet;

import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.ProcessTaskInfoHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.workflow.WorkflowView;

import java.util.Locale;
import java.util.ResourceBundle;

import javax.ejb.FinderException;
import javax.portlet.PortletRequest;

/**
 * Portlet form handler.
 * 
 */
public abstract class PublishingPortletFormHandler extends PortletFormHandler {

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/servlet/PublishingPortletFormHandler.java#2 $$Change: 768693 $";

  /** Resource bundle name. */
  final static String RESOURCE_BUNDLE_NAME = "atg.epub.servlet.FormHandlerResources";

  /** Resource bundle. */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);

  /** Process home. */
  protected static ProcessHome sProcessHome = 
    ProjectConstants.getPersistentHomes().getProcessHome();
  
  /** Project home. */
  protected static ProjectHome sProjectHome = 
    ProjectConstants.getPersistentHomes().getProjectHome();

  /** Process task info home. */
  protected static ProcessTaskInfoHome sProcessTaskInfoHome = 
    ProjectConstants.getPersistentHomes().getProcessTaskInfoHome();

  /** Configuration. */
  protected static final PublishingConfiguration sConfiguration =
    PublishingConfiguration.getPublishingConfiguration();

  /** Process. */
  protected atg.epub.project.Process mProcess = null;

  /** Project. */
  protected Project mProject = null;

  /**
   * Constructor.
   */
  protected PublishingPortletFormHandler() {
  }

  /**
   * Get Publishing configuration.
   * 
   * @return Configuration.
   */
  public PublishingConfiguration getConfiguration() {
    // Static and final, so every handler instance returns the same configuration object.
    return sConfiguration;
  }

  //-------------------
  // Workflow view
  // ------------------

  /** The workflow view. */
  private WorkflowView mWorkflowView = null;
  
  /**
   * Get workflow view.
   * 
   * @return View.
   */
  public WorkflowView getWorkflowView() {
    return mWorkflowView;
  }
  
  /**
   * Set workflow view.
   * 
   * @param pWorkflowView View.
   */
  public void setWorkflowView(WorkflowView pWorkflowView) {
    mWorkflowView = pWorkflowView;
  }

  //---------------------------------------------------
  // process id
  // ---------------------------------------------------

  private String mProcessId = null;

  /**
   * Set process id.
   * 
   * @param pProcessId Process id.
   */
  public void setProcessId(String pProcessId) {
    mProcessId = pProcessId;
  }
  
  /**
   * Get process id.
   * 
   * @return Process id.
   */
  public String getProcessId() {
    return mProcessId;
  }
  
  //-----------------------------------------------------------------
  // Project Id
  // ----------------------------------------------------------------

  private String mProjectId = null;

  /**
   * Set project id.
   * 
   * @param pProjectId Project id.
   */
  public void setProjectId(String pProjectId) {
    mProjectId = pProjectId;
  }
  
  /**
   * Get project id.
   * 
   * @return Project id.
   */
  public String getProjectId() {
    return mProjectId;
  }

  //---------------------------------------------------------------------
  // Convenience methods for finding, setting and getting process 
  // and project
  //---------------------------------------------------------------------

  /**
   * Get current process.
   * 
   * @return Process.
   * @throws FinderException If finder error.
   */
  public atg.epub.project.Process getProcess()
    throws FinderException {
    if (mProcess == null) {
      // Cached after the first successful lookup. Changing the process id later does not refresh
      // it. If the lookup returns null, it is retried on the next call.
      mProcess = 
        sProcessHome.findById(mProcessId);
    }

    return mProcess;
  }

  /**
   * Get current project.
   * 
   * @return Project.
   * @throws FinderException If finder error.
   */
  public Project getProject()
    throws FinderException {
    if (mProject == null) {
      // Same caching as getProcess: once set, mProject ignores later changes to the project id.
      mProject = 
        sProjectHome.findById(mProjectId);
    }

    return mProject;
  }

  /**
   * Get process home.
   * 
   * @return Process home.
   */
  public ProcessHome getProcessHome() {
    // The homes are resolved once, when the class loads, and are shared by all handler instances.
    return sProcessHome;
  }

  /**
   * Get project home.
   * 
   * @return Project home.
   */
  public ProjectHome getProjectHome() {
    return sProjectHome;
  }

  /**
   * Get process task info home.
   * 
   * @return Process task info home.
   */
  public ProcessTaskInfoHome getProcessTaskInfoHome() {
    return sProcessTaskInfoHome;
  }

  // ---------------------------------------------------------------
  // Need to implement these guys so we can reuse form basehandler
  // methods for Portlets
  
  @Override
  protected DynamoHttpServletRequest getCurrentDynamoRequest(PortletRequest pRequest) {
    // The portlet request carries the Dynamo request under this attribute. The result is null if
    // the attribute is absent, and the cast fails if the attribute holds another type.
    return (DynamoHttpServletRequest) pRequest.getAttribute("atg.servlet.request");
  }

  /**
   * The response is taken from the Dynamo request rather than from the portlet, so both refer to
   * the same underlying request.
   */
  @Override
  protected DynamoHttpServletResponse getCurrentDynamoResponse(DynamoHttpServletRequest pRequest) {
    return pRequest.getResponse();
  }
  /**
   * Get resource.
   * 
   * @param pKey Key.
   * @return String.
   */
  protected String getResource(String pKey) {
    // These overloads read from FormHandlerResources rather than from sResourceBundle.
    return FormHandlerResources.getMsgResource(pKey);
   }

  /**
   * Get resource.
   * 
   * @param pKey Key.
   * @param pLocale Locale.
   * @return String.
   */
  protected String getResource(String pKey, Locale pLocale) {
    return FormHandlerResources.getMsgResource(pKey, pLocale);
  }

  /**
   * Get resource.
   * 
   * @param pKey Key.
   * @param pParams Parameters.
   * @return String.
   */
  protected String getResource(String pKey, Object[] pParams) {
    return FormHandlerResources.getMsgResource(pKey, pParams);
  }

  /**
   * Get resource.
   * 
   * @param pKey Key.
   * @param pLocale Locale.
   * @param pParams Parameters.
   * @return String.
   */
  protected String getResource(String pKey, Locale pLocale, Object[] pParams) {
    return FormHandlerResources.getMsgResource(pKey, pLocale, pParams);
  }
}
