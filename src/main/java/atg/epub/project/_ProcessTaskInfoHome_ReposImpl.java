/*
 * Home bound to item type processTaskInfo, offering only the base home's item operations and no
 * finder of its own.
 */
package atg.epub.project;

/** The ProcessTaskInfoHome registered by {@link EPubHomes}: items of type processTaskInfo of the publishing repository */
public class _ProcessTaskInfoHome_ReposImpl extends RepositoryHome implements ProcessTaskInfoHome
{
  public _ProcessTaskInfoHome_ReposImpl() {
    super("processTaskInfo");
  }
}
