package atg.service.actor;

import atg.core.util.Interval;
import atg.core.util.StringUtils;
import atg.droplet.DropletDescriptor;
import atg.nucleus.logging.ApplicationLogging;
import atg.service.perfmonitor.PerfStackMismatchException;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.service.profiler.ProfilingService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * This class provides the implementation of the component actor.
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "component")
public class ComponentActor extends AbstractActor {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/actor/ComponentActor.java#2 $$Change: 791340 $";

    /**
     * Returned by invokeMethod for a void method so that a void call differs from a method that
     * returned null. act stores it in the context as null.
     */
    static final String VOID = "void";

    // Error resources
    private static final String ERROR_COMPONENT_NOT_FOUND = "atg.service.actor.ComponentActor.componentNotFound";
    private static final String ERROR_WHILE_FIND_METHOD = "atg.service.actor.ComponentActor.errorWhileFindMethod";
    private static final String ERROR_WHILE_INVOKE_METHOD = "atg.service.actor.ComponentActor.errorWhileInvokeMethod";
    private static final String ERROR_WHILE_GATHER_METHOD_ARGUMENTS = "atg.service.actor.ComponentActor.errorWhileMethodArguments";
    private static final String ERROR_SESSION_TIMEOUT = "atg.service.actor.ComponentActor.errorSessionTimeout";

    @XmlAttribute(name = "component-var")
    @XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String componentVar;
    @XmlAttribute(name = "method-return-var")
    @XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String methodReturnVar;
    @XmlAttribute(required = true)
    @XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String name;
    @XmlAttribute
    @XmlJavaTypeAdapter(TrimStringAdapter.class)
    protected String method;
    /**
     * Defaults to true. If it is set to null later, act still treats it as true.
     */
    @XmlAttribute(name = "invoke-method-requires-session-confirmation")
    protected Boolean invokeMethodRequiresSessionConfirmation = new Boolean(
                                                                            true);
    /**
     * Defaults to true. A null value is treated as true in act as well.
     */
    @XmlAttribute(name = "set-property-requires-session-confirmation")
    protected Boolean setPropertyRequiresSessionConfirmation = new Boolean(true);

    /**
     * Gets the value of the componentVar property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getComponentVar() {
        return componentVar;
    }

    /**
     * Sets the value of the componentVar property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setComponentVar(String value) {
        this.componentVar = value;
    }

    /**
     * Gets the value of the methodReturnVar property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMethodReturnVar() {
        return methodReturnVar;
    }

    /**
     * Sets the value of the methodReturnVar property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMethodReturnVar(String value) {
        this.methodReturnVar = value;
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
     * Gets the value of the method property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getMethod() {
        return method;
    }

    /**
     * Sets the value of the method property.
     * 
     * @param value
     *            allowed object is {@link String }
     * 
     */
    public void setMethod(String value) {
        this.method = value;
    }

    /**
     * Gets the value of the invokeMethodRequiresSessionConfirmation property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean getInvokeMethodRequiresSessionConfirmation() {
        return invokeMethodRequiresSessionConfirmation;
    }

    /**
     * Sets the value of the invokeMethodRequiresSessionConfirmation property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setInvokeMethodRequiresSessionConfirmation(Boolean value) {
        this.invokeMethodRequiresSessionConfirmation = value;
    }

    /**
     * Gets the value of the setPropertyRequiresSessionConfirmation property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    public Boolean getSetPropertyRequiresSessionConfirmation() {
        return setPropertyRequiresSessionConfirmation;
    }

    /**
     * Sets the value of the setPropertyRequiresSessionConfirmation property.
     * 
     * @param value
     *            allowed object is {@link Boolean }
     * 
     */
    public void setSetPropertyRequiresSessionConfirmation(Boolean value) {
        this.setPropertyRequiresSessionConfirmation = value;
    }

    /**
     * Implements the dropin behavior for the actor.
     * 
     * @param pActorContext - the
     *            {@link atg.service.actor.ActorContext ActorContext} that
     *            contains the current executing actor information
     * @param pModelMap - the {@link atg.service.actor.ModelMap ModelMap}
     *            returned by the actor execution
     * @throws ActorException if an error occurs
     */
    public void act(ActorContext pActorContext, ModelMap pModelMap)
                                                                   throws ActorException {
        ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);
        
        // Check if parameters are null or not
        if (pActorContext == null || pModelMap == null) {

            throw new ActorException(
                                     ResourceMessages
                                             .getString("atg.service.actor.actorContextOrModelMapNull"));
        }
        // The component name is required. The error names the actor by id.
        if (this.getName() == null) {
            throw new ActorException(
                                     ResourceMessages
                                             .getString("atg.service.actor.ActorChainService.actorNameNull",
                                                        new Object[] { this.getId() }));
        }

        // Retrieve the DynamoHttpServletRequest
        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
        // Component names are resolved through the current request, so act fails when no request
        // is active.
        if (request == null) {
            throw new ActorException(
                                     ResourceMessages
                                             .getString("atg.service.actor.requestNull"));
        }

        // Resolve the name of the component
        Object component = request.resolveName(this.getName());
        // Stays null when the actor sets properties instead of calling a method, so
        // methodReturnVar then receives null.
        Object methodReturnValue = null;

        if (component != null) {

            // Invoke the method defined from the component
            if (!StringUtils.isBlank(this.getMethod())) {

                // Retrieve the session confirmation
                if (this.isEnforceSessionConfirmation()) {
                    // Confirmation applies only when enforcement is on for this actor and this
                    // flag is not false. A null flag counts as true.
                    Boolean localrequiresSessionConfirmation = this.getInvokeMethodRequiresSessionConfirmation();
                    boolean requiresSessionConfirmationflag = true;
                    if (localrequiresSessionConfirmation != null)
                        requiresSessionConfirmationflag = localrequiresSessionConfirmation.booleanValue();
                    if (requiresSessionConfirmationflag) {
                        boolean valid = validateSessionConfirmationNumber(pActorContext,
                                                                          request);
                        if (!valid) {
                            try {
                                // A missing or mismatched confirmation number answers 409
                                // Conflict, and act then returns without an exception. No method
                                // is called, and no context variables or outputs are set.
                                request.getResponse().sendError(HttpServletResponse.SC_CONFLICT,
                                                                ResourceMessages
                                                                        .getString(ERROR_SESSION_TIMEOUT));
                                return;
                            }
                            catch (IOException e) {
                                // A failure while sending the error response is passed on as an
                                // ActorException.
                                throw new ActorException(e);
                            }
                        }
                    }
                }

                // Find the method
                Method m = findMethod(component, request, request.getResponse(),
                                      pActorContext, pModelMap);
                // No call is made when no method was found, and methodReturnValue then stays null.
                if (m != null) {
                    methodReturnValue = invokeMethod(m, component, request,
                                                     request.getResponse(),
                                                     pActorContext, pModelMap);
                }
            }
            else {

                // Retrieve the session confirmation
                if (this.isEnforceSessionConfirmation()
                        && this.getInputs() != null
                        && this.getInputs().size() > 0) {
                    // Setting properties needs confirmation only when the actor has at least one
                    // input. With no inputs nothing is written, so the check is skipped.
                    Boolean localrequiresSessionConfirmation = this.getSetPropertyRequiresSessionConfirmation();
                    boolean requiresSessionConfirmationflag = true;
                    if (localrequiresSessionConfirmation != null)
                        requiresSessionConfirmationflag = localrequiresSessionConfirmation.booleanValue();
                    if (requiresSessionConfirmationflag) {
                        boolean valid = validateSessionConfirmationNumber(pActorContext,
                                                                          request);
                        if (!valid) {
                            try {
                                request.getResponse().sendError(HttpServletResponse.SC_CONFLICT,
                                                                ResourceMessages
                                                                        .getString(ERROR_SESSION_TIMEOUT));
                                return;
                            }
                            catch (IOException e) {
                                throw new ActorException(e);
                            }
                        }
                    }
                }
                // Properties are set from the inputs only on this path, when no method is
                // configured.
                setPropertyValues(pActorContext, pModelMap, request);
            }
            if (logging != null && logging.isLoggingDebug()) {
                if (methodReturnValue != null)
                    logging.logDebug("The method return value is: "
                            + methodReturnValue.toString());
            }

            // Put the object into the actor context
            if (!StringUtils.isBlank(this.getComponentVar()))
                pActorContext.putAttribute(this.getComponentVar(), component);
            // The VOID marker is stored as null, so the variable is still set for a void method.
            if (!StringUtils.isBlank(this.getMethodReturnVar())) {
                if (methodReturnValue instanceof String
                        && ((String) methodReturnValue)
                                .equalsIgnoreCase(ComponentActor.VOID))
                    pActorContext.putAttribute(this.getMethodReturnVar(), null);
                else
                    pActorContext.putAttribute(this.getMethodReturnVar(),
                                               methodReturnValue);
            }
            // Outputs run after the component and return value have been put into the context.
            processActorOutputs(pActorContext, pModelMap);
        }
        else
            throw new ActorException(
                                     ResourceMessages
                                             .getString(ERROR_COMPONENT_NOT_FOUND,
                                                        new Object[] { this
                                                                .getName() }));
    }

    /**
     * Sets the component's properties from the actor inputs, taken in
     * priority order.
     * 
     * @param pActorContext - the actor context to use
     * @param pModelMap - the model map to use
     * @param pRequest - the current request
     * @throws ActorException - if some error occur.
     */
    protected void setPropertyValues(ActorContext pActorContext,
                                     ModelMap pModelMap,
                                     DynamoHttpServletRequest pRequest)
                                                                       throws ActorException {
        // Inputs run in priority order. Each input's act leaves a name and value in the context,
        // and they are read right after it. If two inputs name the same property, the later one
        // wins.
        try {
            // Sort the inputs
            List<Input> inputs = sortInputsByPriority(pActorContext);
            if (inputs != null) {
                Iterator<Input> iterator = inputs.iterator();
                while (iterator.hasNext()) {
                    Input input = iterator.next();
                    input.act(pActorContext, pModelMap);
                    Input.ELInputValues elinputvalues = (Input.ELInputValues) pActorContext.getAttribute("atg-service-actor-ActorChain-Input-Data");
                    // An input that leaves no values or no property name sets nothing.
                    if (elinputvalues != null) {
                        String propertyName = elinputvalues.getName();
                        if (propertyName != null) {
                            // The property path is the component name plus the input name. For
                            // example, "/my/Comp" and "size" give "/my/Comp.size".
                            String beanpropertypath = this.getName()
                                    + "."
                                    + propertyName;
                            DropletDescriptor.setPropertyValue(pRequest,
                                                               pRequest.getResponse(),
                                                               beanpropertypath,
                                                               elinputvalues.getValue());
                        }
                    }
                }
            }
        }
        catch (ServletException e) {
            throw new ActorException(e);
        }
        catch (IOException e) {
            throw new ActorException(e);
        }
    }

    /**
     * Finds the method on the given component, based on the configured
     * method name and the classes of the actor inputs sorted by index.
     * 
     * @param pComponent - the component to find the method on
     * @param pRequest - the current request
     * @param pResponse - the current response
     * @param pActorContext - the actor context to use
     * @return Method to use in execution
     * @throws ActorException if some error occur.
     */
    protected Method findMethod(Object pComponent,
                                DynamoHttpServletRequest pRequest,
                                DynamoHttpServletResponse pResponse,
                                ActorContext pActorContext,
                                ModelMap pModelMap) throws ActorException {
        // Parameter types are taken from the input classes in index order, and Class.getMethod
        // needs a public method whose declared types are exactly those. For example, inputs of
        // class String and Integer find foo(String, Integer), but not foo(String, int) or
        // foo(Object, Integer).
        Method m = null;
        Class<?> cls = pComponent.getClass();
        String methodName = this.getMethod();
        try {
            if (pComponent != null && !StringUtils.isBlank(methodName)) {

                // Sort the inputs by index
                List<Input> inputs = sortInputsByIndex(pActorContext);
                Class<?>[] types = null;
                if (inputs != null) {
                    types = new Class[inputs.size()];
                    int i = 0;
                    Iterator<Input> iterator = inputs.iterator();
                    while (iterator.hasNext()) {
                        Input input = iterator.next();
                        types[i] = input.getInputClass();
                        i++;
                    }
                }

                // A null inputs list looks up a no-argument method. An empty list gives an empty
                // type array, which also means no arguments.
                if (types == null)
                    m = cls.getMethod(methodName);
                else
                    m = cls.getMethod(methodName, types);

                if (m == null)
                    return null;
            }
            else
                return null;
        }
        catch (NoSuchMethodException e) {
            // A method with no matching name and parameter types ends the actor with an error.
            throw new ActorException(ResourceMessages
                    .getString(ERROR_WHILE_FIND_METHOD), e);
        }
        return m;
    }

    /**
     * Invokes the method on the component.
     * 
     * @param pMethod - the method to use for execution
     * @param pComponent - the component to find the method on
     * @param pRequest - the current request
     * @param pResponse - the current response
     * @param pActorContext - the actor context to use
     * @return the value for the method
     * @throws ActorException if some error occur.
     */
    protected Object invokeMethod(Method pMethod, Object pComponent,
                                  DynamoHttpServletRequest pRequest,
                                  DynamoHttpServletResponse pResponse,
                                  ActorContext pActorContext,
                                  ModelMap pModelMap) throws ActorException {
        Object ret = null;
        ApplicationLogging logging= ActorUtils.getActorChainService(pActorContext);

        if (logging != null && logging.isLoggingDebug())
            logging.logDebug("Executing method: " + pRequest.getPathInfo());

        try {
            Object[] args = getMethodArguments(pMethod, pRequest, pResponse,
                                               pActorContext, pModelMap);

            if (logging != null && logging.isLoggingDebug())
                logging.logDebug("Invoking method now for POST request: "
                        + pRequest.getPathInfo());

            // Timing and the performance-monitor operation cover only the reflective call, not
            // argument gathering.
            Interval interval = Interval.start();
            try {
                PerformanceMonitor.startOperation("actor",
                                                  "actorCore");

                if (args == null || args.length == 0)
                    ret = pMethod.invoke(pComponent);
                else
                    ret = pMethod.invoke(pComponent, args);
            }
            finally {
                // Ending the operation in finally keeps the monitor stack balanced even when the
                // call throws. A mismatch is only logged, so it cannot replace the original
                // exception.
                try {
                    PerformanceMonitor.endOperation("actor",
                                                    "actorCore");
                }
                catch (PerfStackMismatchException e) {
                    if (logging != null && logging.isLoggingError())
                        logging.logError(e);
                }
                ProfilingService.recordInterval("actorCore",
                                                getName(), interval.stop());
            }

            // Mark void methods so they can be told apart from a null return
            if (pMethod.getReturnType().isAssignableFrom(Void.TYPE)
                    && ret == null)
                ret = VOID;
        }
        catch (IllegalAccessException e) {
            throw new ActorException(ResourceMessages
                    .getString(ERROR_WHILE_INVOKE_METHOD), e);
        }
        catch (IllegalArgumentException e) {
            throw new ActorException(ResourceMessages
                    .getString(ERROR_WHILE_INVOKE_METHOD), e);
        }
        catch (InvocationTargetException e) {
            // Unwraps the exception thrown by the component method so the ActorException carries
            // the real cause.
            if (e.getCause() != null)
                throw new ActorException(ResourceMessages
                        .getString(ERROR_WHILE_INVOKE_METHOD), e.getCause());
            else
                throw new ActorException(ResourceMessages
                        .getString(ERROR_WHILE_INVOKE_METHOD), e);
        }

        return ret;
    }

    /**
     * Gets the array of method arguments from the actor inputs.
     * 
     * @param pMethod - the method to use for execution
     * @param pRequest - the current request
     * @param pResponse - the current response
     * @param pActorContext - the actor context to use
     * @return The array of method arguments.
     * @throws ActorException if some error occur.
     */
    protected Object[] getMethodArguments(Method pMethod,
                                          DynamoHttpServletRequest pRequest,
                                          DynamoHttpServletResponse pResponse,
                                          ActorContext pActorContext,
                                          ModelMap pModelMap)
                                                             throws ActorException {

        // Returns null for a no-argument method, so invokeMethod calls it without arguments.
        // Otherwise it builds one argument per input in index order, which must line up with the
        // types findMethod used.
        Class<?>[] classes = pMethod.getParameterTypes();
        if (classes == null || classes.length == 0)
            return null;

        // Sort the inputs by index
        List<Input> inputs = sortInputsByIndex(pActorContext);
        if (inputs == null)
            return null;

        if (inputs.size() == 0)
            return null;

        Object[] args = new Object[inputs.size()];
        // The include-data flag is false only while the inputs run. The finally block removes it,
        // so it does not stay in the context even when an input throws.
        try {
            int i = 0;

            // Set the include data flag
            pActorContext.putAttribute("atg-service-actor-ActorChain-Input-Include-Data-Flag",
                                       new Boolean(false));
            Iterator<Input> iterator = inputs.iterator();
            while (iterator.hasNext()) {
                Input actorinput = iterator.next();
                // Each input acts before its value expression is converted into the argument.
                actorinput.act(pActorContext, pModelMap);

                // Get the element
                Object returnValue = actorinput.getConvertedValueExpression(pRequest,
                                                                            pActorContext,
                                                                            pModelMap,
                                                                            actorinput.getValue());
                args[i] = returnValue;
                i++;
            }
        }
        catch (IllegalArgumentException e) {
            throw new ActorException(ResourceMessages
                    .getString(ERROR_WHILE_GATHER_METHOD_ARGUMENTS), e);
        }
        catch (SecurityException e) {
            throw new ActorException(ResourceMessages
                    .getString(ERROR_WHILE_GATHER_METHOD_ARGUMENTS), e);
        }
        finally {
            // Remove the include data flag
            pActorContext
                    .removeAttribute("atg-service-actor-ActorChain-Input-Include-Data-Flag");
        }

        return args;
    }

    /**
     * Validates the session confirmation number.
     * 
     * @param pActorContext - the actor context to use
     * @param pRequest - the current request
     * @return <code>true</code> if the session confirmation number is valid,
     *         <code>false</code> otherwise.
     */
    protected boolean validateSessionConfirmationNumber(ActorContext pActorContext,
                                                        DynamoHttpServletRequest pRequest) {
        ApplicationLogging logging = ActorUtils.getActorChainService(pActorContext);
        
        // The parameter is compared as text with the session number in decimal. For example, a
        // number 1234 matches only "1234"; "01234" or " 1234" fail.
        String strSessionConfirm = pRequest.getParameter("_dynSessConf");
        // log to debug output
        if (logging != null && logging.isLoggingDebug()) {
            logging.logDebug("Session confirmation number present:" + (strSessionConfirm != null));
        }

        if (strSessionConfirm == null) {
            // Only give warnings if the session has not expired.
            if (logging != null && logging.isLoggingWarning() && pRequest.isRequestedSessionIdValid()) {
                logging.logWarning("Missing session confirmation number. ");
            }
            // Validation fails even when the session has expired; only the warning is suppressed.
            return false;
        }
        else if (!strSessionConfirm.equals(Long.toString(pRequest.getSessionConfirmationNumber()))) {
            // Only give warnings if the session has not expired.
            if (logging != null && logging.isLoggingWarning()
                    && pRequest.isRequestedSessionIdValid())
                pRequest.logWarning("Session confirmation number mismatch("
                        + strSessionConfirm + "): ");
            return false;
        }
        return true;
    }

    /**
     * Display the dropin class as a String.
     * 
     * @return the instance as a string
     */
    public String toString() {
        // Lists the component settings, one per line, followed by the superclass text.
        StringBuilder result = new StringBuilder();

        result.append("Name: ");
        result.append(getName());
        result.append("\n");

        result.append("ComponentVar: ");
        result.append(getComponentVar());
        result.append("\n");

        result.append("Method: ");
        result.append(getMethod());
        result.append("\n");

        result.append("MethodReturnVar: ");
        result.append(getMethodReturnVar());
        result.append("\n");

        result.append("InvokeMethodRequiresSessionConfirmation: ");
        result.append(getInvokeMethodRequiresSessionConfirmation());
        result.append("\n");

        result.append("SetPropertyRequiresSessionConfirmation: ");
        result.append(getSetPropertyRequiresSessionConfirmation());
        result.append("\n");

        result.append(super.toString());

        return result.toString();
    }
}
