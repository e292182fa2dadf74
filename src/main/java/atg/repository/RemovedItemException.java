/*
 * Unchecked, so any use of an item may throw it without declaring it.
 */
package atg.repository;

/**
 * An item was used after it had been removed from its repository.
 */
public class RemovedItemException extends RuntimeException {
  public RemovedItemException(String pMessage) {
    super(pMessage);
  }
}
