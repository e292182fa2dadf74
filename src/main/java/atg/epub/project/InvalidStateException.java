/*
 * Checked exception, carrying only a message, for a project or process in the wrong state.
 */
package atg.epub.project;

/** Thrown when a project or process is not in a state that allows the operation */
public class InvalidStateException extends Exception
{
  private static final long serialVersionUID = 1L;

  public InvalidStateException(String pMessage) {
    super(pMessage);
  }
}
