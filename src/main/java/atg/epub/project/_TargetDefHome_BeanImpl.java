package atg.epub.project;

/** The TargetDefHome registered under EPublishing/bean: the same items as {@link _TargetDefHome_ReposImpl} */
public class _TargetDefHome_BeanImpl extends _TargetDefHome_ReposImpl
{
}
