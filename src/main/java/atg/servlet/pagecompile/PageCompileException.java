/*
 * A checked exception carrying a message and, optionally, the cause of the failure.
 */
package atg.servlet.pagecompile;

/**
 * A page could not be compiled into a servlet class.
 */
public class PageCompileException extends Exception
{
  public PageCompileException(String pMessage) { super(pMessage); }

  public PageCompileException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
