package atg.epub.workflow.process.action;

import atg.deployment.server.Target;
import atg.epub.PublishingConfiguration;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.service.dynamo.LangLicense;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action calls the project's approve method.
*   This action needs:
*      -an action registered under name 'approveProject'
*      - an active publishing process object
*
**/
public class ApproveProject extends PublishingAction {

    public static String CLASS_VERSION="$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveProject.java#3 $$Change: 788278 $";

//----------------------------------
    /** 
     * Name of our resource bundle.
     */
    static final String RESOURCE_NAME = "atg.epub.workflow.process.WorkflowProcessResources";

    /**
     * A ResourceBundle defined as STATIC. we should only need one.
     **/
    static ResourceBundle sResourceBundle =
        ResourceBundle.getBundle(RESOURCE_NAME,LangLicense.getLicensedDefault());

//----------------------------------    

    /**
     * Stores and validates the typed and required parameters for the action.
     *
     * @param pParameters A Map containing the properties that configure this action.
     */
    public void initialize(Map pParameters) throws ProcessException
    {
        // Declares "target" as a required parameter of type String.
        storeRequiredParameter (pParameters, "target", String.class);
    }
//----------------------------    
    protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
        // The target is resolved before the try block, so failures here are not handled by the
        // catches below.
        Target target = getTarget(pContext,
                                  getActionConfiguration().
                                  getConfiguration());

        try {
            Project project=getProject(pContext);
            // Approval comes before the asset check, so an assetsOutOfDate failure is thrown after
            // approveDeployment has already been called.
            project.approveDeployment(target);
//--------------------------
/* If the assets are out of date, resolve all non-conflicting changes,
   unless a skip count is configured and the workspace has at least
   that many out-of-date versions.
 */
            PublishingConfiguration config =
                getActionConfiguration().getConfiguration();
            Workspace wksp = project.resolveWorkspace();
            // Auto-resolve runs only for a project that is not checked in and has stale assets.
            // The skip count must also be -1 or exceed the out-of-date count. For example, with a
            // skip count of 10, 9 out-of-date versions are resolved but 10 are not.
            if(!project.isCheckedIn()&&!project.isAssetsUpToDate()&&((config.getAutoConflictResolutionSkipCount()==-1)||(wksp.getCountOfOutOfDateVersions()<config.getAutoConflictResolutionSkipCount())))
            {
                wksp.resolveAllNonConflicting();
            }
            // Re-checked after resolving, so conflicting changes left behind or a skipped resolve
            // fail the action. A checked-in project never fails here.
            if(!project.isCheckedIn()&&!project.isAssetsUpToDate())
            {
                throw new ProcessException
                   (getResource("assetsOutOfDate",new String[]{project.getDisplayName()}),
                    1000
                   );
            }
//-------------------------------------------
        } catch (FinderException e) {
           throw new ProcessException(e);
        } catch (AssetLockException e) {
           throw new ProcessException(e);
        } catch (PublishingException e) {
           throw new ProcessException(e);
        } catch (VersionException e) {
           throw new ProcessException(e);
        }
        catch (EJBException e) { throw new ProcessException
           (e.getCausedByException()); }
  }
//--------------------------
    public String getActionName() {
        // This must match the name the action is registered under.
        return "approveProject";
    }
//--------------------------

}
