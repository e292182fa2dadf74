/*
 * Reads a project id from a request parameter and points the thread's versioning working context
 * at that project's workspace. When the parameter is absent or the lookup fails, it falls back to
 * the checked-in content. The parameter name can be configured and defaults to project.
 */
package atg.epub.servlet;

import atg.epub.PublishingException;
import atg.epub.project.ProjectConstants;
import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.exceptions.VersionException;

import javax.ejb.FinderException;

/**
 * Sets the versioning context a request works in: the workspace of the project the request names
 * (parameter projectParameterName), else the default context, the checked-in content (no
 * working line).
 */
public class VersioningLayerTools extends GenericService
{
  String mProjectParameterName = "project";

  /** The request parameter holding the id of the project to work in */
  public String getProjectParameterName() { return mProjectParameterName; }
  public void setProjectParameterName(String pName) { mProjectParameterName = pName; }

  /**
   * Makes the workspace of the request's project the working line of the current thread; with no
   * project, or one that can't be found, the thread works in the checked-in content
   */
  public void setProjectContext(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
  {
    String projectId = pRequest.getParameter(mProjectParameterName);
    // Cleared first, so that a thread which served an earlier request never keeps that request's
    // workspace when this one names no project or its lookup fails.
    WorkingContext.setDevelopmentLine(null);
    if (projectId == null)
      return;
    try {
      WorkingContext.setDevelopmentLine(ProjectConstants.getPersistentHomes().getProjectHome()
                                        .findById(projectId).resolveWorkspace());
      vlogDebug("working in project {0}", projectId);
    }
    catch (FinderException | PublishingException | VersionException exc) {
      // A failed lookup is only logged; the request goes on with the line cleared above.
      vlogWarning(exc, "No project context {0}", projectId);
    }
  }
}
