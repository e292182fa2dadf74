/*
 * Exception for a failed chain run. Both constructors take a message, and the second also keeps
 * the failure that caused it.
 */
package atg.service.pipeline;

/**
 * Thrown when a run of a pipeline chain fails: the chain is unknown or
 * disabled, a processor throws, or its transaction can't be demarcated.
 */
public class RunProcessException extends PipelineManagerException
{
  public RunProcessException(String pStr) {
    super(pStr);
  }

  public RunProcessException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
