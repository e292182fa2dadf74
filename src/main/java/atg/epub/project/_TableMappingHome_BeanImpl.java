package atg.epub.project;

/** The TableMappingHome registered under EPublishing/bean: the same items as {@link _TableMappingHome_ReposImpl} */
public class _TableMappingHome_BeanImpl extends _TableMappingHome_ReposImpl
{
}
