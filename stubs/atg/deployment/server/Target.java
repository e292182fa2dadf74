/* Stand-in for a target of the deployment server, which commands other machines (see the class comment). */
package atg.deployment.server;

/**
 * Stand-in for the deployment server's target (a set of agents one deployment goes to): here a
 * name only, since the in-memory {@link DeploymentServer} commands no other machine.
 */
public class Target {
  private final String mName;

  public Target(String pName) {
    mName = pName;
  }

  public String getName() {
    return mName;
  }

  /** The target's id, which is its name here. */
  public String getID() {
    return mName;
  }
}
