package atg.epub.project;

/** The AgentDefHome registered under EPublishing/bean: the same items as {@link _AgentDefHome_ReposImpl} */
public class _AgentDefHome_BeanImpl extends _AgentDefHome_ReposImpl
{
}
