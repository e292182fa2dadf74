package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.InvalidAssetException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.RepositoryException;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action clones the assets of the lastProject of this process
*   into the process's current project.
   
    <P>This happens as such:
    1) get the currently active process object.
    2) get the lastProject value of this process object
    3) clone the assets of the lastProject into the
       project of the process.
    
**/
public class CloneProject extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/CloneProject.java#2 $$Change: 768693 $";

    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException {
        try {
            // Fully qualified because the simple name Process would resolve to java.lang.Process.
            atg.epub.project.Process process=getProcess(pContext);
            // Assets are copied from the process's lastProject into its current project, not the
            // other way round. All failures, including lock and repository errors, become
            // ProcessException.
            process.getProject().cloneAssets(process.getLastProject());
        } catch (RepositoryException e) {
            throw new ProcessException(e);
        } catch (InvalidAssetException e) {
            throw new ProcessException(e);
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (VersionException e) {
            throw new ProcessException(e);
        } catch (TransactionDemarcationException e) {
            throw new ProcessException(e);
        } catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); 
        } catch (LockManagerException e) {
            throw new ProcessException(e);
        } catch (PublishingException e) {
            throw new ProcessException(e);
        }
    }
    
    public String getActionName() {
        return "cloneProject";
    }

}
