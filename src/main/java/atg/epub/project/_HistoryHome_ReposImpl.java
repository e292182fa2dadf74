/*
 * Home bound to item type history; ProjectImpl.addHistory creates its entries through createItem.
 */
package atg.epub.project;

/** The HistoryHome registered by {@link EPubHomes}: items of type history of the publishing repository */
public class _HistoryHome_ReposImpl extends RepositoryHome implements HistoryHome
{
  public _HistoryHome_ReposImpl() {
    super("history");
  }
}
