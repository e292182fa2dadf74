/*
 * Checked exception carrying a message, with a helper that joins the messages along the cause
 * chain into one line.
 */
package atg.deployment.common;

/**
 * Checked exception of the deployment server and its agents.
 */
public class DeploymentException extends Exception {

  public DeploymentException(String pMessage) {
    super(pMessage);
  }

  /**
   * The text to show a user: this exception's message, followed by the message of each cause
   * that has one; null if none has a message.
   */
  public String createUserMessage() {
    StringBuilder sb = new StringBuilder();
    // Walks getCause until null; e.g. "copy failed" with a cause "disk full" gives "copy failed:
    // disk full".
    for (Throwable t = this; t != null; t = t.getCause()) {
      if (t.getMessage() != null) {
        // The separator goes only between messages, so causes without one leave no stray ": ".
        if (sb.length() > 0) sb.append(": ");
        sb.append(t.getMessage());
      }
    }
    return sb.length() == 0 ? null : sb.toString();
  }
}
