package atg.deployment.sci;

import atg.adapter.gsa.SelectiveCacheInvalidationEvent;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * This is the simplest Threshold controller. It gets one property,
 * String[] fullInvalidationRepositoryPaths. An entry with more than one "=" makes
 * the service fail to start with a ServiceException.
 * <ul>
 * <li>Repo1	- fullInvalidation for all item descriptors</li>
 * <li>Repo2=AttributeGroup</li>
 * </ul>
 * <ul>
 * <li>AttributeID	- fullInvalidation for this item descriptor</li>
 * <li>Product;Sku	- fullInvalidation for these two item descriptors</li>
 * </ul>
 *
 */
public class SimpleAgentSCIThresholdController extends GenericService implements SelectiveCacheInvalidationThresholdController {
	// ------------------------------------- PUBLIC CONSTANTS ---------------
	/** The CLASS_VERSION. */
	public static String CLASS_VERSION = "$Id: //product/Publishing/version/10.2/pws/classes.jar/src/atg/deployment/sci/SimpleAgentSCIThresholdController.java#2 $$Change: 768693 $";

	// ---------------------------------- PROPERTIES ---------------------

	/**
	 * stores repository names for which fullInvalidation is required.
	 * User can specify some item descriptors with
	 * ex. /atg/commerce/catalog=CommerceItem;CommerceItem2;CommerceItem3
	 * , for the path
	 * Otherwise, fullInvalidation for the whole repository.
	 */
	String[] mFullInvalidationRepositoryPaths;
	/**
	 * @return the fullInvalidationRepositoryPaths
	 */
	public String[] getFullInvalidationRepositoryPaths() {
		return mFullInvalidationRepositoryPaths;
	}
	/**
	 * @param pFullInvalidationRepositoryPaths the fullInvalidationRepositoryPaths to set
	 */
	public void setFullInvalidationRepositoryPaths(
			String[] pFullInvalidationRepositoryPaths) {
		mFullInvalidationRepositoryPaths = pFullInvalidationRepositoryPaths;
	}

	// repository path to item descriptor names; a null value means the whole repository
	Map<String, String[]> mFullInvalidationRepositoryMap = new HashMap<String, String[]>();

	// -------------------------------------
	/**
	 * If there are repositories to be always full invalidated, apply that to all events.
	 * @param pDeploymentID
	 * @param pEvents
	 * @return a list of updated events.
	 */
	public SelectiveCacheInvalidationEvent[] applyThreshold(String pDeploymentID, SelectiveCacheInvalidationEvent[] pEvents) {
		// With no configured paths, events pass through untouched. This checks the property array,
		// while the lookup below uses the map built at start.
		if (mFullInvalidationRepositoryPaths == null || pEvents == null)
			return pEvents;
		
		for (SelectiveCacheInvalidationEvent event:pEvents) {
			String repositoryPath = event.getRepositoryPath();
			
			// containsKey is required because a null value means the whole repository, and get
			// alone could not tell that apart from a path that is not configured.
			if (mFullInvalidationRepositoryMap.containsKey(repositoryPath)) {
				String[] itemDescriptors = mFullInvalidationRepositoryMap.get(repositoryPath);
				if (itemDescriptors != null)
					event.setFullInvalidationItemDescriptors(itemDescriptors);
				else
					event.setFullInvalidation(true);
			}
		}
		
		return pEvents;		
	}

	@Override
	public void doStartService() throws ServiceException {
		// The map is built only at start. Changing fullInvalidationRepositoryPaths afterwards does
		// not change which paths match.
		buildFullInvalidationRepositoryMap();
	}
	/**
	 * A later entry for the same path replaces an earlier one. The map is never cleared, so
	 * starting again adds to the entries already there.
	 */
	private void buildFullInvalidationRepositoryMap() throws ServiceException {
		if (mFullInvalidationRepositoryPaths == null)
			return;
		
		for (String pathString:mFullInvalidationRepositoryPaths) {
			// A null result is treated as a path with no '=' and is stored untrimmed. The other
			// branches trim the path.
			String[] tempStrings = StringUtils.splitStringAtCharacter(pathString, '=');		
			
			if (tempStrings == null) {// no item descriptors specified
				// make entry for query all
				mFullInvalidationRepositoryMap.put(pathString, null);
			}
			else if (tempStrings.length == 1) {// no item descriptors specified, include "="
				// make entry for query all
				mFullInvalidationRepositoryMap.put(tempStrings[0].trim(), null);
			}
			else if (tempStrings.length == 2) {
				// this repository has a list of item descriptors
				String repositoryPath = tempStrings[0].trim();
				// The part after '=' is split at ';' into item descriptor names, as in
				// "Repo2=Product;Sku". Those names get full invalidation instead of the whole
				// repository.
				String itemDescriptorsString = tempStrings[1].trim();
				// convert to item descriptor array
				String[] itemDescriptorNames = StringUtils.splitStringAtCharacter(itemDescriptorsString, ';');
				// store the item descriptor names for the repository path
				mFullInvalidationRepositoryMap.put(repositoryPath, itemDescriptorNames);
			}
			else {
				// something wrong
				throw new ServiceException("Property fullInvalidationRepositoryPaths is not propertly defined.");
			}
		}
	}
}
