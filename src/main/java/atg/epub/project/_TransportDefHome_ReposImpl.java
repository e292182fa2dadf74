/*
 * Serves as the TransportDefHome by handing the item type name transportDef to the RepositoryHome
 * base class.
 */
package atg.epub.project;

/** The TransportDefHome registered by {@link EPubHomes}: items of type transportDef of the publishing repository */
public class _TransportDefHome_ReposImpl extends RepositoryHome implements TransportDefHome
{
  public _TransportDefHome_ReposImpl() {
    super("transportDef");
  }
}
