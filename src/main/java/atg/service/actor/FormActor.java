package atg.service.actor;

import atg.core.util.StringUtils;
import atg.droplet.ActorFormSubmissionHandler;
import atg.droplet.FormTag;
import atg.droplet.GenericFormHandler;
import atg.droplet.TagConverter;
import atg.nucleus.Nucleus;
import atg.nucleus.logging.ApplicationLogging;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.math.BigInteger;
import java.util.List;
import java.util.Properties;

import javax.servlet.ServletException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * The Form Actor lets you define a form that contains dynamic inputs of your choice. 
 * Properties include the form name, handle, set var, use forwards 
 * and requires session confirmation.
 * @see atg.service.actor.Actor
 * @see atg.droplet.FormTag
 * 
**/
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "form")
public class FormActor
  extends AbstractActor {

    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/FormActor.java#2 $$Change: 791340 $";

    private static final String ERROR_WHILE_ADDING_FORM_INPUT = "atg.service.actor.FormActor.errorWhileAddFormInput";
    
    private static final String ACTOR_FORM_SUBMISSION_HANDLER_COMPONENT = "/atg/dynamo/service/actor/ActorFormSubmissionHandler";
    	

    @XmlAttribute(required = true)
	@XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String name;
    @XmlAttribute(required = true)
	@XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String handle;
    @XmlAttribute
	@XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String var;
    @XmlAttribute(name = "use-forwards")
    protected Boolean useForwards;
    
    /**
     * Defaults to true, and createFormTag also reads null as true.
     */
    @XmlAttribute(name = "requires-session-confirmation")
    protected Boolean requiresSessionConfirmation = new Boolean(true);
    
    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        this.name = value;
    }

    /**
     * Gets the value of the handle property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getHandle() {
        return handle;
    }

    /**
     * Sets the value of the handle property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setHandle(String value) {
        this.handle = value;
    }

    /**
     * Gets the value of the var property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVar() {
        return var;
    }

    /**
     * Sets the value of the var property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVar(String value) {
        this.var = value;
    }

    /**
     * Gets the value of the useForwards property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getUseForwards() {
        return useForwards;
    }

    /**
     * Sets the value of the useForwards property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setUseForwards(Boolean value) {
        this.useForwards = value;
    }

    
    /**
     * Gets the value of the requiresSessionConfirmation property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getRequiresSessionConfirmation() {
        return requiresSessionConfirmation;
    }

    /**
     * Sets the value of the requiresSessionConfirmation property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setRequiresSessionConfirmation(Boolean value) {
        this.requiresSessionConfirmation = value;
    }

	/**
	 * Execute this <code>Actor</code>. This method is called when the
	 * <code>ActorChainService</code> executes the <code>ActorChain</code> and
	 * <code>Actor</code> model defined in the <code>ModelMap</code>.
	 * 
	 * @param pActorContext the <code>ActorContext</code>.
	 * @param pModelMap the <code>ModelMap</code>.
	 * @throws ActorException if there was an error executing the actor.
	 */
	@Override
	public void act(ActorContext pActorContext, ModelMap pModelMap)
			throws ActorException {

		ActorUtils.getActorChainService(pActorContext);
		
		if (pActorContext == null || pModelMap == null) {
            String errMsg = ResourceMessages.getString("atg.service.actor.actorContextOrModelMapNull");
            throw new ActorException(errMsg);			
		}

		if (getName() == null) {
            String errMsg = ResourceMessages.getString("atg.service.actor.ActorChainService.actorNameNull",
                    new Object[]{getId()});
            throw new ActorException(errMsg);			
		}

        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();

        // Inputs are written into the current request, so without one the actor cannot run.
        if (request == null) {
            String errMsg = ResourceMessages.getString("atg.service.actor.requestNull");
            throw new ActorException(errMsg);
        }

		String formhandlername =  getName();
		
		// The name is resolved as a component path in request scope and must be a
		// GenericFormHandler. A null result stops the actor, while a component of another type
		// fails the cast.
		GenericFormHandler formhandler = (GenericFormHandler) request.resolveName(formhandlername);

		if (formhandler == null) {
			throw new ActorException("The FormHandler can't be NULL. The form handler path is :: " + formhandlername);
		}

		// The use-forwards flag goes on the request before the submission handler runs, so the
		// form handler sees it during this submission.
		setUseForwardsRequestParameter(pActorContext, request);
			
		ActorFormSubmissionHandler submitHandler =  (ActorFormSubmissionHandler ) Nucleus.getGlobalNucleus().resolveName(ACTOR_FORM_SUBMISSION_HANDLER_COMPONENT);
		
        // The tag is built before the submission runs, because building it writes every input
        // value into the request as a parameter.
        FormTag formTag = createFormTag(request, pActorContext, pModelMap);
        submitHandler.execute(request, request.getResponse(), this, formTag);

		// A blank var leaves the form handler out of the actor context.
		if (!StringUtils.isBlank(getVar())) {
			pActorContext.putAttribute(getVar(), formhandler);
		}

		DynamoHttpServletResponse response =  request.getResponse();
		// Once the response has been committed, the actor outputs are
		// not processed.
		if (response != null && response.isCommitted()) {
			return;
		}
		processActorOutputs(pActorContext, pModelMap);
	}



	/**
	 * Adds the form inputs to the form in the JSP.
	 * 
	 * @param pFormTag The <code>FormTag</code> object where input tags will be added
	 * @param pRequest The <code>DynamoHttpServletRequest</code>.
	 * @param pActorContext The <code>ActorContext</code>.
	 * @param pModelMap The <code>ModelMap</code>
	 * @throws ActorException If the service or actor or inputs can't be found.
	 */
	protected void addFormInputs(FormTag pFormTag, DynamoHttpServletRequest pRequest,
			ActorContext pActorContext, ModelMap pModelMap) throws ActorException {
		// Inputs are handled in priority order. Each one acts first, then either expands as an
		// array input or becomes one hidden tag named "<name>.<input name>". For example, name
		// "/x/Handler" and input "login" give "/x/Handler.login".
		List<Input> iFormInputs = sortInputsByPriority(pActorContext);

		try {
			if (iFormInputs != null) {
                // The include-data flag is false only while the inputs are evaluated. The finally
                // block removes it even when adding a tag fails.
                pActorContext.putAttribute("atg-service-actor-ActorChain-Input-Include-Data-Flag", new Boolean(false));                       
				for (Input input : iFormInputs) {					
					input.act(pActorContext, pModelMap);
					
					boolean inputhandled = addArrayFormInputs(pFormTag, pRequest,
							pActorContext, pModelMap, input);

					if (!inputhandled) {
						String inputname = input.evaluateNameExpression(pActorContext, pModelMap, input.getName());
						Object inputvalue = input.evaluateValueExpression(pActorContext, pModelMap, input.getValue());
						pRequest.setParameter(inputname, inputvalue);

						BigInteger priority = input.getPriority();

						ActorTagConverter atc = input.getTagConverter();
						
						// A missing priority counts as 0. Larger values are cut to int by
						// intValue, so priorities should stay within int range.
						int priorityVal = (priority == null) ? 0 : priority.intValue();
						TagConverter tc = null;
						Properties atc_properties = null;
						
						if (atc != null) {
							tc = atc.getTagConverterInstance();
							atc_properties =  atc.getAttributesAsProperties();							
						}
						
						pFormTag.addTag(null, getName() + "." + inputname,
								"hidden", null, priorityVal,
								null, tc, atc_properties);
					}
				}
			}
			// The submit tag is always added, even when there are no inputs, under
			// "<name>.<handle>". The request wrapper answers that name with a single space, so the
			// submit reads as present.
			pFormTag.addTag(null, getName() + "." + getHandle(), "submit", null, 0, null, null, null);

		} catch (ServletException e) {
			String errMsg = ResourceMessages.getString(ERROR_WHILE_ADDING_FORM_INPUT);
			throw new ActorException(errMsg, e);
		} finally {
            pActorContext.removeAttribute("atg-service-actor-ActorChain-Input-Include-Data-Flag");
		}
	}

	/**
	 * Adds the array inputs inside the form in the JSP.
	 * 
	 * @param pFormTag The <code>FormTag</code> object where input tags will be added
	 * @param pRequest The <code>DynamoHttpServletRequest</code>.
	 * @param pActorContext The <code>ActorContext</code>.
	 * @param pModelMap The <code>ModelMap</code>
	 * @param pInputElement The <code>Input</code> 
	 * @return Was the input turned into an array of values
	 * @throws ActorException If the service or actor or inputs can't be found.
	 */	
	protected boolean addArrayFormInputs(FormTag pFormTag,
			DynamoHttpServletRequest pRequest, ActorContext pActorContext,
			ModelMap pModelMap, Input pInputElement) throws ActorException {

		boolean inputhandled = false;

		try {
			//Determine the dynName
			String inputname = pInputElement.evaluateNameExpression(pActorContext, pModelMap, pInputElement.getName());
										
			// Only a name whose first "[" is directly followed by "]" is expanded. For example,
			// "user.address[].city" with size 2 gives "user.address[0].city" and
			// "user.address[1].city". Any other name, such as "a[2]", returns false and is added
			// as a plain input.
			int inputlbix = inputname.indexOf("[");
			int inputrbix = inputname.indexOf("]");
			
			//If the inputname is an array value i.e. user.address[]
			if (inputlbix != -1) {	
				// Form an array inputname i.e. user.address
				String inputArrayName = inputname.substring(0, inputlbix);
				// Form the remainder after the left bracket i.e. ]
				String inputlbandRemainderName = inputname.substring(inputlbix + 1);
				// Handle the naming such as user.address[]
				if (inputlbix != -1 && inputrbix != -1 && inputlbix + 1 == inputrbix) {
					// From here on, the input counts as handled even if no element tags are added,
					// so a bad size never falls back to a plain hidden input.
					inputhandled = true;

					// Grab the expression language passed in.
					String inputvalueexpression = pInputElement.getValue();

					int inputvaluelbix = inputvalueexpression.indexOf("[");
					int inputvaluerbix = inputvalueexpression.indexOf("]");

					String inputvalueexpressionarrayname = null;
					String inputvalueexpressionremaindername = null;

					// The value is indexed the same way only when it also holds an empty "[]".
					// Otherwise the same value expression is evaluated for every element.
					if (inputvaluelbix != -1 && inputvaluerbix != -1 && inputvaluelbix + 1 == inputvaluerbix) {
						inputvalueexpressionarrayname = inputvalueexpression.substring(0,inputvaluelbix);
						inputvalueexpressionremaindername = inputvalueexpression.substring(inputvaluelbix + 1);
					}				
									
					// Given the array size pass in i.e. 5
					// then need to do evaluation on the passed in value.
					String arraySize = pInputElement.getArraySize();							
										
					// Get the ActorELEvaluator service
					ActorELEvaluator elservice = ActorUtils.getActorELEvaluator();

					Object returnValue = elservice.evaluateExpression(pActorContext, pModelMap, arraySize);					
					int arraySizeInt = 0;
					
					// The size expression may yield a String, which must parse as a decimal int,
					// or an Integer, or a Long, which is cut to int. Any other result leaves the
					// size at 0.
					if (returnValue instanceof String) {
						arraySizeInt = new Integer((String) returnValue);
					} else if (returnValue instanceof Integer) {
						arraySizeInt = (Integer) returnValue;
					} else if (returnValue instanceof Long) {						
						arraySizeInt = ((Long) returnValue).intValue();						
					}
					
					// A zero, negative or unrecognised size adds nothing and only logs a warning.
					if (arraySizeInt > 0) {
						for (int i = 0; i < arraySizeInt; i++) {
							String inputElementName = inputArrayName + "[" + i + inputlbandRemainderName;							

							if (inputvaluelbix != -1 && inputvaluerbix != -1 && inputvaluelbix + 1 == inputvaluerbix) {
								//put together into an array value expression i.e. ${user.address[0]}
								inputvalueexpression = inputvalueexpressionarrayname + "[" + i + inputvalueexpressionremaindername;
							}

							Object inputelementvalue = pInputElement.evaluateValueExpression(pActorContext, pModelMap, inputvalueexpression);							
							pRequest.setParameter(inputElementName, inputelementvalue);

							BigInteger priority = pInputElement.getPriority();
							ActorTagConverter atc = pInputElement.getTagConverter();
						
							int priorityVal = (priority == null) ? 0 : priority.intValue();
							TagConverter tc = null;							
							Properties atc_properties = null;
							
							if (atc != null) {
								tc = atc.getTagConverterInstance();
								atc_properties = atc.getAttributesAsProperties();
							
							}							

							pFormTag.addTag(null, getName() + "." + inputElementName, "hidden", null, priorityVal, null,	tc, atc_properties);													
						}
					} else {
						ApplicationLogging logging =  ActorUtils.getActorChainService(pActorContext);
						if (logging != null && logging.isLoggingWarning()) {
							logging.logWarning("The arraySize value is ::0. In order to set array elements, the size needs to be passed in. ");
						}
					}
				}
			}			
		} catch (ServletException e) {
			String errMsg = ResourceMessages.getString(ERROR_WHILE_ADDING_FORM_INPUT);
			throw new ActorException(errMsg, e);
		}
		return inputhandled;
	}	
	
	/**
	 * Creates a <code>FormTag</code>.
	 * 
	 * @param pRequest The <code>DynamoHttpServletRequest</code>.
	 * @param pActorContext The <code>ActorContext</code>.
	 * @param pModelMap The <code>ModelMap</code>.
	 * @throws ActorException If there was an execution error.
	 * @return The <code>FormTag</code> object with the form inputs added.
	 */
	protected FormTag createFormTag(DynamoHttpServletRequest pRequest,
			ActorContext pActorContext, ModelMap pModelMap)
			throws ActorException {
		FormTag pFormTag = new FormTag();
		
		// When confirmation is enforced, only an explicit false is passed to the tag, and true or
		// null leave the tag's own setting. When it is not enforced, confirmation is always
		// switched off.
		if (isEnforceSessionConfirmation()) {
			Boolean localrequiresSessionConfirmation = getRequiresSessionConfirmation();
			boolean requiresSessionConfirmationflag = true;
			if (localrequiresSessionConfirmation != null) {
				requiresSessionConfirmationflag = localrequiresSessionConfirmation;
			}			
			// Value of true requires session confirmation and is not required to be set.
			if (!requiresSessionConfirmationflag ) {
				pFormTag.setRequiresSessionConfirmation(requiresSessionConfirmationflag);
			}
		} else {
			pFormTag.setRequiresSessionConfirmation(false);
		}

		addFormInputs(pFormTag, pRequest, pActorContext, pModelMap);
		
		return pFormTag;
	}

	/**
	 * Sets the use forwards request parameter.
	 * 
	 * @param pActorContext
	 *            contains parameters that pass in information and
	 *            containers for output parameters
	 * @param pRequest
	 *            The <code>DynamoHttpServletRequest</code>
	 */	
	protected void setUseForwardsRequestParameter(ActorContext pActorContext, DynamoHttpServletRequest pRequest) {
		ApplicationLogging logging =  ActorUtils.getActorChainService(pActorContext);

		Boolean localuseforwards = getUseForwards();
		// A null setting counts as true, so forwards are used unless turned off explicitly. The
		// parameter is stored as a Boolean object.
		boolean useforwardsflag = true;

			if (localuseforwards != null) {
			   useforwardsflag = localuseforwards;
			}
			
			pRequest.setParameter("atg.formHandlerUseForwards",
					Boolean.valueOf(useforwardsflag));
			if (logging!= null && logging.isLoggingDebug()) {
				logging.logDebug("The atg.formHandlerUseForwardsvalue is ::"
						+ useforwardsflag);
			}
	}
	
  /**
   * Generates a String containing the name/value pairs of all the
   * properties of this FormActor.
   * 
   * @return
   *      A String containing the name/value pairs 
   */
  @Override
  public String toString() {
      StringBuilder result = new StringBuilder();
      
      result.append("Name: ");
      result.append(getName());
      result.append("\n");
      result.append("Var: ");
      result.append(getVar());
      result.append("\n");
      result.append("Handle: ");
      result.append(getHandle());
      result.append("\n");
      result.append("UseForwards: ");
      result.append(getUseForwards());
      result.append("\n");
      result.append("RequiresSessionConfirmation: ");
      result.append(getRequiresSessionConfirmation());
      result.append("\n");
      result.append(super.toString());
      
      return result.toString();
  }

}
