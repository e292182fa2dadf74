/*
 * Finds table mapping items by id and returns them only when their stored type makes them online
 * mappings.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/** The OnlineTableMappingHome registered by {@link EPubHomes}: tableMapping items of the publishing repository */
public class _OnlineTableMappingHome_ReposImpl extends RepositoryHome implements OnlineTableMappingHome
{
  public _OnlineTableMappingHome_ReposImpl() {
    super("tableMapping");
  }

  public OnlineTableMapping findByPrimaryKey(String pId) throws FinderException, EJBException {
    // wrap decides from the stored type, so an item of the switch type is reported as not found
    // instead of being returned.
    TableMapping mapping = TableMappingImpl.wrap(this, findItem(pId));
    if (!(mapping instanceof OnlineTableMapping))
      throw new ObjectNotFoundException("Table mapping " + pId + " is not a OnlineTableMapping");
    return (OnlineTableMapping) mapping;
  }
}
