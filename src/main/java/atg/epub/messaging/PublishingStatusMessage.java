/*
 * Serializable payload saying a process's project reached a status. The constructor sets both
 * values and the class has no setters; the status is a ProjectEnumStatus code, such as 3 for
 * checkedIn.
 */
package atg.epub.messaging;

import java.io.Serializable;

/** Message of type "atg.epub.PublishingStatus": a project of a process reached a status */
public class PublishingStatusMessage implements Serializable
{
  private static final long serialVersionUID = 1L;

  String mProcessId;
  int mStatus;

  public PublishingStatusMessage(String pProcessId, int pStatus) {
    mProcessId = pProcessId;
    mStatus = pStatus;
  }

  public String getProcessId() { return mProcessId; }

  /** The project's status code (see atg.epub.project.ProjectEnumStatus) */
  public int getStatus() { return mStatus; }
}
