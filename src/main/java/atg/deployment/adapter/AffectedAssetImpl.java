package atg.deployment.adapter;

import atg.deployment.common.AffectedAsset;
import atg.deployment.common.ContainerType;
import atg.deployment.common.DeploymentOperationType;

/**
 * This simple bean represents one affected asset from a deployment. That is we
 * will have a bean for every asset we move into this deployment.
 */
public class AffectedAssetImpl implements AffectedAsset {
	
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/adapter/AffectedAssetImpl.java#2 $$Change: 768693 $";

	/**
	 * No field is validated. Nulls are stored as given and treated as ordinary values by equals
	 * and hashCode.
	 */
	private String mContainerPath;
	private ContainerType mContainerType;
	private String mID;
	private DeploymentOperationType mOperation;
	private String mAssetType;
	
	/**
	 * Construct a new affected asset bean representation.
	 * 
	 * @param pContainerPath container it resides in
	 * @param pContainerType type of the container
	 * @param pAssetType asset type of the asset
	 * @param pID unique identifier within container
	 * @param pOperation operation type
	 */
	public AffectedAssetImpl(String pContainerPath, ContainerType pContainerType, String pAssetType, String pID, DeploymentOperationType pOperation) {
		// After construction only the operation can change, through setOperation.
		mContainerPath = pContainerPath;
		mContainerType = pContainerType;
		mAssetType = pAssetType;
		mID = pID;
		mOperation = pOperation;
	}

	/**
	 * Get the container this asset is associated with.
	 * 
	 * @return container this asset is associated with
	 */
	public String getContainerPath() { return mContainerPath; }
	
	/**
	 * Return the type of container we're dealing with
	 * @return container type
	 */
	public ContainerType getContainerType() {
		return mContainerType;
	}
	
	/**
	 * Get the assets unique identifier within its container, repository id for
	 * example.
	 * 
	 * @return identifier of the asset
	 */
	public String getIdentifier() { return mID; }
	
	/**
	 * Get the operation type for this asset, Add, Update, etc.
	 * 
	 * @return operation type
	 */
	public DeploymentOperationType getOperation() { return mOperation; }
	
	/**
	 * Set the DeploymentOperationType of this asset.
	 * 
	 * @param pOperation operation type
	 */
	public void setOperation(DeploymentOperationType pOperation) { mOperation = pOperation; }
	
	/**
	 * Return the AssetType/Model of this asset.
	 * 
	 * @return asset type
	 */
	public String getAssetType() {
		return mAssetType;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// All five fields take part, including the mutable operation, so setOperation changes the
		// hash of an existing instance. With every field null the result is 31^5 = 28629151.
		// Larger values wrap around in int arithmetic.
		final int prime = 31;
		int result = 1;
		// A null field contributes 0, which matches equals, where two nulls compare equal.
		result = prime * result + ((mAssetType == null) ? 0 : mAssetType.hashCode());
		result = prime * result + ((mContainerPath == null) ? 0 : mContainerPath.hashCode());
		result = prime * result + ((mContainerType == null) ? 0 : mContainerType.hashCode());
		result = prime * result + ((mID == null) ? 0 : mID.hashCode());
		result = prime * result + ((mOperation == null) ? 0 : mOperation.hashCode());
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) return true;
		if (obj == null) return false;
		// This needs an exact class match, so a subclass instance never equals an
		// AffectedAssetImpl, even with the same fields.
		if (getClass() != obj.getClass()) return false;
		// Two assets that differ only in operation are not equal, so hash sets keep both.
		AffectedAssetImpl other = (AffectedAssetImpl) obj;
		if (mAssetType == null) {
			if (other.mAssetType != null) return false;
		} else if (!mAssetType.equals(other.mAssetType)) return false;
		if (mContainerPath == null) {
			if (other.mContainerPath != null) return false;
		} else if (!mContainerPath.equals(other.mContainerPath)) return false;
		if (mContainerType == null) {
			if (other.mContainerType != null) return false;
		} else if (!mContainerType.equals(other.mContainerType)) return false;
		if (mID == null) {
			if (other.mID != null) return false;
		} else if (!mID.equals(other.mID)) return false;
		if (mOperation == null) {
			if (other.mOperation != null) return false;
		} else if (!mOperation.equals(other.mOperation)) return false;
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "AffectedAssetImpl [mAssetType=" + mAssetType + ", mContainerPath=" + mContainerPath + ", mContainerType=" + mContainerType + ", mID=" + mID + ", mOperation=" + mOperation + "]";
	}
}
