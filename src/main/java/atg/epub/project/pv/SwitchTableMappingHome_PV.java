package atg.epub.project.pv;

import atg.epub.project.SwitchTableMapping;
import atg.epub.project.SwitchTableMappingHome;
import atg.repository.RepositoryItem;

import java.util.Collection;

/**
 * <p>
 * The pv variety remote home interface for the 
 * SwitchTableMapping EJB.
 * </p>
 *
 */
public interface SwitchTableMappingHome_PV
  extends SwitchTableMappingHome
{
  //----------------------------------------------------------------------- 
  // Overrides for javax.ejb.EJBHome
  
  public atg.epub.project.SwitchTableMapping create()
    throws javax.ejb.CreateException, javax.ejb.EJBException;
  
  /**
   * Narrows the inherited home create to return SwitchTableMapping, so callers need no cast. The
   * id becomes the primary key of the new mapping.
   */
  public atg.epub.project.SwitchTableMapping create(java.lang.String id)
    throws javax.ejb.CreateException, javax.ejb.EJBException;
  
  /**
   * Finds an existing mapping by its primary key and reports a miss through FinderException.
   * wrapRepositoryItems returns an empty Collection for an empty input, and wrapRepositoryItem
   * returns null for a null item.
   */
  public atg.epub.project.SwitchTableMapping findByPrimaryKey(java.lang.String id)
    throws javax.ejb.FinderException, javax.ejb.EJBException;

  //----------------------------------------------------------------------- 
  // Our public interface.

  /**
   * <p>
   * This method creates client views from a Collection of
   * RepositoryItems.  If the Collection is empty, the return value
   * will also be empty.  Otherwise, each RepositoryItem will be wrapped
   * with an SwitchTableMapping_PV instance and this method will return a
   * Collection of all the results.
   * </p>
   *
   * @param pRepositoryItems the Collection we want to return views on.
   *
   * @return a client view on pRepositoryItems, as described above.
   */
  Collection wrapRepositoryItems(Collection pRepositoryItems);

  /**
   * <p>
   * This method creates a client view from a RepositoryItem.  If
   * pRepositoryItem is null, then this method will return null.
   * Otherwise, we'll wrap pRepositoryItem with an
   * SwitchTableMapping_PV instance.
   * </p>
   *
   * @param pRepositoryItem the RepositoryItem we want to return a
   * view of.
   *
   * @return a client view of pRepositoryItem, as described above.
   */
  SwitchTableMapping wrapRepositoryItem(RepositoryItem pRepositoryItem);
}
