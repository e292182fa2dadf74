/*
 * Home bound to item type targetDef, offering only the base home's item operations and no finder
 * of its own.
 */
package atg.epub.project;

/** The TargetDefHome registered by {@link EPubHomes}: items of type targetDef of the publishing repository */
public class _TargetDefHome_ReposImpl extends RepositoryHome implements TargetDefHome
{
  public _TargetDefHome_ReposImpl() {
    super("targetDef");
  }
}
