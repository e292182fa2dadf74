/*
 * Home bound to item type topologyDef, offering only the base home's item operations and no finder
 * of its own.
 */
package atg.epub.project;

/** The TopologyDefHome registered by {@link EPubHomes}: items of type topologyDef of the publishing repository */
public class _TopologyDefHome_ReposImpl extends RepositoryHome implements TopologyDefHome
{
  public _TopologyDefHome_ReposImpl() {
    super("topologyDef");
  }
}
