package atg.epub.project;

/** The ProcessHome registered under EPublishing/bean: the same items as {@link _ProcessHome_ReposImpl} */
public class _ProcessHome_BeanImpl extends _ProcessHome_ReposImpl
{
}
