package atg.core.exception;

/**
 * An exception that may hold the exception that caused it (its source).
 */
public interface ContainableException {

  /** Returns the exception this one contains, or null. */
  public Throwable getSourceException();
}
