package atg.service.asset;

import atg.repository.RepositoryException;
import atg.vfs.VirtualFile;
import atg.vfs.repository.RepositoryVirtualFile;

/**
 * This class wraps a virtual file (atg.vfs.VirtualFile) so that it can be treated like any other
 * asset with URI scheme.
 *
 */
public class VirtualFileAssetWrapper
  extends AssetInfoImpl 
  implements AssetWrapper
{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/service/asset/VirtualFileAssetWrapper.java#2 $$Change: 768621 $";

  /**
   * Family name used for every wrapped virtual file, repository-backed or not.
   */
  public final static String ASSET_FAMILY = "VirtualFile";
  private VirtualFile mVirtualFile = null;

  //---------------------------------------------------------------------------
  // constructors
  //---------------------------------------------------------------------------

  /**
   * Creates a new VirtualFileAssetWrapper for the specified vfile and URI
   */
  public VirtualFileAssetWrapper(VirtualFile pVirtualFile, String pURI)
  {
    super(pURI);
    // The file is not null-checked. A null file makes getDisplayName and toString throw
    // NullPointerException.
    mVirtualFile = pVirtualFile;
  }
  
  //---------------------------------------------------------------------------
  // property methods
  //---------------------------------------------------------------------------

  /**
   * Returns the underlying virtual file.
   */
  public Object getAsset()
  {
    return mVirtualFile;
  }

  /**
   * Returns the virtual file name.
   */
  public String getDisplayName()
  {
    return mVirtualFile.getName();
  }

  /**
   * Returns item descriptor name as string form type for repository virtual files,
   * otherwise returns the inherited value.
   */
  public String getType()
  {
    // Only repository-backed virtual files have an item descriptor to name. Other files use the
    // inherited type.
    if (!(mVirtualFile instanceof RepositoryVirtualFile)) {
      return super.getType();
    }
    RepositoryVirtualFile rvf = (RepositoryVirtualFile) mVirtualFile;
    try {
		return rvf.getRepositoryItem().getItemDescriptor().getItemDescriptorName();
	} catch (RepositoryException e) {
		// Rewrapped unchecked because the getter declares no checked exceptions.
		throw new RuntimeException(e);
	}
  }

  /**
   * Returns item descriptor BeanDescriptor's display name for repository virtual files,
   * otherwise returns the inherited value.
   */
  public String getTypeDisplayName()
  {
	if(mVirtualFile instanceof RepositoryVirtualFile){
		    RepositoryVirtualFile rvf = (RepositoryVirtualFile) mVirtualFile;
			try {
				// Reads the bean descriptor's display name directly, unlike
				// RepositoryAssetWrapper, which goes through AssetUtils.
				return rvf.getRepositoryItem().getItemDescriptor().getBeanDescriptor().getDisplayName();
			} catch (RepositoryException e) {
				throw new RuntimeException(e);
			}
	}
	else{
		return super.getTypeDisplayName();
	}
  }

  //---------------------------------------------------------------------------
  // other methods
  //---------------------------------------------------------------------------

  public String toString()
  {
    // Uses the file name as the display name and the file object's own string form.
    return super.toString() + " displayName: " + getDisplayName() + " asset: " + getAsset().toString();
  }

}
