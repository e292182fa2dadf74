package atg.epub.project;

/** The DeploymentLogHome registered under EPublishing/bean: the same items as {@link _DeploymentLogHome_ReposImpl} */
public class _DeploymentLogHome_BeanImpl extends _DeploymentLogHome_ReposImpl
{
}
