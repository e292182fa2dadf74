package atg.epub.workflow.process.condition;

import atg.deployment.server.messaging.DeploymentStatusMessage;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;

/**
 * Tracks whether the deployment status equals a status specified in the operand.
 * <p>
 * <b>Configuration Parameters:</b>
 * <ul>
 * <li>operand1 (int) - the field representing the status state to compare to.
 * </ul>
 * 
 */
public class DeploymentStatusCondition extends ExpressionFilter {
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/condition/DeploymentStatusCondition.java#2 $$Change: 768693 $";

  /**
   * Initialize configuration parameters for this component.
   */
  @Override
  public void initialize(String pOperator, Expression[] pOperands) throws ProcessException {
    super.initialize(pOperator, pOperands);

    // Exactly one operand is required. A null array is counted as zero and rejected at
    // initialization.
    int nOperands = (pOperands == null) ? 0 : pOperands.length;
    if (nOperands != 1) {
      throw new ProcessException("Wrong number of operands: " + nOperands);
    }
  }

  /**
   * Tests whether the current deployment status equals one specified in the configuration.
   */
  protected Filter evaluate(ProcessExecutionContext pContext) throws ProcessException {
    String messType = pContext.getMessageType();
    // The type check must come before the cast below. Messages for another process never match.
    if (!messType.equals("atg.deployment.DeploymentStatus")) return Filter.FALSE;
    DeploymentStatusMessage mess = (DeploymentStatusMessage) pContext.getMessage();
    if (!mess.getProcessId().equals(pContext.getSubject().getRepositoryId()))
      return Filter.FALSE;

    // Retrieve operand.
    Expression[] operands = getOperands();
    String status = (String) operands[0].getValue(pContext);

    // The operand holds the numeric state as text, so "3" matches a message whose status is 3.
    // Non-numeric text throws NumberFormatException.
    if (Integer.parseInt(status) == mess.getStatus()) {
      return Filter.TRUE;
    } else {
      return Filter.FALSE;
    }
  }
}
