package atg.epub.project;

/** The ReadOnlyProjectHome registered under EPublishing/bean: the same items as {@link _ReadOnlyProjectHome_ReposImpl} */
public class _ReadOnlyProjectHome_BeanImpl extends _ReadOnlyProjectHome_ReposImpl
{
}
