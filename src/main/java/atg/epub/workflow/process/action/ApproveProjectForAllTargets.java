/*
 * Approves the process's project for deployment without naming a target, then makes sure its
 * assets are up to date before the workflow moves on. If the project is not checked in and its
 * assets are out of date, they are first resolved automatically when the configured skip count
 * allows it. If they are still out of date after that, a ProcessException with the assetsOutOfDate
 * message and code 1000 stops the action.
 */
package atg.epub.workflow.process.action;

import atg.epub.PublishingConfiguration;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action calls the project's approve method for all targets.
*   This action needs:
*      -an action registered under name 'approveProjectForAllTargets'
*      - an active publishing process object
*
**/
public class ApproveProjectForAllTargets 
    extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveProjectForAllTargets.java#3 $$Change: 788278 $";

//--------------------------    
    protected void executeAction(ProcessExecutionContext pContext) 
      throws ProcessException {
        try {
            Project project=getProject(pContext);
            project.approveDeployment();
            PublishingConfiguration config= 
                getActionConfiguration().getConfiguration();
            Workspace wksp = project.resolveWorkspace();
            // A skip count of -1 means the resolve runs whatever the size. Otherwise it runs only
            // while the workspace has fewer out-of-date versions than the count. With a count of
            // 50, 49 out-of-date versions are resolved and 50 are left alone, which leads to the
            // assetsOutOfDate failure below.
            if(!project.isCheckedIn()&&!project.isAssetsUpToDate()&&
             ((config.getAutoConflictResolutionSkipCount()==-1)||(
             wksp.getCountOfOutOfDateVersions() < 
             config.getAutoConflictResolutionSkipCount())))
            {
                project.resolveWorkspace().resolveAllNonConflicting();
            }
            // The state is read again after the resolve attempt, and a checked-in project skips
            // this check.
            if(!project.isCheckedIn()&&!project.isAssetsUpToDate())
            {
              throw new ProcessException
                  (
                    getResource("assetsOutOfDate",new String[]{project.getDisplayName()}),
                    1000
                  );
            }
        } catch (FinderException e) {
            throw new ProcessException(e);
        }
        catch (AssetLockException e) {
            throw new ProcessException(e);
        }
        catch (PublishingException e) {
            throw new ProcessException(e);
        }
        catch (VersionException e) {
            throw new ProcessException(e);
        }
        catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); }
    }
//--------------------------
    public String getActionName() {
        return "approveProjectForAllTargets";
    }
//--------------------------
}
