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
import java.util.ArrayList;
import java.util.List;

import javax.servlet.Servlet;
import javax.servlet.ServletException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Actor which adapts a Droplet component to the Actor chain.
 * 
 * @beaninfo description: DropletActor class DropletActor extends AbstractActor,
 *           adapter Actor and Droplet component. It supports get
 *           input data from the ActorContext, also support Oparam
 *           for Droplet.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "droplet", propOrder = { "oparams" })
public class DropletActor extends AbstractActor {

	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/DropletActor.java#2 $$Change: 791340 $"; //$NON-NLS-1$
	
	/**
	 * Error message if invoke droplet error.
	 */
	private static final String ERROR_WHILE_INVOKE_DROPLET = "atg.service.actor.DropletActor.errorWhileExecuteDroplet";
	/**
	 * Error message if executing an oparam servlet fails.
	 */
	final static String ERROR_WHILE_EXECUTE_SERVLET = "atg.service.actor.DropletActor.errorWhileExecuteServlet";
	// JAXB leaves this list null when the element has no oparam children. Use getOparams, which
	// creates it.
	@XmlElement(name = "oparam")
	protected List<Oparam> oparams;
	@XmlAttribute(required = true)
	@XmlJavaTypeAdapter(TrimStringAdapter.class)
	protected String name;
	@XmlAttribute
	@XmlJavaTypeAdapter(TrimStringAdapter.class)
	protected String var;

	/**
	 * Gets the value of the oparams property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the oparams property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getOparams().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Oparam }
	 * 
	 * 
	 */
	public List<Oparam> getOparams() {
		// Creates the list lazily, so getOparams never returns null and later null checks on it
		// always pass.
		if (oparams == null) {
			oparams = new ArrayList<Oparam>();
		}
		return this.oparams;
	}

	/**
	 * Gets the value of the name property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getName() {
		return name;
	}

	/**
	 * Sets the value of the name property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setName(String value) {
		this.name = value;
	}

	/**
	 * Gets the value of the var property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVar() {
		return var;
	}

	/**
	 * Sets the value of the var property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVar(String value) {
		this.var = value;
	}
	
	/**
	 * Invoke the droplet of the DropletActor.
	 * 
	 * @param pActorContext
	 *            The ActorContext which contains runtime data of this execution.
	 * @throws ActorException
	 *             if the droplet cannot be resolved or invoked
	 */
	@Override
	public void act(ActorContext pActorContext, ModelMap pModelMap)
			throws ActorException {
		ActorUtils.getActorChainService(pActorContext);
		if (pActorContext == null || pModelMap == null) {
			throw new ActorException(
					ResourceMessages
							.getString("atg.service.actor.actorContextOrModelMapNull"));
		}

		String droplet = getName();
		if (droplet == null) {
			throw new ActorException(
					ResourceMessages.getString(
							"atg.service.actor.ActorChainService.actorNameNull",
							new Object[] { getId() }));
		}

		DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

		if (request == null) {
			throw new ActorException(
					ResourceMessages
							.getString("atg.service.actor.requestNull"));
		}

		// The resolved component must be a Servlet, or the cast throws ClassCastException.
		Servlet dropletComponent = (Servlet) request.resolveName(getName());
		if (dropletComponent == null) {
			throw new ActorException(
					ResourceMessages.getString(ERROR_WHILE_INVOKE_DROPLET));
		}
		invokeDroplet(pActorContext, pModelMap,dropletComponent, request);

		// Checked only after the droplet has run. A committed response means the droplet already
		// wrote its output.
		DynamoHttpServletResponse dynResponse = request.getResponse();
		// a committed response means the droplet already produced the output
		if ((dynResponse != null)
			&& dynResponse.isCommitted()) {
			return;
		}
		
		// Outputs are processed only when the response is still uncommitted.
		processActorOutputs(pActorContext, pModelMap);	
		
	}

	protected DropletOparameterCallback createDropletOparameterCallback(DropletActor pDropletActor,ActorContext pActorContext, ModelMap pModelMap, Oparam pOparam)
	{
		return new DropletOparameterCallback(pDropletActor,pActorContext, pModelMap,pOparam);
	}
	
	// Pushes a request frame so the parameters set here are scoped to this droplet call. The order
	// is var, then inputs, then oparams, then service. popFrame in the outer finally runs on every
	// path, including exceptions.
	public void invokeDroplet(ActorContext pActorContext, ModelMap pModelMap,Servlet pDroplet, DynamoHttpServletRequest pRequest)
	throws ActorException 
	{

		try {
			pRequest.pushFrame();

			// add varName
			if (!StringUtils.isBlank(getVar())) {
				// Stores the newly pushed frame under the var name, so it holds the parameters set
				// below.
				pActorContext.putAttribute(getVar(),
						pRequest.getCurrentFrameWithoutNulls(false));
			}

			// add inputs
			List<Input> sortedinputs = sortInputsByPriority(pActorContext);
			// Inputs run in priority order. Each one leaves its value in a fixed context
			// attribute, which is read right after that input runs and before the next one does.
			if (sortedinputs != null) {
				for (Input input : sortedinputs) {					
					// act will set the input data to the actor
					// context
					input.act(pActorContext, pModelMap);
					// get input data
					Input.ELInputValues inputvalue = (Input.ELInputValues) pActorContext
							.getAttribute("atg-service-actor-ActorChain-Input-Data");
					if (inputvalue != null) {
						// get and put to parameter
						String parameterName = inputvalue.getName();
						// An input value with no name is skipped and never reaches the request.
						if (parameterName != null) {
							pRequest.setParameter(parameterName, inputvalue.getValue());
						}
					}
				}
			}

			// add oparameter
			if (getOparams() != null) {
				for (Oparam op : getOparams()) {
					if (op != null) {
						String opname = op.getName();
						// Oparams with a blank name are skipped. The others are set as Servlet
						// callbacks, so the droplet runs the Oparam actor when it renders that
						// oparam.
						if (!StringUtils.isBlank(opname)) {
							DropletOparameterCallback docb = createDropletOparameterCallback(this,
									pActorContext, pModelMap,
									op);
							pRequest.setParameter(opname, docb);
						}
					}
				}
			}
			
			/**
			 * Performance monitor and profiling operations
			 */

			Interval interval = Interval.start();
			// endOperation sits in a finally block so it always pairs with startOperation. A stack
			// mismatch is only logged, which keeps it from hiding an exception thrown by the
			// droplet.
			try {
				PerformanceMonitor.startOperation(Constants.PERFMON_ACTOR_GROUP, Constants.PERFMON_ACTOR_CORE_PARAM);
				pDroplet.service(pRequest, pRequest.getResponse());
			} finally {
				try {
					PerformanceMonitor.endOperation(Constants.PERFMON_ACTOR_GROUP, Constants.PERFMON_ACTOR_CORE_PARAM);
				} catch (PerfStackMismatchException e) {
					ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);
					if (logging.isLoggingError()) {
						logging.logError(e);
					}
				}
				// The time is recorded under the droplet name, even when service throws.
				ProfilingService.recordInterval(Constants.PROFILING_SERVICE_ACTOR_CORE_GROUP, getName(), interval.stop());
			}		
		
		} catch (ServletException e) {
			// Both checked exceptions are wrapped under the same message key. Runtime exceptions
			// pass through unwrapped.
			throw new ActorException(
					ResourceMessages.getString(ERROR_WHILE_INVOKE_DROPLET), e);
		} catch (IOException e) {
			throw new ActorException(
					ResourceMessages.getString(ERROR_WHILE_INVOKE_DROPLET), e);
		} finally {
			pRequest.popFrame();
		}

	}
	
	public String toString(){
		StringBuilder result = new StringBuilder();
		result.append("Name: ");
		result.append(getName());
		result.append("\n");
		result.append("Var: ");
		result.append(getVar());
		result.append("\n");
		
		result.append("Oparams:");
		result.append("\n");
		// Calling getOparams here creates the list as a side effect. With no oparams, "Empty" is
		// printed.
		if (getOparams()!= null && getOparams().size() > 0){
			for (Oparam op : getOparams()){
				result.append(op);
				result.append("\n");
			}
		}else{
			result.append("Empty");
			result.append("\n");
		}
		result.append(super.toString());
		
		return result.toString();
	}
}
