/*
 * Base checked exception for pipeline manager failures. Each constructor passes its message, its
 * cause or both straight to ContainerException, and the no-argument form carries neither.
 */
package atg.service.pipeline;

import atg.core.exception.ContainerException;

/**
 * The base of the exceptions of the pipeline manager.
 */
public class PipelineManagerException extends ContainerException
{
  public PipelineManagerException() {
  }

  public PipelineManagerException(String pStr) {
    super(pStr);
  }

  public PipelineManagerException(Throwable pSourceException) {
    super(pSourceException);
  }

  public PipelineManagerException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
