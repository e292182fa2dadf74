package atg.epub.project;

/** The PendingDeploymentHome registered by {@link EPubHomes}: items of type pendingDeployment of the publishing repository */
public class _PendingDeploymentHome_ReposImpl extends RepositoryHome implements PendingDeploymentHome
{
  public _PendingDeploymentHome_ReposImpl() {
    super("pendingDeployment");
  }
}
