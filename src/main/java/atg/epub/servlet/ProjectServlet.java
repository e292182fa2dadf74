package atg.epub.servlet;

import atg.adapter.secure.GenericSecuredRepository;
import atg.repository.RepositoryException;
import atg.repository.SecuredRepository;
import atg.security.StandardAccessRights;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.PostRequestProcessor;
import atg.servlet.ServletUtil;
import atg.servlet.pipeline.InsertableServletImpl;
import atg.servlet.pipeline.PrePassRequestPipelineableServlet;
import atg.versionmanager.WorkingContext;

import java.io.IOException;

import javax.servlet.ServletException;

/**
 * This servlet sets the project context for the request.
 */
public class ProjectServlet extends InsertableServletImpl 
  implements PrePassRequestPipelineableServlet
{

  //---------------------------------------------------
  // member variables
  //---------------------------------------------------

  /** Class version string. */
  public static String CLASS_VERSION =
    "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/servlet/ProjectServlet.java#2 $$Change: 768693 $";

  //---------------------------------------------------------------------
  // property: VersioningLayerTools
  //---------------------------------------------------------------------

  VersioningLayerTools mVersioningLayerTools;

  /**
   * Set the VersioningLayerTools
   */
  public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools)
  {
    mVersioningLayerTools = pVersioningLayerTools;
  }
  
  /**
   * Get the VersioningLayerTools
   */
  public VersioningLayerTools getVersioningLayerTools()
  {
    return mVersioningLayerTools;
  }

    
  //---------------------------------------------------------------------
  // property: SecuredPublishingRepository
  //---------------------------------------------------------------------

  SecuredRepository mSecuredPublishingRepository;

  /**
   * Set the SecuredPublishingRepository
   */
  public void setSecuredPublishingRepository(SecuredRepository pSecuredPublishingRepository)
  {
    mSecuredPublishingRepository = pSecuredPublishingRepository;
  }
  
  /**
   * Get the SecuredPublishingRepository
   */
  public SecuredRepository getSecuredPublishingRepository()
  {
    return mSecuredPublishingRepository;
  }
 
  //---------------------------------------------------------------------
  // inherited methods
  //---------------------------------------------------------------------
  /**
   * Pre-processes the request. Calls prePassRequest method and registers
   * a PostRequestProcessorName so the order of snapshot/revert is 
   * symetrical with the order of setting/unsetting the project context
   * @see prePassRequest
   * @param pRequest the DynamoHttpServletRequest request object.
   * @param pResponse the DynamoHttpServletResponse response object
   */
  public void service(DynamoHttpServletRequest pRequest,
                         DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
     // The absolute component name is passed as the post-request processor name, so each instance
     // of this servlet registers under its own key.
     prePassRequest(pRequest, pResponse, getAbsoluteName());
     // now do the rest of the processing pipeline; the working context
     // is restored afterwards by UnsetProjectPostRequestProcessor
     passRequest(pRequest, pResponse);
  }

  /**
   * Set the project context using the project in the request if it exists
   * otherwise, set the context to the default project.
   */
  public void prePassRequest(DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse,
                             String pPostRequestProcessorName)
    throws IOException, ServletException
  {
	  
    // Stays false unless the repository grants READ on both "process" and "project", or is not a
    // GenericSecuredRepository. When false, no project context is set and nothing is registered to
    // undo it.
    boolean setProjectContext = false;

    try {
      // A repository of any other type, including a null one, fails this test and falls through to
      // setting the context without a permission check.
      if (mSecuredPublishingRepository instanceof GenericSecuredRepository) {
        GenericSecuredRepository sr = (GenericSecuredRepository) mSecuredPublishingRepository;
        // We must allow default value of "project" parameter, so only get effective value of parameter if it has
        // access to the items "process" and "project".
        if ((sr.hasAccess("process", StandardAccessRights.READ) && 
            sr.hasAccess("project", StandardAccessRights.READ))) {
          setProjectContext = true;
        }
        else if (isLoggingWarning() && null != pRequest.getParameter("project")) {
          vlogWarning("Ignoring project parameter \"{0}\" because user does not have permission at access processes and/or projects.", new Object[] {pRequest.getParameter("project")});
        }
      } 
      else {
        setProjectContext = true;
      }
    } catch (RepositoryException re) {
      if (isLoggingWarning()) {
        logWarning(re);
      }
      // A failed permission check is treated like a denial, so the request continues with the
      // working context untouched.
      setProjectContext = false;
    }

    if (setProjectContext) {
      // Must come before setProjectContext. Constructing the processor takes the working-context
      // snapshot, so it records the context as it was before the project is applied. Swapping the
      // two lines would snapshot the new context and make the revert a no-op.
      ServletUtil.addPostRequestProcessor(pRequest, pResponse, new UnsetProjectPostRequestProcessor(), pPostRequestProcessorName);
      mVersioningLayerTools.setProjectContext(pRequest, pResponse);
    }
  } 

  //---------------------------------------------------------------------
  // inner classes
  //---------------------------------------------------------------------
 
  /**
   * The inner class actually reverts the version manager context to 
   * the version it was before reset action was made.
   */
  class UnsetProjectPostRequestProcessor implements PostRequestProcessor
  {
    /**
     * Captured once, when the processor is constructed, not when afterRequest runs.
     */
    WorkingContext.WorkingContextSnapshot mSnapshot =  WorkingContext.getSnapshot();
    
    public void afterRequest(DynamoHttpServletRequest pRequest,DynamoHttpServletResponse pResponse)
    throws ServletException, IOException
    {
        // Restores the context from before this request's project was set, after the rest of the
        // pipeline has finished.
        mSnapshot.revertTo();
    }
  }
}
