package atg.process;

import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;

/**
 * What a step of a process runs on: the process item (the subject), the message that moved the
 * process on and its type, and the request it came with, if any.
 */
public interface ProcessExecutionContext
{
  /** The process item the step runs for */
  RepositoryItem getSubject();

  /** The message that made the step run, or null */
  Object getMessage();

  /** The type of the message, e.g. "atg.deployment.DeploymentStatus", or null */
  String getMessageType();

  /** The request the step runs in, or null if it runs outside a request (e.g. an import) */
  DynamoHttpServletRequest getRequest();
}
