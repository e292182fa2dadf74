package atg.epub.project;

/** The TransportDefHome registered under EPublishing/bean: the same items as {@link _TransportDefHome_ReposImpl} */
public class _TransportDefHome_BeanImpl extends _TransportDefHome_ReposImpl
{
}
