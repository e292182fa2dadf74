/*
 * Serializable pair of an int level and a message, both set by the constructor;
 * DeploymentProtocolImpl sends it as a status frame where level 0 means success.
 */
package atg.deployment.file;

import java.io.Serializable;

/**
 * An error a file deployment agent reports for one command: its level (one of the ERROR_LEVEL
 * constants of DeploymentConstants) and its message.
 */
public class FileDeploymentError implements Serializable {
  /**
   * Must be nonzero when sent, since a level of 0 reads back as success.
   */
  int mLevel;
  String mMessage;

  public FileDeploymentError(int pLevel, String pMessage) {
    mLevel = pLevel;
    mMessage = pMessage;
  }

  public int getLevel() { return mLevel; }

  public String getMessage() { return mMessage; }

  @Override
  public String toString() {
    return "FileDeploymentError[" + mLevel + ": " + mMessage + "]";
  }
}
