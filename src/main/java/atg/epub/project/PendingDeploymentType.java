/*
 * Defines two kinds of pending deployment, deploy (code 0) and revert (code 1), which initialize
 * hands to register.
 */
package atg.epub.project;

/** Kind of a pending deployment */
public class PendingDeploymentType extends PublishingEnum
{
  public static final PendingDeploymentType DEPLOY = new PendingDeploymentType(0, "deploy");
  public static final PendingDeploymentType REVERT = new PendingDeploymentType(1, "revert");

  /**
   * Package-private, so only classes in this package can create further kinds.
   */
  PendingDeploymentType(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(DEPLOY, REVERT);
  }
}
