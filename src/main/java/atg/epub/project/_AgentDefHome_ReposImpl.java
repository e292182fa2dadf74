/*
 * Home bound to item type agentDef, offering only the base home's item operations and no finder of
 * its own.
 */
package atg.epub.project;

/** The AgentDefHome registered by {@link EPubHomes}: items of type agentDef of the publishing repository */
public class _AgentDefHome_ReposImpl extends RepositoryHome implements AgentDefHome
{
  public _AgentDefHome_ReposImpl() {
    super("agentDef");
  }
}
