/*
 * Enumeration of deployment log types, with codes 0 (incremental) and 1 (full); initialize
 * registers both through the inherited register.
 */
package atg.epub.project;

/** Type of a logged deployment */
public class DeploymentLogEnumDeploymentType extends PublishingEnum
{
  public static final DeploymentLogEnumDeploymentType INCREMENTAL = new DeploymentLogEnumDeploymentType(0, "incremental");
  public static final DeploymentLogEnumDeploymentType FULL = new DeploymentLogEnumDeploymentType(1, "full");

  DeploymentLogEnumDeploymentType(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(INCREMENTAL, FULL);
  }
}
