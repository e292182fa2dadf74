/*
 * Checked exception without a message, declared by cache misses that cannot produce a value.
 */
package atg.core.exception;

/**
 * Thrown when a looked-up item (for example a cache entry) cannot be found or made.
 */
public class ItemNotFoundException extends Exception {

  public ItemNotFoundException() {
    super();
  }
}
