package atg.epub.project;

/** The ProjectHome registered under EPublishing/bean: the same items as {@link _ProjectHome_ReposImpl} */
public class _ProjectHome_BeanImpl extends _ProjectHome_ReposImpl
{
}
