package atg.epub.workflow.process.action;

import atg.epub.PublishingException;
import atg.epub.project.AssetLockException;
import atg.epub.project.Project;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * ReleaseAssetLocks is the <action> implementation to release the asset locks
 * held by the Project of the Process that is the subject of the workflow.
 * Return value: Not a gateway action so no return value.
 */
public class ReleaseAssetLocks extends PublishingAction {

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/ReleaseAssetLocks.java#2 $$Change: 768693 $";

  /**
   * Releases the asset locks held by the subject Process's Project. Checked failures are wrapped
   * in a ProcessException. For an EJBException, only its underlying cause is passed on.
   */
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {

    try {
      Project project = getProject(pContext);
      
      project.releaseAssetLocks();
    } catch (FinderException e) {
      throw new ProcessException(e);
    } catch (VersionException e) {
      throw new ProcessException(e);
    } catch (AssetLockException e) {
      throw new ProcessException(e);
    } catch (PublishingException e) {
      throw new ProcessException(e);
    } catch (EJBException e) {
      // Look at underlying exception
      throw new ProcessException(e.getCausedByException());
    }
  }
  
  // methodFactoryContract methods
  public String getActionName() {
    return "releaseAssetLocks";
  }

}
