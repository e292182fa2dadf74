/*
 * Declares pattern logging for five levels, each in two forms: a pattern with arguments, or a
 * Throwable first, then the pattern and its arguments. Because the cause comes first, a Throwable
 * placed after the pattern is only a format argument, not the logged cause.
 * VariableArgumentApplicationLoggingImpl supplies the method bodies.
 */
package atg.nucleus.logging;

/**
 * Logging with MessageFormat patterns: each vlogX method logs only when the
 * level is on, so the message is built only when it is needed. An argument
 * reference may name a bean property path of the argument, as in
 * <code>{0}</code>, <code>{1.absoluteName}</code> or <code>{0.class}</code>.
 */
public interface VariableArgumentApplicationLogging extends TraceApplicationLogging
{
  public void vlogDebug(String pPattern, Object... pArgs);
  public void vlogDebug(Throwable pThrowable, String pPattern, Object... pArgs);
  public void vlogInfo(String pPattern, Object... pArgs);
  public void vlogInfo(Throwable pThrowable, String pPattern, Object... pArgs);
  public void vlogWarning(String pPattern, Object... pArgs);
  public void vlogWarning(Throwable pThrowable, String pPattern, Object... pArgs);
  public void vlogError(String pPattern, Object... pArgs);
  public void vlogError(Throwable pThrowable, String pPattern, Object... pArgs);
  public void vlogTrace(String pPattern, Object... pArgs);
  public void vlogTrace(Throwable pThrowable, String pPattern, Object... pArgs);
}
