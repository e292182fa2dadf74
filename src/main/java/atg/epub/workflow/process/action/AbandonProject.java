/*
 * Workflow action that finds the project tied to the running process through getProject and calls
 * abandon on it. Every checked failure from the lookup or from the abandon is turned into a
 * ProcessException, so the process engine sees only one exception type.
 */
package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.workflow.WorkflowException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.jms.JMSException;

/**
* This action abandons the project of the current process.
**/

public class AbandonProject extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/AbandonProject.java#2 $$Change: 768693 $";

    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException {
        // An EJBException is unwrapped: the exception it carries as its cause, not the
        // EJBException itself, becomes the cause of the ProcessException.
        try {
            Project project=getProject(pContext);
            project.abandon();
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (WorkflowException e) {
            throw new ProcessException(e);
        } catch (JMSException e) {
            throw new ProcessException(e);
        } 
        catch (TransactionDemarcationException e) {
            throw new ProcessException(e);
        } catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); }
    }
    
    public String getActionName() {
        return "abandonProject";
    }
}
