package atg.service.actor;

import atg.nucleus.logging.ApplicationLogging;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Servlet set as a droplet oparam; when serviced it runs the Oparam actor.
 */
class DropletOparameterCallback implements Servlet {

	/**
	 * Captured when invokeDroplet sets the callback. They are used later, when the droplet
	 * services the oparam during its own service call.
	 */
	ActorContext mActorContext;
	DropletActor mDropletActor;
	ModelMap mModelMap;
	Oparam mOparam;

	/**
	 * Creates a new callback for the given oparam.
	 * 
	 * @param pDropletActor
	 *            the droplet actor owning the oparam
	 * @param pActorContext
	 *            the current actor context
	 * @param pModelMap
	 *            the current model map
	 * @param pOparam
	 *            the oparam to run
	 */
	public DropletOparameterCallback(DropletActor pDropletActor,ActorContext pActorContext,
			ModelMap pModelMap, Oparam pOparam) {
		mActorContext = pActorContext;
		mDropletActor = pDropletActor;
		mModelMap = pModelMap;
		mOparam = pOparam;
	}

	/**
	 * The callback holds no resources, so the lifecycle methods do nothing and the config and info
	 * are null.
	 */
	public void destroy() {
	}

	public ServletConfig getServletConfig() {
		return null;
	}

	public String getServletInfo() {
		return null;
	}

	public void init(ServletConfig pServletConfig) throws ServletException {
	}

	/**
	 * Ignores the request and response it is given and runs the Oparam with the captured context
	 * and model map. An ActorException becomes a ServletException, which invokeDroplet then wraps
	 * in a new ActorException.
	 */
	public void service(ServletRequest pServletRequest,
			ServletResponse pServletResponse) throws ServletException,
			IOException {
		ApplicationLogging loggingService = ActorUtils
				.getActorChainService(mActorContext);
		// Checks for null first, since the chain service may be missing from the context.
		if (loggingService != null && loggingService.isLoggingDebug()) {
			loggingService.logDebug("Serving oparam: " + mOparam.getName());
		}
		try {
            mOparam.act(mActorContext, mModelMap);
		} catch (ActorException e) {
			throw new ServletException(
					ResourceMessages.getString(DropletActor.ERROR_WHILE_EXECUTE_SERVLET),e);
        }
    }
}
