package atg.epub.project;

/** The OnlineTableMappingHome registered under EPublishing/bean: the same items as {@link _OnlineTableMappingHome_ReposImpl} */
public class _OnlineTableMappingHome_BeanImpl extends _OnlineTableMappingHome_ReposImpl
{
}
