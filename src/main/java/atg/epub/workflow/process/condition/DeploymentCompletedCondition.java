package atg.epub.workflow.process.condition;

import atg.deployment.server.messaging.DeploymentStatusMessage;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;

/**
 * Filters the stream of deployment status messages of the current process.
 * 
 * <p>This filter passes only messages whose status equals the first operand and whose target id equals the second operand.
 *
 * <p><b>Configuration Parameters:</b>
 * <ul>
 * <li>operand1: specifies the target state value
 * <li>operand2: specifies the target id
 * </ul>
 *
 */
public class DeploymentCompletedCondition extends ExpressionFilter {
  public static String	CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/condition/DeploymentCompletedCondition.java#2 $$Change: 768693 $";

  @Override
  public void initialize(String pOperator, Expression[] pOperands)
    throws ProcessException {
    
    super.initialize(pOperator, pOperands);

    // A null operand array counts as zero operands. Exactly two are required, status first and
    // target id second; any other count fails at initialization instead of at evaluation.
    int nOperands = (pOperands == null) ? 0 : pOperands.length;
    if (nOperands != 2) {
      throw new ProcessException("Wrong number of operands: "+nOperands);
    }
  }

  protected Filter evaluate(ProcessExecutionContext pContext) throws ProcessException {
    String messType = pContext.getMessageType();
    // Only deployment status messages for this process's own subject can pass. Any other message
    // type or process id yields FALSE before operands are read, and the type check must precede
    // the cast.
    if (!messType.equals("atg.deployment.DeploymentStatus"))
      return Filter.FALSE;
    DeploymentStatusMessage mess = (DeploymentStatusMessage) pContext.getMessage();
    if (!mess.getProcessId().equals(pContext.getSubject().getRepositoryId()))
      return Filter.FALSE;
    
    // Retrieve operand.
    Expression[] operands = getOperands();
    operands[0].getValue(pContext);
    String status = (String) operands[0].getValue(pContext);
    String target = (String) operands[1].getValue(pContext);

    // The status operand is a String parsed to an int, so non-numeric text throws
    // NumberFormatException. Both the status and the target id must match.
    if (Integer.parseInt(status) == mess.getStatus() &&
        target.equals(mess.getTargetId())) {
      return Filter.TRUE;
    } else {
      return Filter.FALSE;
    }
  }
}
