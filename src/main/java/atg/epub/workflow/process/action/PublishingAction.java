package atg.epub.workflow.process.action;

import atg.core.util.ResourceUtils;
import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.epub.project.ProcessHome;
import atg.epub.project.Project;
import atg.epub.project.ProjectConstants;
import atg.epub.project.ProjectHome;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionConstants;
import atg.process.action.ActionImpl;
import atg.repository.RepositoryItem;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;
import atg.userdirectory.User;
import atg.userdirectory.UserDirectory;
import atg.workflow.WorkflowMessage;

import java.util.ResourceBundle;

import javax.ejb.FinderException;

/**
 * Base class for workflow actions based on publishing.
 */
public abstract class PublishingAction extends ActionImpl implements 
ActionConstants {
  
  public static final String INVALID_TARGET = "invalidTarget";
  public static final String INVALID_TARGET_NICKNAME = "invalidTargetName";

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/PublishingAction.java#2 $$Change: 768693 $";

  static final String RESOURCE_NAME = "atg.epub.workflow.process.WorkflowProcessResources";

  /**
   * This bundle is loaded once, at class load, for the licensed default locale. getResource and
   * getTarget instead load a bundle for the current user's locale on each call.
   */
  static ResourceBundle sResourceBundle = 
    ResourceBundle.getBundle(RESOURCE_NAME, LangLicense.getLicensedDefault());

  /**
   * Both homes are static, so every action instance shares them. The lazy lookups in the getters
   * are unsynchronized, so concurrent first calls may each look up a home.
   */
  private static ProcessHome mProcessHome = null;
  private static ProjectHome mProjectHome = null;

  //-------------------------
  // Parameter names:
  protected static final String sTargetParameterName = "target";

  //-------------------------
  //
  private PublishingActionConfiguration mConfiguration = null;

  /**
   * Returns null until configure or the setter has run. The execute paths and getTarget
   * dereference it without a check.
   */
  public PublishingActionConfiguration getActionConfiguration() {
    return mConfiguration;
  }

  public void setActionConfiguration(PublishingActionConfiguration pConfiguration) {
    mConfiguration = pConfiguration;
  }

  //-------------------------------------
  /**
   * Returns the ProcessHome, looking it up on first use and caching it.
   */
  protected final ProcessHome getProcessHome() {
    if (mProcessHome == null) {
      mProcessHome = ProjectConstants.getPersistentHomes().getProcessHome();
    }
    return mProcessHome;
  }

  //-------------------------------------
  /**
   * Returns the ProjectHome, looking it up on first use and caching it.
   */
  protected final ProjectHome getProjectHome() {
    if (mProjectHome == null) {
      mProjectHome = ProjectConstants.getPersistentHomes().getProjectHome();
    }
    return mProjectHome;
  }

  //-----------------------------------------------
  public void configure(Object pConfiguration) throws ProcessException {
    // Only a PublishingActionConfiguration is accepted. Any other type throws a
    // ClassCastException, while null is stored as is.
    setActionConfiguration((PublishingActionConfiguration )pConfiguration);
  }

  //-------------------------------------
  /**
   * Get the Process for the subject of the passed ProcessExecutionContext
   * using the ProcessHome lookup interface.
   */
  protected atg.epub.project.Process getProcess(ProcessExecutionContext pContext) throws FinderException {
    // The subject's repository id is used as the Process id. The Process instance is written
    // before it is returned.
    String processId = pContext.getSubject().getRepositoryId();
    
    atg.epub.project.Process process = getProcessHome().findById(processId);
    process.writeInstance();

    return process;
  }

  //-------------------------------------
  /**
   * Get the Project associated with the Process in the passed ProcessExecutionContext.
   */
  protected Project getProject(ProcessExecutionContext pContext) throws FinderException {
    String processId = pContext.getSubject().getRepositoryId();
    
    atg.epub.project.Process process = getProcessHome().findById(processId);
    process.writeInstance();

    // Looks up the Process the same way as getProcess, writes it, and returns its Project.
    return process.getProject();
  }
  
  /**
   * Retrieve the login of the user that originated the passed WorkflowMessage.
   */
  protected String getUser(ProcessExecutionContext pContext) {
    // Returns null when the message is not a WorkflowMessage, or when neither the message's
    // directory user nor the current profile resolves to a user.
    String username = null;
    Object msg = pContext.getMessage();
    if (msg instanceof WorkflowMessage) {
      WorkflowMessage wmsg = (WorkflowMessage) msg;
      User user = wmsg.getDirectoryUser();
      if (user != null) {
        username = user.getLogin();
      } else {
        // The current profile's repository id is used as the user directory's primary key.
        RepositoryItem profile = ServletUtil.getCurrentUserProfile();
        if (profile != null) {
          UserDirectory userDirectory = PublishingConfiguration.getPublishingConfiguration().getUserDirectory();
          User profileUser = userDirectory.findUserByPrimaryKey(profile.getRepositoryId());
          username = profileUser == null ? null : profileUser.getLogin();
        }
      }
    }

    return username;
  }

  //-------------------------------------
  /**
   * Get the Target object from the sTargetParameterName parameter.
   * The parameter is treated as a target id or as a target name,
   * depending on the queryWorkflowTargetByID configuration.
   */
  protected Target getTarget(ProcessExecutionContext pContext, PublishingConfiguration pConfig) throws ProcessException {
    String targetId = (String) getParameterValue(sTargetParameterName, pContext);

    Target target = null;
    // The same parameter value is treated as a target id when queryWorkflowTargetByID is set, and
    // as a target name otherwise.
    boolean queryById = getActionConfiguration().
      getConfiguration().getQueryWorkflowTargetByID();
    
    if (queryById) {
      target = pConfig.getDeploymentServer().getTargetByID(targetId);
    } else {
      //we assume that the parameter is the nickname of the target so we look up
      // by the target's name rather than by its id
      target = pConfig.getDeploymentServer().getTargetByName(targetId);
    }
    
    if (target == null) {
      // The message key matches the lookup mode, so the error names either an id or a name.
      String key = queryById ? INVALID_TARGET : INVALID_TARGET_NICKNAME;
      throw new ProcessException(ResourceUtils.getMsgResource(key, RESOURCE_NAME, 
                           ResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale()), 
                           new String[] { targetId }));
    } else if (target.isOneOff()) {
        // A one-off target is rejected even when the lookup finds it.
        throw new ProcessException(getResource("oneOffTargetCannotBeUsedInWorkflowAction", 
            new String[] { target.getName() }));
    }
    
    return target;
  }

  //-------------------------------------
  /**
   * Returns a localized resource string from the workflow process resource
   * bundle for the current user locale.
   */
  protected String getResource(String pKey) {
    return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME, 
                                        ResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale()));
  }

  //-------------------------------------
  /**
   * Returns a localized resource string from the workflow process resource
   * bundle for the current user locale.
   */
  protected String getResource(String pKey, String[] pArgs) {
    return ResourceUtils.getMsgResource(pKey, RESOURCE_NAME, 
                                        ResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale()), pArgs);
  }
}
