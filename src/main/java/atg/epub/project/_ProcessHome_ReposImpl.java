/*
 * Home of process items; findById loads the item for update and wraps it in ProcessImpl, with
 * ObjectNotFoundException for a null or unknown id.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

/** The ProcessHome registered by {@link EPubHomes}: process items of the publishing repository */
public class _ProcessHome_ReposImpl extends RepositoryHome implements ProcessHome
{
  public _ProcessHome_ReposImpl() {
    super("process");
  }

  public Process findById(String pId) throws FinderException, EJBException {
    return new ProcessImpl(this, findItem(pId));
  }
}
