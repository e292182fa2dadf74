/*
 * A checked exception whose only constructor passes the conflict's description on as its message.
 */
package atg.workflow.process.action;

/** Thrown when a workspace can't be checked in because its versions conflict with newer ones */
public class VersionConflictException extends Exception
{
  private static final long serialVersionUID = 1L;

  public VersionConflictException(String pMessage) {
    super(pMessage);
  }
}
