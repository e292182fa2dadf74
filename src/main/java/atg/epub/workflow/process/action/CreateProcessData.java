/*
 * Creates a new item of the type named by the required processDataType parameter in the configured
 * process data repository, attaches it to the workflow subject's Process, and saves both.
 * initialize must run first so that executeAction can read the stored parameter. A blank type
 * fails before any repository work is done. Finder, repository and EJB failures are rethrown as
 * ProcessException, and an EJBException is unwrapped to its underlying cause.
 */
package atg.epub.workflow.process.action;

import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.epub.PublishingConfiguration;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;

import java.util.Map;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/**
 * CreateProcessData is the <action> implementation for creating a ProcessData 
 * item of the configured type and setting it on the Process.
 * Return value: Not a gateway action so no return value.
 */
public class CreateProcessData extends PublishingAction {

  public static String CLASS_VERSION = 
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/action/CreateProcessData.java#2 $$Change: 768693 $";

  //-------------------------
  // Parameter names:
  private static final String sProcessDataType = "processDataType";

  public void initialize(Map pParameters) throws ProcessException {
    storeRequiredParameter(pParameters, sProcessDataType, String.class);
  }
  
  protected void executeAction(ProcessExecutionContext pContext) throws ProcessException {
    
    PublishingConfiguration config = getActionConfiguration().getConfiguration();
    String type = (String)getParameterValue(sProcessDataType, pContext);
    
    // A null, empty or whitespace-only type is rejected; the message argument shows "null" for a
    // null type.
    if (StringUtils.isBlank(type)) {
      throw new ProcessException(ResourceUtils.getMsgResource(
          "invalidProjectDataType", RESOURCE_NAME, sResourceBundle, new String[] {
            (type == null) ? "null" : type
          }));
    }

    try {
      atg.epub.project.Process process = getProcess(pContext);
      
      // The cast requires the configured repository to be mutable; any other kind throws
      // ClassCastException, which is not caught here.
      MutableRepository prjDataRep = (MutableRepository)config.getProcessDataRepository();
      
      // The item is added to the repository before the Process references it, then updated once
      // linked, and finally the Process instance is written.
      MutableRepositoryItem item = prjDataRep.createItem(type);
      prjDataRep.addItem(item);
      process.setProcessData(item);
      prjDataRep.updateItem(item);
      process.writeInstance();
    } catch (FinderException e) {
      throw new ProcessException(e);
    } catch (RepositoryException e) {
      throw new ProcessException(e);
    } catch (EJBException e) {
      // Look at underlying exception
      throw new ProcessException(e.getCausedByException());
    }
  }

  //methodFactoryContract methods
  public String getActionName() {
    return "createProcessData";
  }
}
