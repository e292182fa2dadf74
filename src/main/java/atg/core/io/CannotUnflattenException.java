/*
 * Checked exception from Flatten.unflatten, for example when a stream holds a type code that no
 * flattener has.
 */
package atg.core.io;

/**
 * Thrown when Flatten cannot rebuild an object from a stream (unknown type code or class).
 */
public class CannotUnflattenException extends Exception {

  public CannotUnflattenException() {
    super();
  }

  public CannotUnflattenException(String pMessage) {
    super(pMessage);
  }
}
