package atg.epub.project;

import atg.datamodel.Homes;
import atg.security.AccessRight;
import atg.security.StandardAccessRights;

/**
 * This class defines constants used in the project classes.
 */
public class ProjectConstants {

    // Class version string
    public static String CLASS_VERSION =
        "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/project/ProjectConstants.java#3 $$Change: 788278 $";

    //-------------------------------------
    // Member variables
    //-------------------------------------
    private static EPubHomes sPersistentHomes = null;
    /**
     * Both home caches start null and are filled by their getter on first request. After that the
     * same object is returned for the life of the class.
     */
    private static EPubHomes sBeanHomes = null;

    //-------------------------------------
    // Constants
    //-------------------------------------

    // Name of the persistent bean home component path
    final static String EPUB_REPOSITORY_HOME =
        "EPublishing/repository";
  
    // Name of the non-persistent bean home component path
    final static String EPUB_BEAN_HOME =
        "EPublishing/bean";

    // Prefix to use when creating workspace names for EPub project workspaces
    final static String EPUB_WORKSPACE_PREFIX = "epub-";

    //-------------------------------------
    // History action constants
    //-------------------------------------
    public static final String HISTORY_CREATE_ACTION =
        "create";
    public static final String HISTORY_COMMENT_ACTION =
        "comment";
    public static final String HISTORY_CHECKIN_ACTION =
        "checkin";
    public static final String HISTORY_REJECT_FOR_DEPLOYMENT_ACTION =
        "rejectDeployment";
    public static final String HISTORY_PROJECT_COMPLETE_ACTION =
        "complete";
    public static final String HISTORY_RENOUNCE_ACTION =
        "renounceProject";
    /**
     * HISTORY_SYSTEM_TYPE and HISTORY_WORKFLOW_TYPE name history entry types, not actions, even
     * though they share the HISTORY_ prefix with the action constants.
     */
    public static final String HISTORY_SYSTEM_TYPE =
        "system";
    public static final String HISTORY_WORKFLOW_TYPE =
        "workflow";
    public static final String HISTORY_USER_MESSAGE_ACTION =
        "userMessage";
    
    public static final String HISTORY_PROCESSED_USER_MESSAGE_ACTION =
        "processedUserMessage";

    // Global write lock key
    static final String WRITE_LOCK_KEY =
        "atg.workflow.process.action.CheckInWorkspace";

    // Task/action constants
    public static final String WAIT_FOR_DEPLOYMENT_COMPLETION_TASK =
        "waitForDeploymentCompletion";
    /**
     * The *_TASK constants name tasks and the *_OUTCOME constants name outcomes. Keep the two
     * groups apart when adding new values.
     */
    public static final String DEPLOYMENT_SUCCESS_OUTCOME =
        "deploymentSuccess";
    public static final String CANCEL_DEPLOYMENT_OUTCOME =
        "cancelDeployment";
    public static final String IMPORT_ASSETS_TASK =
        "importAssets";
    public static final String CHECKIN_AND_DEPLOY_OUTCOME =
        "checkinAndDeploy";

    // Error codes
    public static final int ASSETS_UP_TO_DATE_ERROR_CODE = 1000;
    /**
     * The two error codes must stay distinct integers so a receiver can tell an up-to-date asset
     * set from a running deployment.
     */
    public static final int RUNNING_DEPLOYMENT_ERROR_CODE = 2000;

    // Access rights
    public static final AccessRight[] ACCESS_RIGHTS = {
        StandardAccessRights.READ,
        StandardAccessRights.WRITE,
        StandardAccessRights.LIST,
        StandardAccessRights.DESTROY
    };

    //-------------------------------------
    // Methods
    //-------------------------------------

    /**
     * This method retrieves the EPubHomes singleton object, which is the
     * container for the persistent EPublishing beans.
     *
     * @return EPubHomes object to obtain home interfaces for EPublishing.
     */
    public static EPubHomes getPersistentHomes() {

        // The lookup runs only while the cache is null, so a null result from Homes.getHomes is
        // retried on the next call. The cast throws ClassCastException if the component at
        // EPUB_REPOSITORY_HOME is not an EPubHomes.
        if (sPersistentHomes == null)
            sPersistentHomes =
                (EPubHomes)Homes.getHomes(EPUB_REPOSITORY_HOME);

        return sPersistentHomes;
    }
    
    /**
     * Counterpart of getPersistentHomes for the non-persistent beans under EPUB_BEAN_HOME, with
     * the same look-up-once caching and cast.
     */
    public static EPubHomes getBeanHomes() {

        if (sBeanHomes == null)
            sBeanHomes =
                (EPubHomes)Homes.getHomes(EPUB_BEAN_HOME);

        return sBeanHomes;
    }

}
