/*
 * Checked exception from Flatten.flatten when no entry covers a value's class.
 */
package atg.core.io;

/**
 * Thrown when Flatten has no flattener for an object's class.
 */
public class CannotFlattenException extends Exception {

  public CannotFlattenException(String pMessage) {
    super(pMessage);
  }
}
