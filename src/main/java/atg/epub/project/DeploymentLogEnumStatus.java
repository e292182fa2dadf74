/*
 * Enumeration of deployment outcomes, with codes 0 (success), 1 (failure) and 2 (cancel);
 * initialize registers all three through the inherited register.
 */
package atg.epub.project;

/** Outcome of a logged deployment */
public class DeploymentLogEnumStatus extends PublishingEnum
{
  public static final DeploymentLogEnumStatus SUCCESS = new DeploymentLogEnumStatus(0, "success");
  public static final DeploymentLogEnumStatus FAILURE = new DeploymentLogEnumStatus(1, "failure");
  public static final DeploymentLogEnumStatus CANCEL = new DeploymentLogEnumStatus(2, "cancel");

  DeploymentLogEnumStatus(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(SUCCESS, FAILURE, CANCEL);
  }
}
