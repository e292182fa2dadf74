package atg.epub.project;

/** The SwitchTableMappingHome registered under EPublishing/bean: the same items as {@link _SwitchTableMappingHome_ReposImpl} */
public class _SwitchTableMappingHome_BeanImpl extends _SwitchTableMappingHome_ReposImpl
{
}
