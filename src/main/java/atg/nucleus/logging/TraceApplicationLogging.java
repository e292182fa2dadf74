/*
 * Adds a trace switch and trace log calls to ApplicationLogging. vlogTrace and LoggingFormatter
 * test for this interface and drop trace messages when the logging lacks it.
 */
package atg.nucleus.logging;

/**
 * ApplicationLogging with a trace level below debug.
 */
public interface TraceApplicationLogging extends ApplicationLogging
{
  public boolean isLoggingTrace();
  public void setLoggingTrace(boolean pLogging);

  public void logTrace(String pMessage);
  public void logTrace(Throwable pThrowable);
  public void logTrace(String pMessage, Throwable pThrowable);
}
