/*
 * Keeps the operand expressions a condition is built from; initialize stores only the operands
 * here, and subclasses evaluate them.
 */
package atg.process.filter;

import atg.process.ProcessException;
import atg.process.expression.Expression;

/** A condition made of an operator and operand expressions, as a workflow definition names them */
public abstract class ExpressionFilter extends Filter
{
  Expression[] mOperands;

  /** Sets the operator and operands; subclasses check their number */
  public void initialize(String pOperator, Expression[] pOperands) throws ProcessException {
    // The array is kept as passed, and getOperands returns that same array.
    mOperands = pOperands;
  }

  public Expression[] getOperands() {
    return mOperands;
  }
}
