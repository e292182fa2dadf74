package atg.epub.workflow.process.condition;

import atg.epub.messaging.PublishingStatusMessage;
import atg.process.ProcessException;
import atg.process.ProcessExecutionContext;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.process.filter.Filter;

/**
 * Tracks whether the project status equals a status specified in the operand.
 * <p>
 * <b>Configuration Parameters:</b>
 * <ul>
 * <li>operand1 (int) - the field representing the status state to compare to.
 * </ul>
 * 
 */
public class ProjectStatusCondition extends ExpressionFilter {
  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/epub/workflow/process/condition/ProjectStatusCondition.java#2 $$Change: 768693 $";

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
   * Tests whether the current project status equals the one specified in the configuration.
   */
  protected Filter evaluate(ProcessExecutionContext pContext) throws ProcessException {
    String messType = pContext.getMessageType();
    // Only publishing status messages are considered, and the check precedes the cast. Messages
    // for another process never match.
    if (!messType.equals("atg.epub.PublishingStatus")) return Filter.FALSE;
    PublishingStatusMessage mess = (PublishingStatusMessage) pContext.getMessage();
    if (!mess.getProcessId().equals(pContext.getSubject().getRepositoryId()))
      return Filter.FALSE;

    // Retrieve operand.
    Expression[] operands = getOperands();
    String status = (String) operands[0].getValue(pContext);

    // The operand holds the numeric status as text, so "2" matches status 2. Non-numeric text
    // throws NumberFormatException.
    if (Integer.parseInt(status) == mess.getStatus()) {
      return Filter.TRUE;
    } else {
      return Filter.FALSE;
    }
  }
}
