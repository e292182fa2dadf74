/*
 * Creates and finds project items. createProject takes a branch from the version manager, stores a
 * new project item, creates a workspace named from a prefix and the item id, sets the initial
 * properties and links the project to its process. The finders query by one property and reload
 * each match through findById, so every returned project is held for update.
 */
package atg.epub.project;

import atg.repository.MutableRepositoryItem;
import atg.repository.QueryBuilder;
import atg.repository.RepositoryItem;
import atg.versionmanager.Branch;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.factories.BranchFactory;
import atg.versionmanager.factories.WorkspaceFactory;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import javax.ejb.CreateException;
import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/**
 * The ProjectHome registered by {@link EPubHomes}: project items of the publishing repository.
 * A new project gets a workspace named "epub-" + its id in the version manager.
 */
public class _ProjectHome_ReposImpl extends RepositoryHome implements ProjectHome
{
  public _ProjectHome_ReposImpl() {
    super("project");
  }

  public Project findById(String pId) throws FinderException, EJBException {
    return new ProjectImpl(this, findItem(pId));
  }

  public Project findProjectByWorkspaceName(String pWorkspaceName) throws FinderException {
    // Equality query on property workspace against the given name.
    RepositoryItem[] items = query(qb -> qb.createComparisonQuery(qb.createPropertyQueryExpression("workspace"),
                                                                  qb.createConstantQueryExpression(pWorkspaceName), QueryBuilder.EQUALS));
    if (items.length == 0)
      throw new ObjectNotFoundException("No project has workspace " + pWorkspaceName);
    // When several projects share the name, only the first match the query returns is used.
    return findById(items[0].getRepositoryId());
  }

  public Collection findCheckedInPriorToInclusive(Timestamp pDate, int pOffset, int pCount) throws FinderException {
    // Matches projects whose checkinDate is at or before pDate.
    RepositoryItem[] items = query(qb -> qb.createComparisonQuery(qb.createPropertyQueryExpression("checkinDate"),
                                                                  qb.createConstantQueryExpression(pDate), QueryBuilder.LESS_THAN_OR_EQUALS));
    List<Project> projects = new ArrayList<>();
    // pOffset skips matches and pCount caps the result, with a negative pCount meaning no cap; for
    // 10 matches, offset 4 and count 3 give matches 4, 5 and 6, and count -1 gives 4 through 9. An
    // offset past the end gives an empty list.
    for (int i = pOffset; i < items.length && (pCount < 0 || projects.size() < pCount); i++)
      projects.add(findById(items[i].getRepositoryId()));
    return projects;
  }

  public Project createProject(Process pProcess, String pProjectName, String pWorkflow, String pSegmentName)
    throws CreateException, InvalidStateException, VersionException
  {
    // A process may get a new project only when it has none or its current project is checked in.
    if (pProcess.getProject() != null && !pProcess.getProject().isCheckedIn())
      throw new InvalidStateException("Process " + pProcess.getDisplayName() + " has the open project "
                                      + pProcess.getProject().getDisplayName());
    BranchFactory branches;
    try {
      // The version manager must be a BranchFactory here and a WorkspaceFactory below, or the
      // casts throw ClassCastException.
      branches = (BranchFactory) ProjectImpl.versionManager();
    }
    catch (atg.epub.PublishingException exc) {
      throw (CreateException) new CreateException(exc.getMessage()).initCause(exc);
    }
    // A null segment name selects the main branch; an unknown name gives null and the
    // CreateException below.
    Branch branch = pSegmentName == null ? branches.getMainBranch() : branches.getBranchByName(pSegmentName);
    if (branch == null)
      throw new CreateException("No branch " + pSegmentName + " for project " + pProjectName);
    // The item is created and added first because the workspace name needs its repository id.
    MutableRepositoryItem item = createItem();
    // Prefix plus item id gives each project its own workspace name, which
    // findProjectByWorkspaceName finds again.
    String workspace = ProjectConstants.EPUB_WORKSPACE_PREFIX + item.getRepositoryId();
    ((WorkspaceFactory) branches).createWorkspace(workspace, branch);
    item.setPropertyValue("displayName", pProjectName);
    item.setPropertyValue("workflowId", pWorkflow);
    item.setPropertyValue("workspace", workspace);
    // Starts OPEN and not checked in, so checkActive passes and isCheckedIn is false until
    // checkin.
    item.setPropertyValue("status", ProjectEnumStatus.OPEN.getCode());
    item.setPropertyValue("checkedIn", Boolean.FALSE);
    item.setPropertyValue("creationDate", new Timestamp(System.currentTimeMillis()));
    ProjectImpl project = new ProjectImpl(this, item);
    // The project is stored before the process is linked to it.
    project.writeInstance();
    ((ProcessImpl) pProcess).setProject(project);
    pProcess.writeInstance();
    return project;
  }

  public Project createProjectForImport(Process pProcess, String pProjectName, String pWorkflow, String pSegmentName)
    throws CreateException
  {
    try {
      // Same creation; InvalidStateException and VersionException become CreateException with the
      // cause kept, so callers handle one exception type.
      return createProject(pProcess, pProjectName, pWorkflow, pSegmentName);
    }
    catch (InvalidStateException | VersionException exc) {
      throw (CreateException) new CreateException(exc.getMessage()).initCause(exc);
    }
  }
}
