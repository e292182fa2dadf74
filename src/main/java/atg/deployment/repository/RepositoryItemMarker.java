package atg.deployment.repository;

import atg.deployment.Marker;
import atg.nucleus.Nucleus;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

/**
 * This class represents a marker on the version proxy repository.
 * A marker denotes whether an item, belonging to a specified repository
 * and repository-item-descriptor, and with a specified id, was added,
 * updated or deleted, within a deployment operation. Each marker has
 * a deployment data object associated with it.
 *
 */
public class RepositoryItemMarker implements Marker {
  public static final String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/deployment/repository/RepositoryItemMarker.java#2 $$Change: 768621 $";

  /**
   * Path, descriptor name and id are set only in the constructors. hashCode() and equals() depend
   * on them, so a cached hash stays valid.
   */
  private String mRepositoryPath = null;
  private String mItemDescriptorName = null;
  private String mId = null;
  private String mFowardSourceDevelopmentLineID = null;
  private String mRollbackSourceDevelopmentLineID = null;
  private RepositoryDeploymentData mDeploymentData = null;
  private MutableRepositoryItem mMarkerItem = null;
  /**
   * -1 means "not yet set"; persist() checks for it.
   */
  private long mIndex = -1;
  /**
   * Only 0, 1 and 2 can be persisted; persist() rejects any other value, including this initial
   * -1.
   */
  private int mAction = -1;
  /**
   * 0 means "not computed yet". hashCode() never caches 0 as a result.
   */
  private int mHashCode = 0;

  public void setIndex(long pIndex) {
    mIndex = pIndex;
  }

  /**
   * Returns the repository item id
   */
  public String getId() {
    return mId;
  }

  /**
   * Returns the item descriptor name
   */
  public String getItemDescriptorName() {
    return mItemDescriptorName;
  }

  /**
   * Returns the Forward SourceDevelopmentLine ID 
   */
  public String getForwardSourceDevelopmentLineID() {
    return mFowardSourceDevelopmentLineID;
  }
  
  /**
   * Returns the Rollback SourceDevelopmentLine ID 
   */
  public String getRollbackSourceDevelopmentLineID() {
    return mRollbackSourceDevelopmentLineID;
  }

  /**
   * Returns the deployment data object
   */
  public RepositoryDeploymentData getDeploymentData() {
    return mDeploymentData;
  }

  /**
   * Returns the absolute path for the originating repository
   */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  /**
   * Returns the deployment action (0 = add, 1 = update, 2 = delete)
   */
  public int getAction() {
    return mAction;
  }

  /**
   * Constructs a marker
   */
  public RepositoryItemMarker(String pRepositoryPath, String pItemDescriptorName,
                            String pId, int pAction, RepositoryDeploymentData pDeploymentData) {

    mRepositoryPath = pRepositoryPath;
    mItemDescriptorName = pItemDescriptorName;
    mId = pId;
    mAction = pAction;
    mDeploymentData = pDeploymentData;
  }

  /**
   * Unlike the other constructor, this one also records the development line ids. With the other
   * constructor they stay null, and persist() writes null for both.
   */
  public RepositoryItemMarker(String pRepositoryPath, String pItemDescriptorName,
          String pId, String pForwardSourceDevelopmentLineID, String pRollbackSourceDevelopmentLineID,  int pAction, RepositoryDeploymentData pDeploymentData) {

	mRepositoryPath = pRepositoryPath;
	mItemDescriptorName = pItemDescriptorName;
	mId = pId;
	mFowardSourceDevelopmentLineID = pForwardSourceDevelopmentLineID;
	mRollbackSourceDevelopmentLineID = pRollbackSourceDevelopmentLineID;
	mAction = pAction;
	mDeploymentData = pDeploymentData;
  }

  /**
   * Retrieves the Repository Item corresponding to the originating Repository.
   * Given the path to the repository, this method return the item with the 
   * specified id and item-descriptor, by calling the appropriate public methods
   * of the repository.
   * @return null, if cannot find the repository or if the item does not exist
   * in the repository
   */
  public RepositoryItem getItem() throws RepositoryException {
    // Resolved through the global Nucleus on every call. A path that does not resolve gives null
    // rather than an exception.
    Repository r = (Repository)Nucleus.getGlobalNucleus().resolveName(getRepositoryPath());
    if (r == null)
      return null;
    return r.getItem(getId(), getItemDescriptorName());
  }

  /**
   * Creates a marker item in the version proxy repository passed in
   * and adds it.
   * 
   * The deployment-id of this marker item is the repository-id of the
   * passed in deployment item.
   * 
   * Sets the values for the following properties of the marker item:
   *   i)    item-descriptor-name
   *   ii)   item-id
   *   iii)  forward and rollback source development line ids
   *   iv)   the deployment-data object (marker-item.deployment-data)
   *   v)    status, marks the marker as being pending
   *   vi)   index
   *   vii)  the deployment-id of the deployment item
   *   viii) action
   * 
   */
  public void persist(MutableRepository pRepository, RepositoryItem pDeploymentItem)
                     throws RepositoryException{
    if (pRepository == null)
      throw new IllegalArgumentException(RepositoryDeploymentResources.getString("RepositoryItemMarker.RepositoryCannotBeNull"));

    // The index must be set with setIndex() before persisting, because -1 marks it as unset. As a
    // result, an index of -1 can never be persisted.
    if (mIndex == -1)
      throw new IllegalStateException(RepositoryDeploymentResources.getString("RepositoryItemMarker.MarkerCanBePersistedAfterIndexSet"));

    // Only a marker item that is still transient is reused. Once one has been added and is no
    // longer transient, item stays null and persist() does nothing.
    MutableRepositoryItem item = null;
    if(mMarkerItem == null) {
        item = pRepository.createItem("repositoryMarker");
      }
    else if (mMarkerItem.isTransient())
      item = mMarkerItem;

    if (item != null) {
      item.setPropertyValue("itemDescriptorName", getItemDescriptorName());
      item.setPropertyValue("itemId", getId());
      item.setPropertyValue("forwardSourceDevelopmentLineID", getForwardSourceDevelopmentLineID());
      item.setPropertyValue("rollbackSourceDevelopmentLineID", getRollbackSourceDevelopmentLineID());

      // A deployment data object is required here; its repository item becomes the marker's
      // deploymentData.
      RepositoryItem depDataItem = getDeploymentData().getRepositoryItem();
      item.setPropertyValue("deploymentData", depDataItem);
      item.setPropertyValue("status",
                            "Pending");
      item.setPropertyValue("index", mIndex);

      item.setPropertyValue("deploymentId",
                            pDeploymentItem.getRepositoryId());

      // Any action outside 0, 1 and 2 throws after the other properties are set but before
      // addItem(). In that case mMarkerItem is not replaced.
      switch (mAction) {
        case 0 :
               item.setPropertyValue("action",
                                     "Add");
               break;
        case 1 :
                item.setPropertyValue("action",
                                      "Update");
                break;
        case 2 :
                item.setPropertyValue("action",
                                      "Delete");
                break;
        default:
                throw new IllegalArgumentException(RepositoryDeploymentResources.getString("RepositoryItemMarker.InvalidActionValueForItemMarker"));
      }

      // Keeping the added item makes later persist() calls reuse it while it is transient and skip
      // it otherwise.
      mMarkerItem = (MutableRepositoryItem)pRepository.addItem(item);
    }
  }

  /**
   * @return the marker item
   */
  public RepositoryItem getRepositoryItem() {
    return mMarkerItem;
  }

  /**
   * Redefine the default implementation of hashCode
   */
  public int hashCode() {
    // Built from path, descriptor name and id, the same fields equals() compares; null fields are
    // skipped. A result of 0 is turned into 1 so it is not recomputed each time. For example, all
    // three fields null gives 1.
    if (mHashCode == 0) {      
      if (mRepositoryPath != null) 
        mHashCode = mRepositoryPath.hashCode();
          
      if (mItemDescriptorName != null)                      
        mHashCode = 31*mHashCode + mItemDescriptorName.hashCode();

      if (mId != null) 
        mHashCode = 31*mHashCode + mId.hashCode();
      
      if (mHashCode == 0) 
        mHashCode = 1;                                
    }
    return mHashCode;
  }

  /**
   * Index, action, development line ids and deployment data are ignored, so markers for the same
   * item with different actions compare equal.
   */
  public boolean equals(RepositoryItemMarker pMarker) {
    if (pMarker == null) return false;
    return (objectEquals(mId, pMarker.getId()) &&
            objectEquals(mItemDescriptorName, pMarker.getItemDescriptorName()) &&
            objectEquals(mRepositoryPath, pMarker.getRepositoryPath()));
  }

  /**
   * Redefine the default implementation of equals, consistent with hashCode
   */
  public boolean equals(Object pObject) {
    return (pObject instanceof RepositoryItemMarker) && equals((RepositoryItemMarker)pObject);
  }

  /**
   * Null-safe: two nulls are equal, and one null against a non-null is not.
   */
  private boolean objectEquals(Object pOne, Object pTwo) {
    if (pOne == pTwo) return true;
    if (pOne == null && pTwo != null) return false;
    else
      if (pOne != null && pTwo == null) return false;
    return pOne.equals(pTwo);
}


  public String toString() {
    return (mRepositoryPath + "-" + mItemDescriptorName 
	    + "-" + mId  +" (" + (mMarkerItem == null ? "null" : mMarkerItem.toString()) + ")");
  }
}
