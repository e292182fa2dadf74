/*
 * Reports an action failure to the process engine: the message counts the failed contexts, and the
 * error code goes to ProcessException, where callers read it back with getErrorCode.
 */
package atg.process.action;

import atg.process.ProcessException;

/**
 * Thrown by an action: how many contexts it failed in and an error code ({@link ActionConstants})
 * telling the engine what to do with their processes.
 */
public class ActionException extends ProcessException
{
  private static final long serialVersionUID = 1L;

  public ActionException(FailedActionInfo pFailedAction, int pErrorCode) {
    // Wraps the one context in an array, so the message reads "Action failed in 1 context(s)".
    this(new FailedActionInfo[] { pFailedAction }, pErrorCode);
  }

  public ActionException(FailedActionInfo[] pFailedActions, int pErrorCode) {
    super("Action failed in " + pFailedActions.length + " context(s)", pErrorCode);
  }
}
