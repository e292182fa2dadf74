/*
 * Holds the process context an action failed in, so ActionException can report it.
 */
package atg.process.action;

import atg.process.ProcessExecutionContext;

/** The context in which an action failed */
public class FailedActionInfo
{
  ProcessExecutionContext mContext;

  public FailedActionInfo(ProcessExecutionContext pContext) {
    mContext = pContext;
  }
}
