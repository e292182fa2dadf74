/*
 * Checked workflow failure; only the default constructor exists, so no message.
 */
package atg.workflow;

/** Thrown when a workflow can't be started, advanced or ended */
public class WorkflowException extends Exception
{
  private static final long serialVersionUID = 1L;
}
