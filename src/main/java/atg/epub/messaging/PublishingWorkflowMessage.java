/*
 * Serializable payload saying a process's workflow reached a status; the constructor sets both
 * values and the class has no setters.
 */
package atg.epub.messaging;

import java.io.Serializable;

/** Message of type "atg.epub.WorkflowStatus": the workflow of a process reached a status */
public class PublishingWorkflowMessage implements Serializable
{
  private static final long serialVersionUID = 1L;

  String mProcessId;
  int mStatus;

  public PublishingWorkflowMessage(String pProcessId, int pStatus) {
    mProcessId = pProcessId;
    mStatus = pStatus;
  }

  public String getProcessId() { return mProcessId; }

  /** The workflow's status code */
  public int getStatus() { return mStatus; }
}
