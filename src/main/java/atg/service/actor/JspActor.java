package atg.service.actor;

import atg.core.util.Interval;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.util.List;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class will send the JSP reference to the response and
 * set the JSP content to the response in variable.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jsp")
public class JspActor extends AbstractActor {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/JspActor.java#2 $$Change: 791340 $";  

  private static final String ERROR_WHILE_INVOKE_JSP = 
		    "atg.service.actor.JspActor.errorWhileExecuteJSP";

  private static final String ERROR_EMPTY_REQUEST_DISPATCHER = 
	    "atg.service.actor.JspActor.requestDispatcherIsNull";  

	
  // ---------------------------------------------------
  // PROPERTY: Page
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String page;

  // ---------------------------------------------------
  // PROPERTY: Context
  @XmlAttribute(required=true)
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String context;

  // ---------------------------------------------------
  // PROPERTY: ResponseVar
  @XmlAttribute(name = "response-var")
  @XmlJavaTypeAdapter(TrimStringAdapter.class)  
  protected String responseVar;  

  /**
   * Gets the value of the page property.
   * @return
   *     Get the page property.
   * 
   */
  public String getPage() {
    return this.page;
  }

  /**
   * Sets the value of the page property.
   * @param value
   *     
   */
  public void setPage(String value) {
    this.page = value;
  }

  /**
   * Gets the value of the context property.
   * @return
   *     Get the context property.
   * 
   */
  public String getContext() {
    return this.context;
  }

  /**
   * Sets the value of the context property.
   * @param value
   *     
   */
  public void setContext(String value) {
    this.context = value;
  }

  /**
   * Gets the value of the responseVar property.
   * @return
   *     Get the responseVar property.
   * 
   */
  public String getResponseVar() {
    return this.responseVar;
  }

  /**
   * Sets the value of the responseVar property.
   * @param value
   *     
   */
  public void setResponseVar(String value) {
    this.responseVar = value;
  }

  /**
   * Includes the configured JSP using the current request and then
   * processes the actor outputs.
   * 
   * @param pActorContext 
   * 		contains the actor context.
   * @param pModelMap 
   * 		contains the model map.
   */
  @Override
  public void act(ActorContext pActorContext, ModelMap pModelMap) throws ActorException {
    if (pActorContext == null || pModelMap == null) {
      throw new ActorException(ResourceMessages.getString("atg.service.actor.actorContextOrModelMapNull"));
    }
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

    if (request == null) {
      throw new ActorException(ResourceMessages.getString("atg.service.actor.requestNull"));
    }
    includeJSP(pActorContext, pModelMap, request);
    
    // Outputs are processed after includeJSP has popped its request frame.
    processActorOutputs(pActorContext, pModelMap);
  }
  
  /**
   * This is the helper method to make the include call
   * for the jsp with a given context.
   *
   * @param pActorContext
   * 	contains the actor context.
   * 
   * @param pModelMap
   * 	contains the model map.
   * 
   * @param pRequest 
   * 		contains the {@link DynamoHttpServletRequest}.
   */
  public void includeJSP(ActorContext pActorContext, ModelMap pModelMap, DynamoHttpServletRequest pRequest) 
		  throws ActorException {
    ApplicationLogging logging = null;

    try {
      // Parameters set on the request below live in this frame. popFrame in the finally block
      // discards them even when the include or an input throws.
      pRequest.pushFrame();
      logging = ActorUtils.getActorChainService(pActorContext);

      RequestDispatcher rd = null;
      DynamoHttpServletResponse currentresponse = pRequest.getResponse();
      HttpServletResponse originalresponse = currentresponse.getResponse();

      List<Input> sortedinputs = sortInputsByPriority(pActorContext);
      if (sortedinputs != null) {
    	  // Inputs run in priority order. Each act replaces the shared data attribute, so it is
    	  // read after every input. A later input with the same name overwrites the earlier
    	  // parameter.
    	  for (Input input : sortedinputs ) {  
    		  input.act(pActorContext, pModelMap);
    		  Input.ELInputValues elinputvalues = (Input.ELInputValues)pActorContext.getAttribute
		      (Input.__ATG_ACTOR_CHAIN_INPUT_DATA__);
    		  if (elinputvalues != null) {
    			  String parameterName = elinputvalues.getName();
    			  // A pair without a name is skipped instead of being set as a parameter.
    			  if (parameterName != null) {
    				  pRequest.setParameter(parameterName, elinputvalues.getValue());
    			  }
    		  }
    	  }
      }

      // The configured context path selects another web application. A null result here leads to
      // the missing-dispatcher error below.
      ServletContext otherContext = pRequest.getSession().getServletContext().getContext(getContext());

      if (otherContext != null) {
        if (ServletUtil.isWebSphere() || ServletUtil.isGenericJ2EEServer()) {
          // On these servers the request's own dispatcher is used for other application contexts.
          rd = pRequest.getRequestDispatcher(otherContext, getPage());
        } // End if
        else {
          rd = otherContext.getRequestDispatcher(getPage());
        } // End else
      } // End if

      if (rd == null) {
        throw new ActorException(ResourceMessages.getString(ERROR_EMPTY_REQUEST_DISPATCHER));
      } // End if
      // The wrapper captures the included output instead of writing it to the real response.
      ActorFauxHttpServletResponseWrapper wrapper = new ActorFauxHttpServletResponseWrapper(originalresponse);

      Interval interval = Interval.start();

      try {
        PerformanceMonitor.startOperation("actor", "actorCore");
        rd.include (pRequest, wrapper);
      }
      finally {
        // endOperation runs in finally so the monitor stack stays balanced when the include
        // throws. A mismatch is only logged, so it does not replace the include's own exception.
        try {
        	PerformanceMonitor.endOperation("actor", "actorCore");
        }
        catch (PerfStackMismatchException e) {
          if (logging != null && logging.isLoggingError()) {
            logging.logError(e);
          }
        }
        // The interval is recorded whether or not the include succeeded.
        ProfilingService.recordInterval("actorCore",getPage(),interval.stop());
      }
      String jspresponsecontent = wrapper.getOutput();
      if (logging != null && logging.isLoggingDebug()) {
    	  logging.logDebug("The JSP content value is :: "+jspresponsecontent);
      }

      // With no response-var, the captured output is dropped. A warning is logged only if it holds
      // non-whitespace.
      if (!StringUtils.isBlank(getResponseVar())) {
    	  if (logging != null && logging.isLoggingDebug()) {
    		  logging.logDebug("The response var value is :: "+getResponseVar());
    		  logging.logDebug("Adding response var value in the Actor Context.");
    	  }
    	  pActorContext.putAttribute(getResponseVar(), jspresponsecontent);
      }
      else {
    	// If the Jsp Response contain any data other than white space then logging Warning.  
    	  if (wrapper.isOutputContainsData() && logging != null && logging.isLoggingWarning()) {
    		  logging.logWarning("The jsp response contains NON White Space.");
    	  }
      }
    } 
    catch (ServletException e) {
      throw new ActorException(ResourceMessages.getString(ERROR_WHILE_INVOKE_JSP), e);
    }
    catch (IOException e) {
      throw new ActorException(ResourceMessages.getString(ERROR_WHILE_INVOKE_JSP), e);
    }
    finally {
      pRequest.popFrame();
    }
  }

  /**
   * This method will return all the fields values in the JSPActor class
   */
  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    
    result.append("Page: ");
    result.append(getPage());
    result.append("\n");

    result.append("Context: ");
    result.append(getContext());
    result.append("\n");

    result.append("ResponseVar: ");
    result.append(getResponseVar());
    result.append("\n");
    
    result.append(super.toString());
    
    return result.toString();
  }
}
