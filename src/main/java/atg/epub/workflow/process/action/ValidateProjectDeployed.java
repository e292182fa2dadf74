package atg.epub.workflow.process.action;

import atg.deployment.common.DeploymentException;
import atg.deployment.server.Deployment;
import atg.deployment.server.Target;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 *  This process action validates whether the current project is deployed on a given target.
 * 
 * <p><b>Configuration Parameters:</b></p>
 * <ul>
 * <li>target (String) - the field representing the id of the target
 * </ul>
 *
 * <p><b>Results:</b> none
 *
 * @version $Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ValidateProjectDeployed.java#2 $$Change: 768693 $
 */

public class ValidateProjectDeployed extends PublishingAction {
  public static String CLASS_VERSION =
      "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ValidateProjectDeployed.java#2 $$Change: 768693 $";

  /**
   * Registers "target" as a required String parameter; it is later read from the action
   * configuration passed to getTarget.
   */
  public void initialize(Map pParameters) throws ProcessException {
    // Set the required configuration parameters
    storeRequiredParameter(pParameters, "target", String.class);
  }

  /**
   * Validate that a project is deployed on a given target
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    try {
      Project project = getProject(pContext);
      Target target = getTarget(pContext, getActionConfiguration().getConfiguration());
      
      Project[] activeDeployed = target.getDeployedActiveProjects(0, -1);
      boolean found = false;
      for (Project p:activeDeployed) {
        // Projects are matched by id, not by object identity, so a separately loaded Project
        // instance for the same project still counts as deployed.
        if (p.getId().equals(project.getId())) {
          found=true;
          break;
        }
      }
      
      // Two checks run in order. The project must be among the target's active deployed projects,
      // and it must not belong to a deployment still in progress there. Either failure stops the
      // workflow with a message naming the target.
      if (!found) {
        throw new ProcessException(getResource("cannotAdvanceProjectNotDeployed", new String[] {target.getName()}));
      }
      
      Deployment dep = target.getCurrentDeployment();
      if (dep != null) {
        // State 7: the current deployment is no longer running
        if (dep.getStatus().getState() != 7) {
          String[] projectIds = dep.getProjectIDs();
          // A null or empty id array means the running deployment holds no projects, so nothing
          // blocks advancing.
          if (projectIds != null && projectIds.length > 0) {
            for(String pid:projectIds) {
              if (pid.equals(project.getId())) {
                throw new ProcessException(getResource("cannotAdvanceProjectCurrentlyDeploying", new String[] {target.getName()}));                
              }
            }
          }
        }
      }
    } catch (FinderException e) {
      throw new ProcessException(e);
    } catch (DeploymentException e) {
      throw new ProcessException(e);
    } catch (EJBException e) {
      // The EJBException is unwrapped so the ProcessException carries the underlying cause rather
      // than the wrapper.
      throw new ProcessException(e.getCausedByException());
    }
  }

  /**
   * Returns the action name
   */
  public String getActionName() {
    return "validateProjectDeployment";
  }
}
