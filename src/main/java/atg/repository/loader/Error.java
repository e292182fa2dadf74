package atg.repository.loader;

import java.io.File;

/**
 * An error met while a job loaded one file: the file, the operation and what went wrong.
 *
 * @see atg.repository.loader.ErrorList
 */
public interface Error
{
  /** The file being loaded when the error happened */
  File getFile();

  /** The operation that failed */
  OperationType getOperation();

  /** A text telling what went wrong */
  String getMessage();

  /** The exception that caused the error, or null */
  Throwable getException();

  /** The batch the error belongs to, or null before it is added to one */
  Batch getContainer();
}
