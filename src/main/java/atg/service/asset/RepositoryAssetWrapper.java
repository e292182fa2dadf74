package atg.service.asset;

import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * This class wraps a repository item so that it can be treated like any other
 * asset with URI scheme.  Repository items have property values and a
 * parent repository, which is used as the container path when available.
 *
 */
public class RepositoryAssetWrapper
  extends AssetInfoImpl 
  implements AssetWrapper
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/asset/RepositoryAssetWrapper.java#2 $$Change: 768621 $";

  /**
   * Family name for wrapped repository items. The versioned subclass inherits this value, although
   * its getAsset returns the AssetVersion rather than the item.
   */
  public final static String ASSET_FAMILY = "RepositoryItem";
  private RepositoryItem mRepositoryItem = null;

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------

  /**
   * Creates a new RepositoryAssetWrapper for the specified item and URI
   */
  public RepositoryAssetWrapper(RepositoryItem pRepositoryItem, String pURI)
  {
    super(pURI);
    // The item is not null-checked here. A null item makes getDisplayName, getType,
    // getContainerPath and toString throw NullPointerException.
    mRepositoryItem = pRepositoryItem;
  }
  
  //---------------------------------------------------------------------------
  // property methods
  //---------------------------------------------------------------------------

  /**
   * Returns the underlying repository item.
   */
  public Object getAsset()
  {
    return mRepositoryItem;
  }

  /**
   * Returns the item displayname.
   */
  public String getDisplayName()
  {
    return mRepositoryItem.getItemDisplayName();
  }

  /**
   * Returns item descriptor name as string form type
   */
  public String getType()
  {
    try {
		return mRepositoryItem.getItemDescriptor().getItemDescriptorName();
	} catch (RepositoryException e) {
		// The getter declares no checked exceptions, so a repository failure reaches callers
		// unchecked.
		throw new RuntimeException(e);
	}
  }

  /**
   * Returns the display name of the item descriptor.
   */
  public String getTypeDisplayName()
  {
	try {
		return AssetUtils.getRepositoryItemDescriptorDisplayName(mRepositoryItem.getItemDescriptor());
	} catch (RepositoryException e) {
		throw new RuntimeException(e);
	}
  }

  /**
   * Returns the absolute name of the item's repository if it is a GenericService,
   * otherwise returns the inherited container path.
   */
  public String getContainerPath()
  {
    // Only a Nucleus GenericService has an absolute component name to act as the container path.
    // Any other repository implementation gets the inherited value.
    if (mRepositoryItem.getRepository() instanceof GenericService) {
      return ((GenericService)mRepositoryItem.getRepository()).getAbsoluteName();
    } else {
      return super.getContainerPath();
    }
  }


  //---------------------------------------------------------------------------
  // other methods
  //---------------------------------------------------------------------------

  public String toString()
  {
    // Calls getDisplayName and getAsset, so subclasses that override them change this output too.
    return super.toString() + " displayName: " + getDisplayName() + " asset: " + getAsset().toString();
  }

}
