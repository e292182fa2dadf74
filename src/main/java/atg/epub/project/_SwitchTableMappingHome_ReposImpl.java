/*
 * Finds table mapping items by id and returns them only when their stored type makes them switch
 * mappings.
 */
package atg.epub.project;

import javax.ejb.EJBException;
import javax.ejb.FinderException;
import javax.ejb.ObjectNotFoundException;

/** The SwitchTableMappingHome registered by {@link EPubHomes}: tableMapping items of the publishing repository */
public class _SwitchTableMappingHome_ReposImpl extends RepositoryHome implements SwitchTableMappingHome
{
  public _SwitchTableMappingHome_ReposImpl() {
    super("tableMapping");
  }

  public SwitchTableMapping findByPrimaryKey(String pId) throws FinderException, EJBException {
    // wrap decides from the stored type, so an item of any other type is reported as not found
    // instead of being returned.
    TableMapping mapping = TableMappingImpl.wrap(this, findItem(pId));
    if (!(mapping instanceof SwitchTableMapping))
      throw new ObjectNotFoundException("Table mapping " + pId + " is not a SwitchTableMapping");
    return (SwitchTableMapping) mapping;
  }
}
