/*
 * Checked exception for key manager failures that keeps its cause in its own source field instead
 * of the standard cause. Its printing and toString methods add the source's details after this
 * exception's own.
 */
package atg.crypto;

/**
 * An exception thrown by the KeyManager interface.
 */
public class KeyManagerException extends Exception {
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/crypto/KeyManagerException.java#2 $$Change: 768621 $";

  /**
   * This is a causal throwable object
   */
  Throwable mSource = null;

  public void setSource(Throwable t) {
    mSource = t;
  }

  public Throwable getSource() {
    return mSource;
  }

  public KeyManagerException() {
    super();
  }

  public KeyManagerException(String msg) {
    super(msg);
  }

  /**
   * Only the source is set and the message stays null, so toString shows just the class name
   * followed by the source.
   */
  public KeyManagerException(Throwable t) {
    setSource(t);
  }

  public KeyManagerException(String msg, Throwable t) {
    super(msg);
    setSource(t);
  }

  public void printStackTrace() {
    printStackTrace(System.err);
  }

  public void printStackTrace(java.io.PrintStream s) {
    super.printStackTrace(s);
    // The source's trace is printed right after this exception's trace, to the same stream.
    if (mSource != null)
      mSource.printStackTrace(s);
  }

  public void printStackTrace(java.io.PrintWriter w) {
    super.printStackTrace(w);
    if (mSource != null)
      mSource.printStackTrace(w);
  }

  public String toString() {
    if (getSource() != null) {
      StringBuffer sb = new StringBuffer();
      sb.append(super.toString());
      sb.append(": source exception: ");
      sb.append(getSource().toString());
      return sb.toString();
    } else {
      return super.toString();
    }
  }
}
