/*
 * Local home for projects: finders by id, by workspace name and by check-in time, plus factories
 * for ordinary and import projects of a process. The two factories declare different failures: the
 * import one may hit remove and finder failures but declares no workflow or version failures.
 */
package atg.epub.project;

import atg.dtm.TransactionDemarcationException;
import atg.process.action.ActionException;
import atg.versionmanager.exceptions.VersionException;
import atg.workflow.WorkflowException;
import java.sql.Timestamp;
import java.util.Collection;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/** Home of the projects of the publishing repository */
public interface ProjectHome extends javax.ejb.EJBLocalHome
{
  /**
   * The id lookup that ProcessImpl uses to turn stored project ids into projects.
   */
  Project findById(String pId) throws FinderException, EJBException;

  /**
   * The lookup key is the workspace name, as Project.getWorkspace returns it.
   */
  Project findProjectByWorkspaceName(String pWorkspaceName) throws FinderException, EJBException;

  /** The projects checked in at or before pDate, from pOffset, at most pCount (-1: all) */
  Collection findCheckedInPriorToInclusive(Timestamp pDate, int pOffset, int pCount) throws FinderException, EJBException;

  /**
   * Creates the project of pProcess, named pProjectName, run by workflow pWorkflow, with a
   * workspace on the branch pSegmentName
   */
  Project createProject(Process pProcess, String pProjectName, String pWorkflow, String pSegmentName)
    throws ActionException, WorkflowException, CreateException, InvalidStateException, VersionException,
           TransactionDemarcationException, EJBException;

  /** Creates the project of an import process; a null pSegmentName is the main branch */
  Project createProjectForImport(Process pProcess, String pProjectName, String pWorkflow, String pSegmentName)
    throws CreateException, RemoveException, FinderException, EJBException;
}
