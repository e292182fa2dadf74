/*
 * Runs an action in one or many process contexts and turns every failure into an ActionException.
 * Parameters checked by storeRequiredParameter or storeOptionalParameter during initialize are
 * kept in mParameters. getParameterValue then resolves them for each context, so initialize must
 * run before execute. The array form of execute calls the single form once per context and gathers
 * all the failures into one exception.
 */
package atg.process.action;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base of the actions of a process. The engine configures an action with its configuration bean,
 * initializes it with the parameters the workflow definition gives it (values or
 * {@link Expression}s) and executes it in one or more contexts; subclasses do the work in
 * {@link #executeAction}.
 */
public abstract class ActionImpl
{
  /**
   * Parameter values by name as given, with expressions not yet evaluated; an optional parameter
   * given as null is still stored, as null.
   */
  Map<String, Object> mParameters = new HashMap<>();

  /** Takes the configuration bean named by the action's definition */
  public void configure(Object pConfiguration) throws ProcessException {
  }

  /** Stores the parameters the action needs; by default none */
  public void initialize(Map pParameters) throws ProcessException {
  }

  /** Stores parameter pName, which must be given and be a pType or an expression */
  protected void storeRequiredParameter(Map pParameters, String pName, Class pType) throws ProcessException {
    // A null map and a null value both count as missing; past this check, the type test in
    // storeOptionalParameter still applies.
    if (pParameters == null || pParameters.get(pName) == null)
      throw new ProcessException("Action " + getActionName() + " needs parameter " + pName);
    storeOptionalParameter(pParameters, pName, pType);
  }

  /** Stores parameter pName if given; it must be a pType or an expression */
  protected void storeOptionalParameter(Map pParameters, String pName, Class pType) throws ProcessException {
    Object value = pParameters == null ? null : pParameters.get(pName);
    // An Expression passes with no type check, since its value is only known in a context; a
    // String given for an Integer parameter fails here.
    if (value != null && !(value instanceof Expression) && !pType.isInstance(value))
      throw new ProcessException("Parameter " + pName + " of action " + getActionName() + " is not a " + pType.getName());
    mParameters.put(pName, value);
  }

  /** The value of parameter pName in pContext, or null if it was not given */
  protected Object getParameterValue(String pName, ProcessExecutionContext pContext) throws ProcessException {
    Object value = mParameters.get(pName);
    // Expressions are evaluated anew on every call, so the same parameter may give different
    // values in different contexts.
    return value instanceof Expression ? ((Expression) value).getValue(pContext) : value;
  }

  /** Runs the action in pContext; a failure is an ActionException holding it as cause */
  public void execute(ProcessExecutionContext pContext) throws ActionException {
    try {
      executeAction(pContext);
    }
    catch (ActionException exc) {
      // Rethrown as it is, so an ActionException from a subclass keeps its own error code.
      throw exc;
    }
    catch (ProcessException exc) {
      // Any other ProcessException becomes ERROR_ACTION_FAILED for this one context; runtime
      // exceptions are not caught here.
      ActionException failure = new ActionException(new FailedActionInfo(pContext), ActionConstants.ERROR_ACTION_FAILED);
      failure.initCause(exc);
      throw failure;
    }
  }

  /** Runs the action in each context; the contexts it failed in are thrown together */
  public void execute(ProcessExecutionContext[] pContexts) throws ActionException {
    List<FailedActionInfo> failed = new ArrayList<>();
    ActionException first = null;
    // A failure in one context does not stop the action from running in the others.
    for (ProcessExecutionContext context : pContexts) {
      try {
        execute(context);
      }
      catch (ActionException exc) {
        failed.add(new FailedActionInfo(context));
        // Only the first failure sets the error code: if three contexts fail with codes A, B and
        // A, the thrown exception counts 3 contexts and carries code A.
        if (first == null)
          first = exc;
      }
    }
    if (first != null) {
      ActionException failure = new ActionException(failed.toArray(new FailedActionInfo[0]), first.getErrorCode());
      // The cause is the first failure's cause, not the failure itself; for a wrapped
      // ProcessException, that is the original exception.
      failure.initCause(first.getCause());
      throw failure;
    }
  }

  /** Does the action's work in pContext */
  protected abstract void executeAction(ProcessExecutionContext pContext) throws ProcessException;

  /** The name the workflow definitions give the action */
  public abstract String getActionName();
}
