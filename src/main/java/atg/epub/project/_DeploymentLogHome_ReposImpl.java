/*
 * Home bound to item type deploymentLog, offering only the base home's item operations and no
 * finder of its own.
 */
package atg.epub.project;

/** The DeploymentLogHome registered by {@link EPubHomes}: items of type deploymentLog of the publishing repository */
public class _DeploymentLogHome_ReposImpl extends RepositoryHome implements DeploymentLogHome
{
  public _DeploymentLogHome_ReposImpl() {
    super("deploymentLog");
  }
}
