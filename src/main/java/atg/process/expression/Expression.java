/*
 * Gives a value computed from a process execution context, so one expression can give a different
 * result in each context.
 */
package atg.process.expression;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/** An operand of a workflow condition or a parameter of an action: a value in a context */
public interface Expression
{
  Object getValue(ProcessExecutionContext pContext) throws ProcessException;
}
