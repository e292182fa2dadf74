/*
 * A checked exception with only a message; the parser puts the failing line into it.
 */
package atg.rview;

/**
 * Thrown when a relational-view definition cannot be read or used, for instance on a syntax
 * error in a definition file.
 */
public class RelationalViewException extends Exception {
  public RelationalViewException (String pMessage) {
    super (pMessage);
  }
}
