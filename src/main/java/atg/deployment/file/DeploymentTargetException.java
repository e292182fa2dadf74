/*
 * Checked exception with a message and a cause, plus a string code stored beside them and returned
 * unchanged by getCode.
 */
package atg.deployment.file;

/**
 * A file deployment target could not do what it was asked; the code is the message's key.
 */
public class DeploymentTargetException extends Exception {
  String mCode;

  public DeploymentTargetException(String pCode, String pMessage, Throwable pCause) {
    super(pMessage, pCause);
    mCode = pCode;
  }

  public String getCode() {
    return mCode;
  }
}
