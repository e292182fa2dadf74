/* Stand-in for the workflow engine, a whole engine: it runs an action or a condition of a process item as the workflow definitions would (see the class comment). */
package atg.process;

import atg.nucleus.GenericService;
import atg.process.action.ActionImpl;
import atg.process.expression.Expression;
import atg.process.filter.ExpressionFilter;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import java.util.Map;

/**
 * Stand-in for the workflow engine, which runs the workflow definitions of processes. This one
 * runs single steps as a definition would: it builds the context of a process item of the
 * publishing repository, configures, initializes and executes an action in it, or initializes
 * a condition with its operands and evaluates it.
 */
public class ProcessManager extends GenericService
{
  Repository mPublishingRepository;
  Object mActionConfiguration;

  public Repository getPublishingRepository() { return mPublishingRepository; }
  public void setPublishingRepository(Repository pRepository) { mPublishingRepository = pRepository; }

  /** The configuration bean the actions are configured with */
  public Object getActionConfiguration() { return mActionConfiguration; }
  public void setActionConfiguration(Object pConfiguration) { mActionConfiguration = pConfiguration; }

  /** The context of process pProcessId for a message of type pMessageType in pRequest (or none) */
  public ProcessExecutionContext createContext(String pProcessId, Object pMessage, String pMessageType,
                                               DynamoHttpServletRequest pRequest) throws ProcessException {
    RepositoryItem process;
    try {
      process = mPublishingRepository.getItem(pProcessId, "process");
    }
    catch (RepositoryException exc) {
      throw new ProcessException(exc);
    }
    if (process == null)
      throw new ProcessException("No process " + pProcessId);
    return new ProcessExecutionContext() {
      public RepositoryItem getSubject() { return process; }
      public Object getMessage() { return pMessage; }
      public String getMessageType() { return pMessageType; }
      public DynamoHttpServletRequest getRequest() { return pRequest; }
    };
  }

  /** Configures pAction, gives it pParameters and executes it in pContext */
  public void executeAction(ActionImpl pAction, Map pParameters, ProcessExecutionContext pContext) throws ProcessException {
    pAction.configure(mActionConfiguration);
    pAction.initialize(pParameters);
    pAction.execute(pContext);
  }

  /** Initializes pCondition with operands of the constant values pOperands and evaluates it in pContext */
  public boolean evaluateCondition(ExpressionFilter pCondition, Object[] pOperands, ProcessExecutionContext pContext)
    throws ProcessException {
    Expression[] operands = new Expression[pOperands.length];
    for (int i = 0; i < operands.length; i++) {
      Object value = pOperands[i];
      operands[i] = context -> value;
    }
    pCondition.initialize(null, operands);
    return pCondition.accept(pContext);
  }
}
