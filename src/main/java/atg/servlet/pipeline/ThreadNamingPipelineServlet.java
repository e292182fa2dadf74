package atg.servlet.pipeline;

import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.PostRequestProcessor;
import atg.servlet.ServletUtil;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpSession;

/** 
 * This servlet is used to dynamically change the name of the thread given the
 * request it is processing.  Properties of concern are ipAddress and Path
 * (URI) as well as session id.  This information is placed into the thread name
 * formed within this servlet.  After the request is processed, the pre-modified
 * thread name is put back in place.
 */
public class ThreadNamingPipelineServlet extends InsertableServletImpl {

  /** Class version string **/
  //-------------------------------------
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/servlet/pipeline/ThreadNamingPipelineServlet.java#3 $$Change: 788278 $";

  /**
   * Extensions to this class may override this method to construct the portion of 
   * the thread name concerning the current request.  The original name will be used as
   * the base specified by pStringBuilder.
   * 
   * @param pRequest - servlet request information.
   * @param pStringBuilder - builder containing the original thread name
   */
  protected void formThreadNameAddition(DynamoHttpServletRequest pRequest,
                                        StringBuilder pStringBuilder) {
    pStringBuilder.append(":ipaddr=").append(pRequest.getRemoteAddr());
    pStringBuilder.append(";path=").append(pRequest.getRequestURI());
    // false, so naming the thread never creates a session.
    HttpSession session = pRequest.getSession(false);
    if(session != null) {
      pStringBuilder.append(";sessionid=").append(session.getId());
    }
  }

  /**
   * This service method replaces the current thread name and delegates to the pipeline.
   * It also uses a {@link PostRequestProcessor} to be sure that once the thread is done
   * servicing a request the original thread name will be replaced.
   */
  public void service(DynamoHttpServletRequest pRequest,
                DynamoHttpServletResponse pResponse)
    throws IOException, ServletException
  {
    final Thread thread = Thread.currentThread();
    // Captured before any change so the post-request processor can restore it; final so the
    // anonymous class can read it.
    final String origName = thread.getName();
    if (isLoggingDebug()) {
      logDebug("Original Thread Name=" + origName);
    }
    StringBuilder sb = new StringBuilder(origName);
    // Built before the try. If this throws, the name is unchanged and no restore is registered.
    formThreadNameAddition(pRequest,sb);
    try {
      thread.setName(sb.toString());
      if (isLoggingDebug()) {
        logDebug("Thread Name during Request=" + thread.getName());
      }
      passRequest(pRequest,pResponse);
    } finally {
      // Registered in finally, so the restore is queued even when passRequest throws. The restore
      // itself runs after the request, so the request's name stays in place until the post-request
      // processors run.
      ServletUtil.addPostRequestProcessor(pRequest, pResponse, new PostRequestProcessor() {
        public void afterRequest(DynamoHttpServletRequest pReq,
                                 DynamoHttpServletResponse pRes)
          throws ServletException, IOException
        {
          thread.setName(origName);
          if (isLoggingDebug()) {
            logDebug("Thread Name after Request=" + thread.getName());
          }
        }
      }, getAbsoluteName());
    }
  }
  

}
