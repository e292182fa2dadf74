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
 * CompleteProject calls complete on the Project of the Process that is the
 * subject of the workflow.
 * Return value: Not a gateway action so no return value.
 */
public class CompleteProject extends PublishingAction {

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/CompleteProject.java#2 $$Change: 768693 $";
  
  /**
   * Completes the Project of the subject's Process. Each checked failure is rethrown as a
   * ProcessException, so callers only ever see that one exception type.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    try {
      Project project = getProject(pContext);      
      // getProject has already written the Process instance by the time complete is called.
      project.complete();
    } catch (FinderException e) {
      throw new ProcessException(e);
    } catch (WorkflowException e) {
      throw new ProcessException(e);
    } catch (TransactionDemarcationException e) {
      throw new ProcessException(e);
    } catch (JMSException e) {
      throw new ProcessException(e);
    } catch (EJBException e) {
      // Look at underlying exception
      throw new ProcessException(e.getCausedByException());
    } 

  }
  
  // methodFactoryContract methods
  public String getActionName() {
    return "completeProject";
  }

}
