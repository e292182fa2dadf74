/*
 * Home bound to the same project item type as the project home, offering only the base home's item
 * operations.
 */
package atg.epub.project;

/** The ReadOnlyProjectHome registered by {@link EPubHomes}: items of type project of the publishing repository */
public class _ReadOnlyProjectHome_ReposImpl extends RepositoryHome implements ReadOnlyProjectHome
{
  public _ReadOnlyProjectHome_ReposImpl() {
    super("project");
  }
}
