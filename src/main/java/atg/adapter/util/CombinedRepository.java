package atg.adapter.util;

import atg.nucleus.ServiceException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to combine multiple repositories into a single, 
 * transparent view.
 * <BR><BR>
 * Currently, the CombinedRepository does <I>not</I> provide
 * the ability to add new item-descriptors or to execute queries on the fly.
 * The Repositories and item-descriptors to be combined must all be explicitly
 * enumerated when the repository is initialized. 
 * <BR><BR>
 * <DL class="ATGList">
 * <dt><b>&lt;Service&gt;.repositories</b></dt>
 *  <dd>An array of repositories that are combined to form a single repository,
 *	as seen by clients of this class.
 *	all item-descriptor names must be globally unique.</dd>
 * </DL>
 */
public class CombinedRepository
extends RepositoryImpl
{
  //-----------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/adapter/util/CombinedRepository.java#2 $$Change: 768621 $";

  //-----------------------------------
  // member variables
  //-----------------------------------

  /** Names of all item-descriptors of the aggregated repositories */
  String [] mItemDescriptorNames;

  /** Array of all repositories to be aggregated */
  Repository [] mRepositories;

  /** The repository to use for item-centric operations 
   * (i.e. cross-repository boundaries)
   * It will always be first repository configured into the service */
  MutableRepository mDefaultRepository;

  //-----------------------------------
  // methods
  //-----------------------------------

  /**
   * Returns the item with the specified ID as a RepositoryItem.
   * 
   * This calls getItem on the repository configured as the defaultRepository
   * of the CombinedRepository.
   *
   * @param pId ID of the item to get.
   *
   * @exception RepositoryException if there is an error in locating the item that
   *   matches the specified ID.
   *
   */

  @Override
  public RepositoryItem getItem(String pId)
    throws RepositoryException
  {
    // Only the default repository is searched. This is the first configured repository. An id
    // whose item-descriptor belongs to another component is not found here, so callers needing
    // those items must pass a descriptor name.
    return mDefaultRepository.getItem(pId);

  }

  //-------------------------------------

  /**
   * Returns the specified item as a RepositoryItem.
   *
   * The itemDescriptorName must be that of one of the item-descriptors 
   * configured into the CombinedRepository, otherwise an exception will
   * result.
   * 
   * @param pId ID of the item to get.
   *
   * @param pDescriptorName name of the ItemDescriptor describing the item.
   *
   * @exception RepositoryException if there is an error in locating the item that
   *   matches the specified ID, or if there is no item-descriptor configured
   *   with the name given.
   */

  public RepositoryItem getItem(String pId, String pDescriptorName)
    throws RepositoryException
  {
    // The descriptor name selects both the component repository and that component's own
    // descriptor. Names are unique across components because doStartService fails on a duplicate.
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pDescriptorName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pDescriptorName);

    // Delegates using the name the component's descriptor reports, which is also the key it was
    // stored under.
    return s.repository.getItem(pId, s.itemDescriptor.getItemDescriptorName());
  }

  //-------------------------------------

  /**
   * Returns array of items represented by <code>RepositoryItem</code> that
   * match the identifiers given.
   *
   * This calls getItems on the repository configured as the defaultRepository
   * of the CombinedRepository. If the items are mapped to secondary repositories
   * of the CombinedRepository (by their item-descriptor) they will not be
   * found.
   *
   * @param pIds Array of identifiers that identify the items desired.
   *
   * @exception RepositoryException if there is an error in locating the items that
   *   are requested based on the identifiers or if there is an error in processing
   *   this request.
   *
   */

  @Override
  public RepositoryItem [] getItems(String [] pIds)
    throws RepositoryException
  {
    // The ids are not grouped by descriptor, so all of them go to the default repository in one
    // call.
    return mDefaultRepository.getItems(pIds);

  }
    
  //-------------------------------------
  //
  // ViewMapper interface methods
  //
  //-------------------------------------
  
  /**
   * Returns the name of the view configured on the default-repository
   * that will be returned be default from getDefaultView().
   *
   */
  
  @Override
  public String getDefaultViewName()
  {
    // The combined repository has no default view of its own and reports the default repository's.
    return mDefaultRepository.getDefaultViewName();
    
  } // end of getDefaultViewName()
  
  //-----------------------------------
  
  /**
   * Enumerates the names of all the view-mappings for this
   * view-mapper.
   * The view-mapping names should be the same as ItemDescriptor names.
   *
   * @return the names of the view-mappings.
   *
   * @see #getItemDescriptorNames
   */
  
  @Override
  public String [] getViewNames() 
  {
    // View names and item-descriptor names are the same set, because each map entry pairs a
    // descriptor with the view of the same name.
    return getItemDescriptorNames();
  }

  //-------------------------------------
    
  /**
   * Returns a RepositoryView for the ItemDescriptor with the given name.
   * The view-mapping name should be the same as an ItemDescriptor name.
   *
   * @param pName the name of the view to be returned.
   *
   * @return the RepositoryView for the view-mapping name.
   * @exception RepositoryException if there is an error in locating or 
   *     reading from the view mapping information in the repository.
   */
  
  @Override
  public RepositoryView getView(String pName)
    throws RepositoryException 
  {
    // Returns the view the component repository handed out at startup, not a view built over the
    // combined repository.
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pName);
    return s.view;
 
  }

  //-------------------------------------
    
  /**
   * Returns a RepositoryView for the given repository item descriptor.
   *
   * @return the RepositoryView for that item descriptor.
   * @exception RepositoryException if there is an error in locating
   *    or reading the view mapping information from the repository.
   */
  
  @Override
  public RepositoryView getView(RepositoryItemDescriptor pDesc)
    throws RepositoryException
  {
    // Only the name is used, so a descriptor taken from a component repository resolves to the
    // same entry.
    return getView(pDesc.getItemDescriptorName());

  }
  
  //-------------------------------------
  // Repository interface methods
  //-------------------------------------
  
  /**
   * Returns an array of item descriptor names supported
   * by the Repository.
   *
   */ 
  
  @Override
  public String [] getItemDescriptorNames() 
  {
    // The array is built once from the map keys and then reused, so it reflects the map as filled
    // by doStartService. The order follows HashMap iteration, not the configured order of
    // repositories.
    if (mItemDescriptorNames == null)
    {
      mItemDescriptorNames = 
        (String [])
        mItemDescriptorMap.keySet().toArray(new String [0]);
    }
    return mItemDescriptorNames;
  }
  
  //-------------------------------------
  
  /**
   * Returns the item descriptor with the specified name.
   *
   * @exception RepositoryException if no item descriptor is found
   *
   */
  
  @Override
  public RepositoryItemDescriptor getItemDescriptor(String pName) 
    throws RepositoryException 
  {
    // Returns the component repository's own descriptor object, as stored at startup.
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pName);
    return s.itemDescriptor;
  }
    
  //-------------------------------------
  
  /**
   * Returns the given item descriptor.
   *
   * @exception RepositoryException if no item descriptor is found
   *
   */
  
  @Override
  public RepositoryItemDescriptor getItemDescriptor(RepositoryItemDescriptor pDesc)
    throws RepositoryException 
  {
    return getItemDescriptor(pDesc.getItemDescriptorName());
  }

  //-------------------------------------
  // MutableRepository interface methods
  //-------------------------------------


  /**
   * Returns the item with the specified ID as
   * a MutableRepositoryItem.
   * This method calls getItemForUpdate on the default repository.
   *
   * <BR><BR>
   * The item returned by this method can be modified.
   *
   * @param pId ID of the item to get.
   *
   * @exception RepositoryException if the requested item does not exist in
   *            the repository.
   *
   */

  public MutableRepositoryItem getItemForUpdate(String pId)
    throws RepositoryException
  {
    // Goes to the default repository only, like getItem(String).
    return mDefaultRepository.getItemForUpdate(pId);
  }

  //-------------------------------------

  /**
   * Returns the item with the specified ID and item descriptor as
   * a MutableRepositoryItem.
   *
   * <BR><BR>
   * The item returned by this method can be modified.
   *
   * @param pId ID of the item to get.
   * @param pDescriptorName the name of the item descriptor
   *
   * @exception RepositoryException if the requested item does not exist in
   *            the repository.
   *
   */

  public MutableRepositoryItem getItemForUpdate(String pId, String pDescriptorName)
    throws RepositoryException
  {
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pDescriptorName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pDescriptorName);

    // Writes by descriptor go through the component's mutable form, so the component owning this
    // descriptor must be a MutableRepository.
    return s.mutableRepository.getItemForUpdate(pId, s.itemDescriptor.getItemDescriptorName());
  }

  //-------------------------------------

  /**
   * Returns array of items represented by <code>MutableRepositoryItem</code> that
   * match the identifiers given.
   *
   * This calls getItemsForUpdate on the repository configured as the defaultRepository
   * of the CombinedRepository. If the items are mapped to secondary repositories
   * of the CombinedRepository (by their item-descriptor) they will not be
   * found.
   * <BR><BR>
   *
   * @param pIds Array of identifiers that identify the items desired.
   *
   * @exception RepositoryException if there is an error in locating the items that
   *   are requested based on the identifiers or if there is an error in processing
   *   this request.
   *
   */

  public MutableRepositoryItem [] 
  getItemsForUpdate(String [] pIds)
    throws RepositoryException
  {
    // The ids are not grouped by descriptor, so all of them go to the default repository.
    return mDefaultRepository.getItemsForUpdate(pIds);

  }

  //-------------------------------------
  
  /**
   * Returns an array of items represented by
   * <code>MutableRepositoryItem</code> that match the identifiers
   * given, and the specific item descriptor.
   *
   * <BR><BR>
   *
   * @param pIds Array of identifiers that identify the
   *              items desired.
   * @param pDescriptorName the name of the item descriptor
   *
   * @exception RepositoryException if there is an error in
   *  locating the items that are requested based on the
   *  identifiers or if there is an error in processing
   *  this request.
   */

  public MutableRepositoryItem []
   getItemsForUpdate (String [] pIds,
                      String pDescriptorName)
              throws RepositoryException
  {
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pDescriptorName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pDescriptorName);

    // Routed by descriptor name, with the same MutableRepository requirement as
    // getItemForUpdate(String, String).
    return s.mutableRepository.getItemsForUpdate(pIds, s.itemDescriptor.getItemDescriptorName());
  }

  //-------------------------------------

  /**
   * Creates a new repository item of the given type. 
   * This creates the repository item within the 
   * <p>defaultRepository</p> action and returns it.
   * <BR><BR>
   * A newly-created item is not tied to the server until it is added to the 
   * repository. 
   *
   * @param pDescriptorName The name of the item descriptor that
   *        defines the type of RepositoryItem to be created.
   *
   * @exception RepositoryException if there is an error
   *            creating the repository item
   *
   * @return a newly created <code>MutableRepositoryItem</code>
   */

  public MutableRepositoryItem createItem(String pDescriptorName)
    throws RepositoryException
  {
    // Without an id, creation always goes to the default repository, whichever component defines
    // pDescriptorName. createItem(String, String) routes by the descriptor instead.
    return mDefaultRepository.createItem(pDescriptorName);
  }
    
  //-------------------------------------

  /**
   * Creates a new repository item of the given type and id.
   * This creates the repository item within the 
   * repository pool and returns it.
   * Useful for inserting data in sequence or using
   * sequences to determine the repository item id.
   * <BR><BR>
   * A newly-created item is not tied to the server until it is added to the 
   * repository.
   *
   * @param pId The requested id that the repository item will be
   *        assigned. The repository may or may not use the
   *        requested id.
   *
   * @param pDescriptorName The name of the item descriptor that
   *        defines the type of RepositoryItem to be created.
   *
   * @exception RepositoryException if there is an error
   *            creating the repository item
   *
   * @return a newly created <code>MutableRepositoryItem</code>
   */

  public MutableRepositoryItem createItem(String pId,
                                          String pDescriptorName)
    throws RepositoryException
  {
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pDescriptorName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pDescriptorName);

    // The owning component decides whether the requested id is honoured.
    return s.mutableRepository.createItem(pId, s.itemDescriptor.getItemDescriptorName());
  }

  //-------------------------------------

  /**
   * Adds the <code>MutableRepositoryItem</code> to the repository.
   * This expects an item without a repository id.
   * If an id is specified, a new item with this id will be created. 
   * <BR><BR>
   *
   * @param pItem The item to be inserted into the repository.  
   *
   * @param pDescriptorName the name of the item descriptor used to
   *     interpret the structure of the item.
   *
   * @exception RepositoryException if there is an error adding the
   *     the item to the repository.
   *
   * @return the added <code>MutableRepositoryItem</code>
   */

  public RepositoryItem addItem(RepositoryItem pItem, 
                                String pDescriptorName)
    throws RepositoryException
  {
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pDescriptorName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pDescriptorName);

    // Routed by the descriptor name given, not by the repository the item was created in.
    return s.mutableRepository.addItem(pItem, s.itemDescriptor.getItemDescriptorName());
  }

  //-------------------------------------

  /**
   * Adds the <code>MutableRepositoryItem</code> to the repository.
   * This expects a MutableRepositoryItem with an associated repository,
   * and will add the item to that repository by calling through to its
   * addItem(pItem) method.
   * <BR><BR>
   *
   * @param pItem The item to be inserted into the repository.  
   *
   * @exception RepositoryException if there is an error adding the
   *     the item to the repository.
   *
   * @return the added <code>MutableRepositoryItem</code>
   */

  public RepositoryItem addItem(MutableRepositoryItem pItem) 
    throws RepositoryException
  {
    // Routed by the item's own repository, not by descriptor. The cast throws ClassCastException
    // unless that repository is a MutableRepository.
    MutableRepository r = (MutableRepository) pItem.getRepository();
    return r.addItem(pItem);
  }
  
  //-------------------------------------

  /**
   * Updates the specified <code>MutableRepositoryItem</code> on the 
   * repository it originated from, which must of course be one of
   * the repositories configured into the CombinedRepository.
   *
   * Updates the specified item on the Repository. Commits the
   * specified item to the repository if there is no current Transaction.
   * If there is a current Transaction, registers the
   * MutableRepositoryItem with the current Transaction, and will commit the
   * item to the repository when the Transaction is committed.
   * <BR><BR>
   *
   * @param pItem the repository item to update
   *
   * @exception RepositoryException if there is an error
   *            updating the repository item, or the origin repository
   *            is not one of the CombinedRepository's components.
   */

  public void updateItem(MutableRepositoryItem pItem)
    throws RepositoryException
  {
    MutableRepository r = (MutableRepository) pItem.getRepository();
    // Same routing as addItem(MutableRepositoryItem): the update goes to whichever repository the
    // item reports as its own.
    r.updateItem(pItem);
  }

  //-------------------------------------

  /**
   * Removes the repository item with the specified id from the 
   * repository. 
   * This method calls removeItem on the Default Repository.
   *
   * @param pId The identity of the repository item to be
   *        removed from the repository.
   *
   * @see #addItem
   *
   * @exception RepositoryException if there is an error removing
   *  the repository item with the specified repository item id from the
   *  repository.
   */

  public void removeItem(String pId)
    throws RepositoryException
  {
    // Removes from the default repository only. Items of descriptors owned by other components
    // need removeItem(String, String).
    mDefaultRepository.removeItem(pId);
  }

  //-------------------------------------

  /**
   * Removes the repository item with the specified id and descriptor from the 
   * repository. 
   *
   * @param pId The identity of the repository item to be
   *        removed from the repository.
   * @param pDescriptorName the name of the item descriptor.
   *
   * @see #addItem
   *
   * @exception RepositoryException if there is an error removing
   *  the repository item with the specified repository item id from the
   *  repository.
   */

  public void removeItem(String pId,
                         String pDescriptorName)
    throws RepositoryException
  {
    ItemDescriptorStore s = (ItemDescriptorStore) mItemDescriptorMap.get(pDescriptorName);
    if (s == null) 
      throw new RepositoryException("Unknown item-descriptor name: "+pDescriptorName);

    // Routed by descriptor name; the owning component must be a MutableRepository.
    s.mutableRepository.removeItem(pId, s.itemDescriptor.getItemDescriptorName());
  }

  //-------------------------------------
  //-------------------------------------
  // bean property accessors and such...
  //-------------------------------------
  //-------------------------------------

  /**
   * <DL class="ATGList">
   * <dt><b>&lt;Service&gt;.repositories</b></dt>
   *  <dd>An array of repositories that are combined to form a single repository,
   *	as seen by clients of this class. Order is significant, 
   *          all item-descriptor names must be globally unique.
   * The first repository will be the default repository used to fulfill
   * requests for items without explicit item-descriptor names. 
   * It must be a MutableRepository.</dd>
   * </DL>
   * @beaninfo
   *    attribute: repositories
   */
  
  public void setRepositories(Repository [] pRepositories)
  {
    // Order matters: the first entry becomes the default repository. It must be a
    // MutableRepository, or the cast throws ClassCastException when this property is set. A null
    // or empty array clears the default, and doStartService then refuses to start.
    mRepositories = pRepositories;
    if (pRepositories != null && pRepositories.length > 0)
      mDefaultRepository = (MutableRepository) pRepositories[0];
    else
      mDefaultRepository = null;
  }

  //-------------------------------------
  
  /** Array of all repositories to be aggregated */
  public Repository [] getRepositories()
  {
    return mRepositories;
  }

  //-------------------------------------

  public MutableRepository getDefaultRepository() {
    return mDefaultRepository;
  }

  //-------------------------------------
  //-------------------------------------
  // utility methods...
  //-------------------------------------
  //-------------------------------------

  /** Map containing item-descriptors and views for Repositories being
   * aggregated. Key (String) is the name of the ItemDescriptor.
   * Value at key is the ItemDescriptorStore for it in the aggregation
   */
  Map mItemDescriptorMap  = new HashMap();

  //-------------------------------------

  /**
   * Iterates through all the configured repositories and their
   * item-descriptors and views, building the central 
   * mItemDescriptorMap. Occurs as part of service startup.
   * 
   */

  @Override
  public void doStartService()
    throws ServiceException
  {
    // Every combined lookup depends on the map built below, so startup needs at least one
    // component repository.
    if ((mRepositories == null) || (mRepositories.length == 0))
      throw new ServiceException("Must be configured with at least one repository");
    try
    {
        for (int i=0; i<mRepositories.length; i++)
        {
          // Components are walked in configured order. When two share a name, the later one is
          // reported as conflicting with the earlier one.
          String [] names = mRepositories[i].getItemDescriptorNames();
          for (int j=0; j<names.length; j++)
          {
            RepositoryItemDescriptor d = mRepositories[i].getItemDescriptor(names[j]);
            RepositoryView v = mRepositories[i].getView(names[j]);

            // Each item-descriptor must have a view of the same name. A component whose view names
            // differ from its descriptor names cannot be combined.
            if ((v == null) || (d == null))
              throw new ServiceException("Mis-matching view and item-descriptor names in repository: "+mRepositories[i].getRepositoryName());

            // create a new store and try to put it into the mItemDescriptorMap
            // This will catch name-clashes between repositories
            ItemDescriptorStore s = new ItemDescriptorStore(mRepositories[i], d, v);
            // The key is the descriptor's own name. put returns the store already held under that
            // name, so a non-null result means a name clash, and startup fails.
            ItemDescriptorStore o = (ItemDescriptorStore) 
              mItemDescriptorMap.put(d.getItemDescriptorName(), s);
            if (o != null)
              throw new ServiceException("ItemDescriptor named: "+d.getItemDescriptorName()+" in repository: "+
                                         mRepositories[i].getRepositoryName()+" conflicts with one of the same name in repository" +
                                         o.repository.getRepositoryName());
          } // for view/descriptors
        } // for repositories


    } catch (RepositoryException exc)
    {
      // Repository errors while reading descriptors or views are wrapped, so startup fails with
      // the original cause attached.
      throw new ServiceException(exc);
    }
  }

  //-------------------------------------
  
}  // end of class
