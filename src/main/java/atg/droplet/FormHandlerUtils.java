package atg.droplet;

import atg.naming.NameContext;
import atg.nucleus.logging.ApplicationLogging;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * This class contains utility methods that handle form exceptions which are
 * fired by droplets that the form is submitted to.
 */
public class FormHandlerUtils {
  public static String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/droplet/FormHandlerUtils.java#2 $$Change: 768621 $";

  private ApplicationLogging mLogger;

  public ApplicationLogging getLogger() {
    return mLogger;
  }

  /**
   * The logger may be null, in which case the debug messages are simply skipped.
   */
  public FormHandlerUtils(ApplicationLogging pLogger) {
    mLogger = pLogger;
  }

  /**
   * Associate the exception with the request (as the "DropletExceptions"
   * attribute and request scope element) so that it can be displayed
   * when the page is rendered. If parameter 'pObj' is non-null and the
   * exception is a DropletFormException, pass the exception to the
   * handleFormException method of pObj if it is a DropletFormHandler
   * or an ObjectFormHandler.
   * 
   * @param pReq the DynamoHttpServletRequest instance
   * @param pRes the DynamoHttpServletResponse instance
   * @param pException the checked form exception which occurred
   * @param pObj an object for which the exception is being handled
   */
  @SuppressWarnings("unchecked")
  public void addFormException(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes, Exception pException,
      Object pObj) {
    // The list is created once per request and stored both as a request attribute and as a
    // request-scope element. Later calls in the same request then append to the same Vector the
    // page reads. Anything else stored under this name that is not a Vector fails the cast.
    Vector<Exception> formExceptions = (Vector<Exception>) pReq.getAttribute("DropletExceptions");
    if (formExceptions == null) {
      formExceptions = new Vector<Exception>(1);
      pReq.setAttribute("DropletExceptions", formExceptions);
      NameContext ctx = pReq.getRequestScope();
      ctx.putElement("DropletExceptions", formExceptions);
    }
    formExceptions.addElement(pException);
    
    // The exception is recorded above whatever happens here. Only a DropletFormException is passed
    // on to the handler, and other exception types are only recorded.
    if (pObj != null) {
      if (pException instanceof DropletFormException) {
        if (mLogger != null && mLogger.isLoggingDebug()) {
          mLogger.logDebug("calling handleFormException of: " + pObj + " with exception=" + pException);
        }

	    DropletFormException dfe = (DropletFormException) pException;
        if (pObj instanceof DropletFormHandler) {
          ((DropletFormHandler) pObj).handleFormException(dfe, pReq, pRes);
        }
        else if (pObj instanceof ObjectFormHandler) {
          // An ObjectFormHandler gets the request's two alternate form parameters. If none are
          // present, the handler is not called, but the exception stays recorded.
          Object[] params = DropletEventServlet.getAlternateFormParams(pReq);
          if (params != null) {
            ((ObjectFormHandler) pObj).handleFormException(dfe, params[0], params[1]);
          }
        }
      }
    }
  }

  /**
   * Associate the throwable as an unchecked exception with the request
   * (as the "UncheckedDroplet Exceptions" attribute and request scope element)
   * so that it can be displayed when the page is rendered. If parameter
   * 'pObj' is non-null, pass the throwable to the handleUncheckedFormException
   * method of pObj if it is a DropletFormHandler or an ObjectFormHandler.
   * 
   * @param pReq the DynamoHttpServletRequest instance
   * @param pRes the DynamoHttpServletResponse instance
   * @param pThrowable the exception or error which occurred
   * @param pObj an object for which the exception is being handled
   */  
  @SuppressWarnings("unchecked")
  public void addUncheckedFormException(DynamoHttpServletRequest pReq, DynamoHttpServletResponse pRes, 
          Throwable pThrowable, Object pObj)
  {
    // This list is separate from "DropletExceptions" and follows the same once-per-request setup,
    // so checked and unchecked failures are listed apart.
    List<Throwable> uncheckedFormExceptions = (List<Throwable>) pReq.getAttribute("UncheckedDropletExceptions");
    if (uncheckedFormExceptions == null) {
      uncheckedFormExceptions = new ArrayList<Throwable>();
      pReq.setAttribute("UncheckedDropletExceptions", uncheckedFormExceptions);
      NameContext ctx = pReq.getRequestScope();
      ctx.putElement("UncheckedDropletExceptions", uncheckedFormExceptions);
    }
    uncheckedFormExceptions.add(pThrowable);
    
    // Unlike checked exceptions, every throwable is passed to the handler here, whatever its type.
    if (pObj != null) {
      if (mLogger != null && mLogger.isLoggingDebug()) {
        mLogger.logDebug("calling handleUncheckedFormException of: " + pObj + " with exception=" + pThrowable);
      }
      
      if (pObj instanceof DropletFormHandler) {
        ((DropletFormHandler) pObj).handleUncheckedFormException(pThrowable, pReq, pRes);
      }    
      else if (pObj instanceof ObjectFormHandler) {
        Object[] params = DropletEventServlet.getAlternateFormParams(pReq);
        if (params != null) {
        ((ObjectFormHandler) pObj).handleUncheckedFormException(pThrowable, params[0], params[1]);
        }
      }    
    }  
  }
}
