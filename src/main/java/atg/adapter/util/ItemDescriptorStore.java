package atg.adapter.util;

import atg.repository.MutableRepository;
import atg.repository.Repository;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;

/**
 * This class retains the relationships between repositories, repository
 * item-descriptors and views for them.
 */
class ItemDescriptorStore
{
  //-----------------------------------
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/adapter/util/CombinedRepository.java#2 $$Change: 768621 $";

  //-----------------------------------
  // member variables
  //-----------------------------------

  /** One of the repositories being aggregated */
  Repository repository;

  /** The mutable equivalent of the above */
  MutableRepository mutableRepository;

  /** The item descriptor for this repository */
  RepositoryItemDescriptor itemDescriptor;

  /** The view for this repository */
  RepositoryView view;
  //-----------------------------------
  // methods
  //-----------------------------------

  ItemDescriptorStore(Repository pRepository,
                      RepositoryItemDescriptor pItemDescriptor,
                      RepositoryView pView)
  {
    // mutableRepository stays null when the component is not a MutableRepository. Writes routed
    // through this store rely on it being set.
    repository = pRepository;
    if (pRepository instanceof MutableRepository)
      mutableRepository = (MutableRepository) pRepository;
    itemDescriptor = pItemDescriptor;
    view = pView;
  }

}  // end of class
