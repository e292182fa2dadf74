package atg.epub.project;

/** The ProcessTaskInfoHome registered under EPublishing/bean: the same items as {@link _ProcessTaskInfoHome_ReposImpl} */
public class _ProcessTaskInfoHome_BeanImpl extends _ProcessTaskInfoHome_ReposImpl
{
}
