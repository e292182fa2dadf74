/*
 * A named line of development that the version manager keeps under a URI.
 */
package atg.versionmanager;

/** A line of development: a branch, a workspace or a snapshot. */
public interface DevelopmentLine extends ManagedElement {
  String getName();
}
