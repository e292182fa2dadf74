/*
 * Approves the project for all targets and then deploys it, in array order, to each target defined
 * on the configured deployment server. The inherited approval, with its out-of-date asset check,
 * runs first, so a project whose assets stay out of date never reaches deployment.
 */
package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

public class ApproveAndDeployProjectForAllTargets
    extends ApproveProjectForAllTargets {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ApproveAndDeployProjectForAllTargets.java#2 $$Change: 768693 $";

    //==================================================

    protected void executeAction(ProcessExecutionContext pContext)
        throws ProcessException {

        super.executeAction(pContext);
        
        Target[] targets=getActionConfiguration().
                         getConfiguration()
                         .
                         getDeploymentServer()
                         .
                         getTargets();
                                                            
        // This check comes after the approval, so when no targets are defined the project is
        // already approved by the time the noTargetsDefined ProcessException is thrown.
        if(targets==null||targets.length==0){
            throw new ProcessException(getResource("noTargetsDefined"));    
        }else{
            try {
                // A DeploymentException from any target ends the loop: targets earlier in the
                // array keep the deployment already made, and later ones are not tried. With three
                // targets and a failure on the second, only the first has received the project.
                for(int i=0;targets!=null&&i<targets.length;i++){
                    Project project=getProject(pContext);
                    targets[i].deployProjects(new String[]{project.getId()},
                                          false,null,getUser(pContext));
                }
            } catch (DeploymentException e) {
                if (e.createUserMessage()!= null) {
                    throw new ProcessException(e.createUserMessage());                
                } else {
                    throw new ProcessException(e);
                }
            } catch (FinderException e) {
                throw new ProcessException(e);
            }
            catch (EJBException e) { throw new ProcessException
                (e.getCausedByException()); 
            }
        }
    }

    //==================================================
    public String getActionName() {
        return "approveAndDeployProjectForAllTargets";
    }
}
