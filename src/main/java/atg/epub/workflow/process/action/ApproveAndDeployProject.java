/*
 * Approves the process's project for one configured target and then deploys it there. The
 * superclass step runs the approval and the out-of-date asset check, and only if that returns
 * without a ProcessException is the project handed to the target's deployProjects.
 */
package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action attempts to deploy the given project
**/
public class ApproveAndDeployProject extends ApproveProject {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveAndDeployProject.java#2 $$Change: 768693 $";
    
//==================================================

    protected void executeAction(ProcessExecutionContext pContext) 
    throws ProcessException {
    	
        super.executeAction(pContext);
        Target target=getTarget(pContext,
                               getActionConfiguration().
                               getConfiguration());
        try {
            Project project=getProject(pContext);
            // Only this project's id is deployed, in a one-element array, along with the user
            // taken from the process context.
            target.deployProjects (new String[]{project.getId()}, false, 
                null,getUser(pContext));
        } catch (FinderException e) {
            throw new ProcessException(e);
        } catch (DeploymentException e) {
            // If createUserMessage is non-null, its text becomes the ProcessException message;
            // otherwise the DeploymentException itself is wrapped, keeping its stack trace.
            if (e.createUserMessage() != null) {
                throw new ProcessException(e.createUserMessage());
            } else {
                throw new ProcessException(e);
            }
        }
        catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); 
        }                                 
    }
//==================================================
    public String getActionName() {
        return "approveAndDeployProject";
    }
}
