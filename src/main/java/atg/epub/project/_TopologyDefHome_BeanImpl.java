package atg.epub.project;

/** The TopologyDefHome registered under EPublishing/bean: the same items as {@link _TopologyDefHome_ReposImpl} */
public class _TopologyDefHome_BeanImpl extends _TopologyDefHome_ReposImpl
{
}
