/*
 * A checked exception that carries only a message text about a failed e-mail step.
 */
package atg.service.email;

/**
 * Thrown when an e-mail can't be built, sent or examined.
 */
public class EmailException extends Exception
{
  /**
   * @param pStr what went wrong
   */
  public EmailException(String pStr)
  {
    super(pStr);
  }
}
