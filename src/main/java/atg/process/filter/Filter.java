/*
 * Evaluates a condition in a process context to a filter; accept then compares the result with the
 * shared TRUE constant.
 */
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;

/**
 * A condition of a process. Evaluating it in a context gives a filter: {@link #TRUE} or
 * {@link #FALSE} when the answer is known.
 */
public abstract class Filter
{
  /** The filter that accepts every context */
  public static final Filter TRUE = new Constant();

  /** The filter that accepts no context */
  public static final Filter FALSE = new Constant();

  /** This condition in pContext */
  protected abstract Filter evaluate(ProcessExecutionContext pContext) throws ProcessException;

  /** True if this condition holds in pContext */
  public boolean accept(ProcessExecutionContext pContext) throws ProcessException {
    // Compares by identity: only the TRUE instance passes, so FALSE or any other filter that
    // evaluate returns means the context is not accepted.
    return evaluate(pContext) == TRUE;
  }

  static class Constant extends Filter {
    protected Filter evaluate(ProcessExecutionContext pContext) {
      // A constant evaluates to itself, which is how TRUE accepts every context and FALSE rejects
      // every one.
      return this;
    }
  }
}
