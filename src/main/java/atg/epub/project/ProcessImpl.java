/*
 * Repository-backed process. Project links are stored as ids and turned into Project objects on
 * every read through the persistent ProjectHome. setProject shifts the current id into
 * lastProject, and delete checks the current project's status before removing the item.
 */
package atg.epub.project;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.RemoveException;

/**
 * A process item of the publishing repository: project and lastProject hold project ids,
 * processData the id of its data item, status a {@link ProcessEnumStatus} code.
 */
public class ProcessImpl extends RepositoryBean implements Process
{
  public ProcessImpl(RepositoryHome pHome, MutableRepositoryItem pItem) {
    super(pHome, pItem);
  }

  public String getDisplayName() { return (String) get("displayName"); }

  /** The current project, or null; a project removed since is an EJBException of its ObjectNotFoundException */
  public Project getProject() { return findProject((String) get("project")); }

  public Project getLastProject() { return findProject((String) get("lastProject")); }

  /** Makes pProject the current project; the current one becomes the last */
  void setProject(Project pProject) {
    // Only a non-null current id is shifted: with project "p1", setProject(p2) leaves lastProject
    // "p1" and project "p2"; with no current project, lastProject keeps its value.
    if (get("project") != null)
      set("lastProject", get("project"));
    set("project", pProject.getId());
  }

  static Project findProject(String pId) {
    // An unset id yields null without a lookup; a FinderException is rethrown unchecked as an
    // EJBException.
    if (pId == null)
      return null;
    try {
      return ProjectConstants.getPersistentHomes().getProjectHome().findById(pId);
    }
    catch (FinderException exc) {
      throw new EJBException(exc);
    }
  }

  public void setProcessData(RepositoryItem pProcessData) {
    set("processData", pProcessData == null ? null : pProcessData.getRepositoryId());
  }

  public void complete() {
    set("status", ProcessEnumStatus.COMPLETED.getCode());
    writeInstance();
  }

  /** Removes the process; refused while its project is still being edited or approved */
  public void delete() throws InvalidStateException, RemoveException {
    Project project;
    try {
      project = getProject();
    }
    catch (EJBException exc) {
      // Any EJBException from getProject, including one that wraps a FinderException, is taken as
      // no project, so the removal goes ahead.
      project = null; // removed before its process
    }
    if (project instanceof ProjectImpl) {
      ProjectEnumStatus status = ((ProjectImpl) project).getStatus();
      // Only OPEN and APPROVED block removal; other statuses, and projects that aren't
      // ProjectImpl, let it proceed.
      if (status == ProjectEnumStatus.OPEN || status == ProjectEnumStatus.APPROVED)
        throw new InvalidStateException("Process " + getDisplayName() + " has the " + status + " project " + project.getDisplayName());
    }
    remove();
  }
}
