package atg.workflow;

import atg.userdirectory.User;

/** A message sent to a workflow by a user's act (e.g. an outcome chosen in a task) */
public interface WorkflowMessage
{
  /** The user who acted, or null if unknown */
  User getDirectoryUser();
}
