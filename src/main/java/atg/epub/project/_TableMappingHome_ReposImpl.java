/*
 * Finds a table mapping by id and returns it as the online or switch bean its stored type selects.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/** The TableMappingHome registered by {@link EPubHomes}: tableMapping items of the publishing repository */
public class _TableMappingHome_ReposImpl extends RepositoryHome implements TableMappingHome
{
  public _TableMappingHome_ReposImpl() {
    super("tableMapping");
  }

  public TableMapping findByPrimaryKey(String pId) throws FinderException, EJBException {
    // A null or unknown id throws ObjectNotFoundException from findItem; otherwise wrap's choice
    // of bean is returned as it is.
    TableMapping mapping = TableMappingImpl.wrap(this, findItem(pId));
    if (!(mapping instanceof TableMapping))
      throw new ObjectNotFoundException("Table mapping " + pId + " is not a TableMapping");
    return mapping;
  }
}
