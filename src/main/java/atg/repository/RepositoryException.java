/*
 * Checked base exception for repository failures; the four constructors pass an optional message
 * and an optional source exception straight to ContainerException.
 */
package atg.repository;

import atg.core.exception.ContainerException;

/**
 * The base exception of the repository API: any failure to find, read, create or change an item,
 * a descriptor or a view. It may hold the exception that caused it (its source exception).
 */
public class RepositoryException extends ContainerException {

  public RepositoryException() {
    super();
  }

  public RepositoryException(String pStr) {
    super(pStr);
  }

  public RepositoryException(Throwable pSourceException) {
    super(pSourceException);
  }

  public RepositoryException(String pStr, Throwable pSourceException) {
    super(pStr, pSourceException);
  }
}
