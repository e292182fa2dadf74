package atg.deployment.adapter;

import atg.deployment.common.AffectedAsset;
import atg.deployment.common.ContainerType;
import atg.deployment.common.DeploymentException;
import atg.deployment.common.DeploymentMetaData;
import atg.deployment.common.DeploymentOperationType;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Default implementation of DeploymentMetaData. Used to track the changes done
 * by their respective operation types. The user code will then be able to get
 * this information to use as they wish in the end. This object does not point
 * back to the deployment.
 */
public class DeploymentMetaDataImpl implements DeploymentMetaData {
	
	  public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/adapter/DeploymentMetaDataImpl.java#2 $$Change: 768693 $";

	/**
	 * Each operation, and also "all", keeps two views of the same assets: container path to type
	 * to assets, and container path to assets. addToMap fills the operation's two maps and the two
	 * "all" maps with one shared AffectedAssetImpl per call.
	 */
	Map<String, Map<String, Collection<AffectedAsset>>> mAddContainerKeyedMapOfMap = new HashMap<String, Map<String, Collection<AffectedAsset>>>();
	Map<String, Collection<AffectedAsset>> mAddContainerKeyedMapOfCollection = new HashMap<String, Collection<AffectedAsset>>();
	
	Map<String, Map<String, Collection<AffectedAsset>>> mUpdateContainerKeyedMapOfMap = new HashMap<String, Map<String, Collection<AffectedAsset>>>();
	Map<String, Collection<AffectedAsset>> mUpdateContainerKeyedMapOfCollection = new HashMap<String, Collection<AffectedAsset>>();
	
	Map<String, Map<String, Collection<AffectedAsset>>> mDeleteContainerKeyedMapOfMap = new HashMap<String, Map<String, Collection<AffectedAsset>>>();
	Map<String, Collection<AffectedAsset>> mDeleteContainerKeyedMapOfCollection = new HashMap<String, Collection<AffectedAsset>>();
	
	Map<String, Map<String, Collection<AffectedAsset>>> mAllContainerKeyedMapOfMap = new HashMap<String, Map<String, Collection<AffectedAsset>>>();
	Map<String, Collection<AffectedAsset>> mAllContainerKeyedMapOfCollection = new HashMap<String, Collection<AffectedAsset>>();
	
	/**
	 * Container paths are split by container type. A container of any other type appears in the
	 * asset maps but in neither of these sets.
	 */
	Set<String> mAffectedRepositories = new HashSet<String>();
	Set<String> mAffectedFileSystems = new HashSet<String>();


	/**
	 * Will return Collection of String names for repository containers that had
	 * items which will be affected by the deployment.
	 *
	 * @return Collection of container path Strings
	 * @throws DeploymentException
	 */
	public Collection<String> getAffectedRepositoryContainers() throws DeploymentException
	{
		// This is a read-only view of the live set, so paths added later show up through it.
		return Collections.unmodifiableCollection(mAffectedRepositories);
	}
	
	/**
	 * Will return Collection of String names for file system containers that had
	 * items that will be affected by the deployment.
	 * 
	 * @return Collection of container path Strings
	 * @throws DeploymentException
	 */
	public Collection<String> getAffectedFileContainers() throws DeploymentException
	{
		return Collections.unmodifiableCollection(mAffectedFileSystems);
	}
	
	/**
	 * Get Collection of AffectedAsset beans when this is asked for a specific
	 * container path.
	 * 
	 * @param pContainerPath container path affected
	 * @return Collection of AffectedAsset beans for this container
	 * @throws DeploymentException thrown by implementing exception
	 */
	public Collection<AffectedAsset> getAffectedAssets(String pContainerPath) throws DeploymentException
	{
		// Unlike the other lookups, this returns the internal set itself, which is writable. It
		// returns null for an unknown container.
		return mAllContainerKeyedMapOfCollection.get(pContainerPath);
	}
	
	/**
	 * Get the Collection of AssetTypes (types/models/beans) affected by the deployment. 
	 *
	 * @return Collection of String types affected
	 * @throws DeploymentException
	 */
	public Collection<String> getAffectedTypes(String pContainerPath) throws DeploymentException {
			Map<String, Collection<AffectedAsset>> typeMap = mAllContainerKeyedMapOfMap.get(pContainerPath);
			if(typeMap != null){
				return Collections.unmodifiableSet(typeMap.keySet());
			}
			
			// An unknown container yields a new writable empty set. A known container yields a
			// read-only view of its type names.
			return new HashSet<String>();
	}
	
	/**
	 * Get a Collection of AffectedAsset beans for the specific type name with the
	 * given container path.
	 * 
	 * @param pContainerPath container path affected
	 * @param pAssetTypeName type of assets desired
	 * @return Collection of AffectedAsset beans for container and type
	 * @throws DeploymentException thrown by implementing exception
	 */
	public Collection<AffectedAsset> getAffectedAssets(String pContainerPath, String pAssetTypeName) throws DeploymentException
	{
		Map<String, Collection<AffectedAsset>> typeMap = mAllContainerKeyedMapOfMap.get(pContainerPath);
		if(null != typeMap){
			Collection<AffectedAsset> assets = typeMap.get(pAssetTypeName);
			if(null != assets){
				return Collections.unmodifiableCollection(assets);
			} else {
				return Collections.emptySet();
			}			
		} else {
			return Collections.emptySet();
		}
	}
	
	/**
	 * Will return a Collection of container path mapped to a Collection of beans
	 * containing the assets affected by the requested operation.
	 * 
	 * @param pOperationType Enumeration representing the operation type
	 * @return Map mapping container path to AffectedAsset beans associated
	 *         with that container affected by the given operation
	 */
	public Map<String, Collection<AffectedAsset>> getAffectedAssets(DeploymentOperationType pOperationType) throws DeploymentException
	{
		// A null operation type throws NullPointerException. An operation other than ADD, UPDATE
		// or DELETE gets a new empty map.
		switch (pOperationType) {
			// The view wraps whichever map the field holds at call time. After reverse() swaps the
			// fields, an ADD view taken earlier shows the former DELETE entries.
			case ADD: return Collections.unmodifiableMap(mAddContainerKeyedMapOfCollection); 
			case UPDATE: return Collections.unmodifiableMap(mUpdateContainerKeyedMapOfCollection); 
			case DELETE: return Collections.unmodifiableMap(mDeleteContainerKeyedMapOfCollection); 
			default: return new HashMap<String, Collection<AffectedAsset>>();
		}
	}
	
	/**
	 * Get all the affected assets in the entire deployment bundle, regardless of
	 * operation type.
	 * 
	 * @return Collection of all assets being touched
	 * @throws DeploymentException thrown by implementing exception
	 */
	public Map<String, Collection<AffectedAsset>> getAllAffectedAssets() throws DeploymentException
	{
		return Collections.unmodifiableMap(mAllContainerKeyedMapOfCollection);
	}
	
	/**
	 * Boolean to determine if this container has any assets affected in 
	 * any operation type.
	 *
	 * @param pContainerPath String container name to check
	 * @return boolean true if affected
	 * @throws DeploymentException
	 */
	public boolean wasAffected(String pContainerPath) throws DeploymentException
	{
		Map<String, Collection<AffectedAsset>> typeToAssetMap = mAllContainerKeyedMapOfMap.get(pContainerPath);
		return (typeToAssetMap != null && !typeToAssetMap.isEmpty());
	}

	/**
	 * Boolean to determine if this container has any assets of the
	 * given type affected in no regard to operation.
	 *
	 * @param pContainerPath String container name to check
	 * @param pAssetTypeName String type of asset desired
	 * @return boolean true if affected with these constraints
	 * @throws DeploymentException
	 */
	public boolean wasAffected(String pContainerPath, String pAssetTypeName) throws DeploymentException
	{
		Map<String, Collection<AffectedAsset>> typeToAssetMap = mAllContainerKeyedMapOfMap.get(pContainerPath);
		if(null != typeToAssetMap){
			Collection<AffectedAsset> collection = typeToAssetMap.get(pAssetTypeName);
			if(collection != null && ! collection.isEmpty()){
				return true;
			}
		}
		
		return false;
	}
		
	/**
	 * Boolean to determine if this container has any instance of this
	 * type in the 'add' collection. The identifier is not checked.
	 *
	 * @param pContainerPath String container name to check
	 * @param pAssetTypeName String model name of asset
	 * @param pIdentifier String identifier of asset
	 * @return boolean true if affected with these constraints
	 * @throws DeploymentException
	 */
	public boolean wasAffected(String pContainerPath, String pAssetTypeName, String pIdentifier) throws DeploymentException
	{
		// This looks only at the ADD bucket, so after reverse() it reports what was recorded as
		// DELETE.
		Map<String, Collection<AffectedAsset>> map = mAddContainerKeyedMapOfMap.get(pContainerPath);
		if (null == map) return false;
		Collection<AffectedAsset> collection = map.get(pAssetTypeName);
		return (collection != null && ! collection.isEmpty()); 
	}
	
	/**
	 * Record an affected asset for the given container and operation type.
	 * 
	 * @param pContainerPath
	 * @param pContainerType
	 * @param pAssetTypeName
	 * @param pIdentifier
	 * @param pOperationType
	 */
	public void addAffectedAsset(String pContainerPath, ContainerType pContainerType, String pAssetTypeName, String pIdentifier, DeploymentOperationType pOperationType){
		// A null operation type throws NullPointerException. Any value other than ADD, UPDATE or
		// DELETE records nothing.
		switch (pOperationType) {
			case ADD: addToMap(pContainerPath, pContainerType, pAssetTypeName, pIdentifier, DeploymentOperationType.ADD); break;
			case UPDATE: addToMap(pContainerPath, pContainerType, pAssetTypeName, pIdentifier, DeploymentOperationType.UPDATE);break;
			case DELETE: addToMap(pContainerPath, pContainerType, pAssetTypeName, pIdentifier, DeploymentOperationType.DELETE);break;
		}
	}
	
	private void addToMap(String pContainerPath, ContainerType pContainerType, String pAssetTypeName, String pID, DeploymentOperationType pOperation) {
		// The same instance goes into all four collections, so a later setOperation on it is seen
		// everywhere.
		AffectedAssetImpl assetImpl = new AffectedAssetImpl(pContainerPath, pContainerType, pAssetTypeName, pID, pOperation);		
		
		// A null container type throws here, before any map is changed.
		switch(pContainerType){		
			case REPOSITORY: {
				mAffectedRepositories.add(pContainerPath);
				break;
			}
			case FILE_SYSTEM: {
				mAffectedFileSystems.add(pContainerPath);
				break;
			}
		}
		
		// Hash sets drop duplicates by equals over all five fields. The same asset recorded twice
		// as UPDATE is kept once, but the same asset recorded once as ADD and once as UPDATE
		// appears twice in this collection.
		Collection<AffectedAsset> coll = mAllContainerKeyedMapOfCollection.get(pContainerPath);
		if (coll == null) {
			coll = new HashSet<AffectedAsset>();
			mAllContainerKeyedMapOfCollection.put(pContainerPath, coll);
		} 
		coll.add(assetImpl);
		
		// This stays null only for other operations, which addAffectedAsset never passes.
		Map<String, Map<String, Collection<AffectedAsset>>> operationMap = null;
		switch(pOperation){
			case ADD: {
				operationMap = mAddContainerKeyedMapOfMap;
				break;
			}
			case UPDATE: {
				operationMap = mUpdateContainerKeyedMapOfMap;
				break;
			}
			case DELETE: {
				operationMap = mDeleteContainerKeyedMapOfMap;
				break;
			}
		}
		
		Map<String, Collection<AffectedAsset>> typeToAssetMap = operationMap.get(pContainerPath);
		if(typeToAssetMap == null){
			typeToAssetMap = new HashMap<String, Collection<AffectedAsset>>();
			operationMap.put(pContainerPath, typeToAssetMap);
		}
		Collection<AffectedAsset> assets = typeToAssetMap.get(pAssetTypeName);
		if(assets == null){
			assets = new HashSet<AffectedAsset>();
			typeToAssetMap.put(pAssetTypeName, assets);
		}
		assets.add(assetImpl);
		
		
		Map<String, Collection<AffectedAsset>> operationMapOfCollection = null;
		switch(pOperation){
			case ADD: {
				operationMapOfCollection = mAddContainerKeyedMapOfCollection;
				break;
			}
			case UPDATE: {
				operationMapOfCollection = mUpdateContainerKeyedMapOfCollection;
				break;
			}
			case DELETE: {
				operationMapOfCollection = mDeleteContainerKeyedMapOfCollection;
				break;
			}
		}
		
		coll = operationMapOfCollection.get(pContainerPath);
		if (coll == null) {
			coll = new HashSet<AffectedAsset>();
			operationMapOfCollection.put(pContainerPath, coll);
		}
		coll.add(assetImpl);
		
		Map<String, Collection<AffectedAsset>> allTypeToAssetMap = mAllContainerKeyedMapOfMap.get(pContainerPath);
		if(allTypeToAssetMap == null){
			allTypeToAssetMap = new HashMap<String, Collection<AffectedAsset>>();
			mAllContainerKeyedMapOfMap.put(pContainerPath, allTypeToAssetMap);
		}
		Collection<AffectedAsset> allAssets = allTypeToAssetMap.get(pAssetTypeName);
		if(allAssets == null){
			allAssets = new HashSet<AffectedAsset>();
			allTypeToAssetMap.put(pAssetTypeName, allAssets);
		}
		allAssets.add(assetImpl);
		
	}

	/**
	 * Will take the existing AffectedAsset information and reverse it so that 
	 * deletes are now considered added, and added deletes.
	 */
	@SuppressWarnings("unchecked")
	public void reverse() {
		// Operations are flipped first. Because the instances are shared, the type-keyed maps and
		// the "all" maps see the change too. UPDATE entries are left alone.
		reverseOperations(mAddContainerKeyedMapOfCollection);
		reverseOperations(mDeleteContainerKeyedMapOfCollection);
		
		// The fields are swapped next, so each bucket again matches its members' operation.
		// Calling reverse twice restores the original state, and the affected container sets are
		// never changed.
		Map<String, Map<String, Collection<AffectedAsset>>> tempAddMap = mAddContainerKeyedMapOfMap;
		Map<String, Map<String, Collection<AffectedAsset>>> tempDeleteMap = mDeleteContainerKeyedMapOfMap;
		mAddContainerKeyedMapOfMap = tempDeleteMap;
		mDeleteContainerKeyedMapOfMap = tempAddMap;
		
		Map<String, Collection<AffectedAsset>> tempAddMapColl = mAddContainerKeyedMapOfCollection;
		Map<String, Collection<AffectedAsset>> tempDeleteMapColl = mDeleteContainerKeyedMapOfCollection;
		
		mAddContainerKeyedMapOfCollection = tempDeleteMapColl;
		mDeleteContainerKeyedMapOfCollection = tempAddMapColl;
	}
	
	private void reverseOperations(Map<String, Collection<AffectedAsset>> pContainerKeyedMapOfCollection) {
		Iterator<String> i = pContainerKeyedMapOfCollection.keySet().iterator();
		while (i.hasNext()) {
			String container = i.next();
			Collection<AffectedAsset> c = pContainerKeyedMapOfCollection.get(container);
			// A missing collection is treated as empty.
			if (c == null) c = Collections.EMPTY_LIST;
			Iterator<AffectedAsset> j = c.iterator();
			while (j.hasNext()) {
				Object obj = j.next();
				if (obj instanceof AffectedAssetImpl) {
					AffectedAssetImpl affected = (AffectedAssetImpl)obj;
					DeploymentOperationType type = affected.getOperation();
					// A null operation throws NullPointerException. Operations other than ADD and
					// DELETE are left as they are.
					switch (type) {
						case ADD:{
							affected.setOperation(DeploymentOperationType.DELETE); 	
							break;
						}
						case DELETE: {
							affected.setOperation(DeploymentOperationType.ADD); 
							break;
						}
					}
				} else {
					// Only an AffectedAssetImpl can have its operation changed, so any other
					// element aborts the reversal partway. Earlier elements stay flipped and the
					// fields stay unswapped.
					throw new RuntimeException("Unsuported AffectedAsset implementation: " +
							obj.getClass());
				}
			}
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return "DeploymentMetaDataImpl [mAllContainerKeyedMapOfMap=" + mAllContainerKeyedMapOfMap + "]";
	}

}
