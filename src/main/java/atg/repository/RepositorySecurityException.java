/*
 * Wraps a security refusal as a RepositoryException and keeps the security exception as its cause.
 */
package atg.repository;

import atg.security.SecurityException;

/**
 * A repository operation was refused, or could not be checked, by the security of a secured
 * repository. The security exception is its source.
 */
public class RepositorySecurityException extends RepositoryException {
  public RepositorySecurityException(SecurityException pSourceException) {
    // The message is copied from the source exception, so callers see the security text directly.
    super(pSourceException.getMessage(), pSourceException);
  }
}
