package atg.epub.workflow.process.condition;

import atg.deployment.server.messaging.DeploymentStatusMessage;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;

/**
 * Tracks whether the deployment target id of a message equals a given target id.
 * 
 * <p>
 * This condition filters the stream of deployment messages on the basis of the {@link atg.deployment.server.messaging.DeploymentStatusMessage#getTargetId()} 
 * property of a message compared to the target id specified in the operand.
 *
 * <p>
 * <b>Configuration Parameters:</b>
 * <ul>
 * <li>operand1 (String) - the field representing the target id for comparison.
 * </ul>
 * 
 */
public class DeploymentTargetCondition extends ExpressionFilter {
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/condition/DeploymentTargetCondition.java#2 $$Change: 768693 $";

  /**
   * Initialize configuration parameters for this component.
   */
  @Override
  public void initialize(String pOperator, Expression[] pOperands) throws ProcessException {
    super.initialize(pOperator, pOperands);

    // Exactly one operand, the target id, is required. A null array is counted as zero and
    // rejected at initialization.
    int nOperands = (pOperands == null) ? 0 : pOperands.length;
    if (nOperands != 1) {
      throw new ProcessException("Wrong number of operands: " + nOperands);
    }
  }

  /**
   * Tests whether the current target id equals one specified in the configuration as operand.
   */
  protected Filter evaluate(ProcessExecutionContext pContext) throws ProcessException {
    String messType = pContext.getMessageType();
    // Non-status messages are rejected before the cast, and messages for another process never
    // match, so only this process's deployments are compared.
    if (!messType.equals("atg.deployment.DeploymentStatus")) return Filter.FALSE;
    DeploymentStatusMessage mess = (DeploymentStatusMessage) pContext.getMessage();
    if (!mess.getProcessId().equals(pContext.getSubject().getRepositoryId()))
      return Filter.FALSE;

    // Retrieve operand.
    Expression[] operands = getOperands();
    String targetId = (String) operands[0].getValue(pContext);

    // This is exact, case-sensitive string equality. A null target id on the message yields FALSE,
    // but a null operand value throws here.
    if (targetId.equals(mess.getTargetId())) {
      return Filter.TRUE;
    } else {
      return Filter.FALSE;
    }
  }
}
