/*
 * Unchecked exception that carries only a message, with no cause attached, to report a failed
 * merge.
 */
package atg.diff;

/**
 * Thrown when two merged changes conflict and the merge mode asks for both.
 * Unchecked, because MergedChange.apply(Object) overrides Change.apply.
 */
public class MergeFailureException extends RuntimeException {

  public MergeFailureException(String pMessage) {
    super(pMessage);
  }
}
