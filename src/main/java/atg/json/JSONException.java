/*
 * Signals bad JSON input, a missing key or misuse of the writer.
 */
package atg.json;

/**
 * Thrown when JSON text cannot be parsed, a key is missing, or a JSONWriter
 * is used out of order.
 */
public class JSONException extends Exception {

  public JSONException(String pMessage) {
    super(pMessage);
  }

  public JSONException(Throwable pCause) {
    // The message is the cause's message, which may be null.
    super(pCause.getMessage(), pCause);
  }
}
