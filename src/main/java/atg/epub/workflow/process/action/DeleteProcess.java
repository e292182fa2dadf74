package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.InvalidStateException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.process.action.FailedActionInfo;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * DeleteProcess calls delete on the Process that is the subject of the
 * workflow.
 * Return value.  Not a gateway action so no return value.
 */
public class DeleteProcess extends PublishingAction {

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/DeleteProcess.java#2 $$Change: 768693 $";

  /**
   * getProcess writes the Process instance before delete is called on it.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    try {
      atg.epub.project.Process process = getProcess(pContext);
      
      process.delete();
      
    } catch (InvalidStateException e) {
      throw new ProcessException (e);
    } catch (RemoveException e) {
      throw new ProcessException (e);
    } catch (FinderException e) {
      throw new ProcessException (e);
    } catch (TransactionDemarcationException e) {
      throw new ProcessException(e);
    } catch (EJBException e) {
      // Look at underlying exception
      throw new ProcessException(e.getCausedByException());
    }
  }
  
  /**
   * Executes the action and then reports the context as failed with
   * reason code 4.
   */
  public void execute(ProcessExecutionContext pContext) throws ActionException {
    // The action always throws, even after a successful delete, so the context is reported as
    // failed with code 4. If super.execute throws, its exception propagates and no
    // FailedActionInfo is built.
    super.execute(pContext);
    throw new ActionException(new FailedActionInfo(pContext), 4);
  }
  
  /**
   * Executes the action and then reports all contexts as failed with
   * reason code 4.
   */
  public void execute(ProcessExecutionContext[] pContexts) throws ActionException {
    super.execute(pContexts);
    // One FailedActionInfo is built per context, in the same order as pContexts. An empty array
    // still throws, with an empty info array.
    FailedActionInfo[] infos = new FailedActionInfo[pContexts.length];
    for (int i=0; i < infos.length; i++) {
      infos[i] = new FailedActionInfo(pContexts[i]);
    }
    throw new ActionException(infos, 4);
  }
  
  // methodFactoryContract methods
  public String getActionName() {
    return "deleteProcess";
  }

}
