package atg.epub.project;

/** The HistoryHome registered under EPublishing/bean: the same items as {@link _HistoryHome_ReposImpl} */
public class _HistoryHome_BeanImpl extends _HistoryHome_ReposImpl
{
}
