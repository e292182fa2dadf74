package atg.epub.project;

/** The PendingDeploymentHome registered under EPublishing/bean: the same items as {@link _PendingDeploymentHome_ReposImpl} */
public class _PendingDeploymentHome_BeanImpl extends _PendingDeploymentHome_ReposImpl
{
}
