/*
 * Workflow check that tries to bring the project's assets up to date and fails the process step if
 * they still are not. It uses the same skip-count rule as the approve actions to decide whether to
 * run resolveAllNonConflicting, then reads isAssetsUpToDate again.
 */
package atg.epub.workflow.process.action;

import atg.epub.PublishingConfiguration;
import atg.epub.PublishingException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action does a resolve all non-conflicting if the 
*   assets are not up to date. Then it checks to see if
*   the assets are INDEED up to date by checking the data
*   in the project object.
**/
public class AssetsUpToDate extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/AssetsUpToDate.java#3 $$Change: 788278 $";

//--------------------------

    protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
        try {
            Project project=getProject(pContext);

            PublishingConfiguration config =
                getActionConfiguration().getConfiguration();
            Workspace wksp = project.resolveWorkspace();
            // The resolve is tried only for a project that is not checked in. A skip count of -1
            // removes the size limit, while a count of 10 with 12 out-of-date versions skips the
            // resolve.
            if(!project.isCheckedIn()&&!project.isAssetsUpToDate()
             &&
             ((config.getAutoConflictResolutionSkipCount()==-1)||(
             wksp.getCountOfOutOfDateVersions() < 
             config.getAutoConflictResolutionSkipCount()))
           )
            {
                project.resolveWorkspace().resolveAllNonConflicting();
            }
            
           // Unlike the approve actions, this final test ignores the checked-in state. A
           // checked-in project whose assets are out of date therefore also throws assetsOutOfDate
           // with code 1000.
           if(!project.isAssetsUpToDate())
              throw new ProcessException
                 (getResource("assetsOutOfDate",new String[]{project.getDisplayName()}),
                 1000);
        } catch (FinderException e) {
            throw new ProcessException(e);
        }
        catch (VersionException e) {
            throw new ProcessException(e);
        }
        catch (PublishingException e) {
            throw new ProcessException(e);
        }
        catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); }
    }
//--------------------------

    public String getActionName() {
        return "assetsUpToDate";
    }
}
