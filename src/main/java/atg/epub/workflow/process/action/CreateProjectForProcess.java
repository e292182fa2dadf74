package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.project.InvalidStateException;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.action.ActionException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;

import java.util.Map;

import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * CreateProjectForProcess is the <action> implementation to 
 * create a Project object for a Process object.
 * 
 * On execution, it looks up the Process for the workflow subject.  If this
 * object can't be found, then an exception is thrown.  Otherwise a new
 * Project is created for the Process through the ProjectHome.  <br>
 * Return value: Not a gateway action so there is no return value.
 */
public class CreateProjectForProcess extends PublishingAction {

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/CreateProjectForProcess.java#3 $$Change: 788278 $";

  protected static final String sWorkflowParameterName = "workflow";
  protected static final String sProjectNameParameterName = "projectName";
  protected static final String sSegmentNameParameterName = "segmentName";

  /**
   * All three parameters are optional. Missing values are resolved when the action runs, except
   * the workflow, which is passed on as given.
   */
  public void initialize(Map pParameters) throws ProcessException {
    storeOptionalParameter(pParameters, sWorkflowParameterName, String.class);
    storeOptionalParameter(pParameters, sProjectNameParameterName, String.class);
    storeOptionalParameter(pParameters, sSegmentNameParameterName, String.class);
  }

  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {

    String workflow = (String)getParameterValue(sWorkflowParameterName, pContext);
    String projectName = (String)getParameterValue(sProjectNameParameterName, pContext);
    String segmentName = (String)getParameterValue(sSegmentNameParameterName, pContext);

    try {
      atg.epub.project.Process process = getProcess(pContext);
      
      // A null or whitespace-only project name falls back to the process display name; for
      // example, "  " becomes the display name.
      if ((projectName == null) || (projectName.trim().length() == 0)) {
        projectName = process.getDisplayName();
      }
      
      // The segment name is resolved in order: the action parameter, then the current request's
      // segmentName parameter, then "main". An empty string from the request is kept, because only
      // null falls back to "main".
      if ((segmentName == null) || (segmentName.trim().length() == 0)) {
        // See if there is a current request
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        if (request != null) {
          segmentName = request.getParameter(sSegmentNameParameterName);
        }
        // If we still don't have a string, go with main
        if (segmentName == null) {
        	segmentName = "main";
        }
      }
      
      // A request in the execution context selects createProject with the resolved segment.
      // Without one, createProjectForImport is called with a null segment, so the segment
      // resolution above has no effect.
      if (pContext.getRequest() != null) {
        getProjectHome().createProject(process, projectName, workflow, segmentName);
      } else {
        getProjectHome().createProjectForImport(process, projectName, workflow, null);
      }
      
    } catch (ActionException e) {
      throw new ProcessException(e);
    } catch (CreateException e) {
      throw new ProcessException(e);
    } catch (RemoveException e) {
      throw new ProcessException(e);
    } catch (InvalidStateException e) {
      throw new ProcessException(e);
    } catch (FinderException e) {
      throw new ProcessException(e);
    } catch (VersionException e) {
      throw new ProcessException(e);
    } catch (WorkflowException e) {
      throw new ProcessException(e);
    } catch (TransactionDemarcationException e) {
      throw new ProcessException(e);
    } catch (EJBException e) {
      // Unlike the other actions, the EJBException itself is wrapped here, not its underlying
      // cause.
      throw new ProcessException(e);
    }

  }
  
  // methodFactoryContract methods
  public String getActionName() {
    return "createProjectForProcess";
  }

}
