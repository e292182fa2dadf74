/*
 * Marks the running publishing process as complete by finding it through getProcess and calling
 * complete on it. Lookup and transaction failures are wrapped in ProcessException.
 */
package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action signifies the end of a process successfully.
**/
public class CompleteProcess extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/CompleteProcess.java#2 $$Change: 768693 $";

    protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
        // An EJBException is not wrapped directly: the exception it carries as its cause is passed
        // to the ProcessException instead, so callers see the underlying failure.
        try {
           atg.epub.project.Process process=getProcess(pContext);
           process.complete();
        } catch (FinderException e) {
            throw new ProcessException(e);
        }
        catch (TransactionDemarcationException e) { throw new ProcessException
            (e); }        
        catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); }
    }
//--------------------------    
    public String getActionName() {
        return "completeProcess";
    }
//--------------------------
}
