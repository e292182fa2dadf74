/*
 * Checks the process's project in under the name of the user in the process context. The check-in
 * comment is built from the checkInWorkspaceComment resource, filled in with the project's
 * workspace and this action's name. Every checked exception from the lookup or the check-in,
 * covering locking, versioning, conflicts and transactions, is rethrown as a ProcessException.
 */
package atg.epub.workflow.process.action;

import atg.dtm.TransactionDemarcationException;
import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.service.lockmanager.LockManagerException;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.process.action.VersionConflictException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
*   This action delivers all changed assets in the project workspace
*   back to the main trunk.
**/

public class CheckinProject extends PublishingAction {

    public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/CheckinProject.java#2 $$Change: 768693 $";
    
//--------------------------------------------    

    protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
        try {
            Project project=getProject(pContext);
            // The comment's placeholders take, in order, the workspace string and checkInProject,
            // which is the value returned by getActionName.
            String comment=getResource("checkInWorkspaceComment", 
                                       new String[]{project.getWorkspace(),
                                                    getActionName() 
                                       }                              
                                      );
            project.checkin(getUser(pContext), comment);
        } catch (FinderException e) {
            throw new ProcessException(e);        
        }    
        catch (LockManagerException e) { throw new ProcessException(e);
        }
        catch (VersionException e) { throw new ProcessException(e);}
        catch (VersionConflictException e) { throw new ProcessException(e);
        }       
        catch (TransactionDemarcationException e) { throw new ProcessException(e);
        }       
        catch (AssetLockException e) {
            throw new ProcessException(e);
        }
        catch (PublishingException e) {
            throw new ProcessException(e);
        }
        catch (EJBException e) { throw new ProcessException
            (e.getCausedByException()); }
    }
    
    /**
     * This name differs in case from the class name and is also written into the check-in comment,
     * so changing it changes the comment text.
     */
    public String getActionName() {
        return "checkInProject";
    }
}
