/*
 * Enumeration of deployment log modes, with codes 0 (online) and 1 (switch); initialize registers
 * both through the inherited register.
 */
package atg.epub.project;

/** Mode of a logged deployment */
public class DeploymentLogEnumDeploymentMode extends PublishingEnum
{
  public static final DeploymentLogEnumDeploymentMode ONLINE = new DeploymentLogEnumDeploymentMode(0, "online");
  public static final DeploymentLogEnumDeploymentMode SWITCH = new DeploymentLogEnumDeploymentMode(1, "switch");

  DeploymentLogEnumDeploymentMode(int pCode, String pName) {
    super(pCode, pName);
  }

  /** Registers the values */
  public static void initialize() {
    register(ONLINE, SWITCH);
  }
}
