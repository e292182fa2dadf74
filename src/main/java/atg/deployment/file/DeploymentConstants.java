/*
 * Holds constants shared by the deployment agent: integer codes for file operations, ordered error
 * levels, and the string names of component operations. Each constant is a compile-time value, so
 * code that uses one gets its value inlined.
 */
package atg.deployment.file;

/**
 * These are constants which might be given out to all of the parts of
 * the deployment agent system.
 *
 * @version $Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentConstants.java#2 $$Change: 768621 $
 */
public interface DeploymentConstants
{
  /**
   * Class version string
   */
  public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/file/DeploymentConstants.java#2 $$Change: 768621 $";

  //-----------------------
  // file operation constants
  public final static int DEPLOYMENT_FILE_OP_ADD     = 100;
  /**
   * File operation codes rise in steps of 100, from ADD at 100 to CHECKSUM at 400.
   */
  public final static int DEPLOYMENT_FILE_OP_UPDATE  = 200;
  public final static int DEPLOYMENT_FILE_OP_DELETE  = 300;
  public final static int DEPLOYMENT_FILE_OP_CHECKSUM = 400;

  //---------------------------------
  // FileDeploymentException constants
  
  public final static int ERROR_LEVEL_INFO      = 1;
  /**
   * Error levels rise with severity, from INFO at 1 to 5.
   */
  public final static int ERROR_LEVEL_DEBUG     = 2;
  public final static int ERROR_LEVEL_WARNING   = 3;
  public final static int ERROR_LEVEL_COMMAND_ERROR = 4;
  public final static int ERROR_LEVEL_CONNECTION_ERROR = 5;
  /**
   * This has the same value 5 as ERROR_LEVEL_CONNECTION_ERROR, so comparing levels by number
   * treats the two alike.
   */
  public final static int ERROR_LEVEL_DEPLOYMENT_ERROR = 5;

  //---------------------------------
  // deployment file component operation constants
  public final static String COMPONENT_OP_START_DEPLOYMENT = "startDeployment";
  public final static String COMPONENT_OP_CHECK_SWITCHABLE_VFS = "checkSwitchableVFS";
  public final static String COMPONENT_OP_DELETE_ALL_IN_VFS = "deleteAllInVFS";
  public final static String COMPONENT_OP_DELETE_UNTOUCHED_IN_VFS = "deleteUntouchedInVFS";
  public final static String COMPONENT_OP_COPY_LIVE_TO_STAGING = "copyLiveToStaging";
  public final static String COMPONENT_OP_CLEANUP_COMPONENT = "cleanupComponent";
  public final static String COMPONENT_OP_CLEANUP_DEPLOYMENT = "cleanupDeployment";
  /**
   * These three strings spell out the Switchable method names prepareSwitch, revertPrepareSwitch
   * and performSwitch exactly.
   */
  public final static String COMPONENT_OP_PREPARE_SWITCH = "prepareSwitch";
  public final static String COMPONENT_OP_REVERT_PREPARE_SWITCH = "revertPrepareSwitch";
  public final static String COMPONENT_OP_PERFORM_SWITCH = "performSwitch";
  public final static String COMPONENT_OP_UPDATE_LISTENERS = "updateListeners";
}
