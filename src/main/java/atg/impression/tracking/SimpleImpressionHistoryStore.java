package atg.impression.tracking;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * An abstract implementation of the ImpressionHistoryStore.
 * Note that none of the method contained with this class are synchronized, users
 * of this class should take neccassary precautions in the case of multithreaded usage
 *
 */
abstract public class SimpleImpressionHistoryStore extends GenericService implements ImpressionHistoryStore
{
	/**
	 * Standard version header.
	 */
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/impression/tracking/SimpleImpressionHistoryStore.java#2 $$Change: 768621 $"; //$NON-NLS-1$
	
	/**
	 * List of impression histories
	 */
	List<ImpressionHistory> mImpressionHistoryList;
	
	/**
	 * Map Of Impression History into indexed by history.getImpression().getID()
	 */
	Map<Long, ImpressionHistory> mImpressionIdHistoryMap;
	
	/**
	 * Runs when the service starts.  Empties the cache.
	 */
	@Override
	public void doStartService() throws ServiceException {
		super.doStartService();
		// The list and map are null until this runs, so adds and lookups need the service to be
		// started.
		initialiseCache();
	}
	
	/**
	 * Flushes all ImpressionHistories and then clears the cache.
	 */
	@Override
	public void doStopService() throws ServiceException {
		// Histories are flushed first, while they still exist. flushImpressionHistories already
		// installs fresh collections, so the clears below only drop those. After stop, adds and
		// lookups fail until the service restarts.
		flushImpressionHistories();		
		mImpressionIdHistoryMap.clear();
		mImpressionIdHistoryMap = null;
		mImpressionHistoryList.clear();
		mImpressionHistoryList = null;
		super.doStopService();
	}

	/**
	 * Add an ImpressionHistory to the store
	 */
	public void addImpressionHistory(ImpressionHistory pImpressionHistory) {
		// Existing ids are not checked. Adding the same id twice leaves two list entries, while
		// the map keeps only the later one.
		mImpressionHistoryList.add(pImpressionHistory);
		mImpressionIdHistoryMap.put(pImpressionHistory.getImpression().getId(), pImpressionHistory);
	}
	
	/**
	 * Update an ImpressionHistory in the store
	 */
	public void updateImpressionHistory(ImpressionHistory pImpressionHistory) {
		Long impressionId = pImpressionHistory.getImpression().getId();
		ImpressionHistory oldRecord = mImpressionIdHistoryMap.get(impressionId);
		// An existing history for the id is kept. The passed record is stored only when the id is
		// not yet present.
		if (null == oldRecord) {
			mImpressionHistoryList.add(pImpressionHistory);
			mImpressionIdHistoryMap.put(impressionId, pImpressionHistory);
		}
	}
	
	/**
	 * Remove an ImpressionHistory from the store
	 */
	public void removeImpressionHistory(ImpressionHistory pImpressionHistory) {
		// The list drops the instance stored under the id, not the argument. An absent id removes
		// nothing from the list.
		ImpressionHistory lookupHistory = 
			mImpressionIdHistoryMap.remove(
				pImpressionHistory.getImpression().getId()
			);
		mImpressionHistoryList.remove(lookupHistory);
	}

	/**
	 * Find an Impression using the ImpressionID
	 * @param pImpressionId Id of the Impression we are looking for
	 * 
	 * @return corresponding ImpressionHistory or null if it could not be found
	 */
	public ImpressionHistory getImpressionHistory(long pImpressionId) {
		// The long is boxed to Long to match the map keys. Returns null when the id is absent.
		ImpressionHistory record = mImpressionIdHistoryMap.get(pImpressionId);
		return record;
	}
	
	/**
	 * Find all Impression histories in the store that a match the object
	 * 
	 * @param pObject The object used within a comparison to find all matching histories
	 */
	public List<ImpressionHistory> findMatchingImpressions(Object pObject) {
		// Integer.MAX_VALUE serves as no limit on the number of matches.
		return findMatchingImpressions(pObject, Integer.MAX_VALUE);
	}

	/**
	 * Find the first n matching histories
	 * 
	 * @param pObject The object used within a comparison to find all matching histories
	 * @param pMaxItems The max number of Impression History to return
	 */
	public List<ImpressionHistory>	 findMatchingImpressions(Object pObject, int pMaxItems) { 
		List <ImpressionHistory> matchList = new ArrayList<ImpressionHistory>();
		List <ImpressionHistory> currentList = mImpressionHistoryList;
		
		Iterator <ImpressionHistory> iter = currentList.iterator();
		int matchCount = 0;
		// Records are scanned in insertion order, and the scan stops at pMaxItems matches. A limit
		// of zero or less returns an empty list.
		while (iter.hasNext() && matchCount < pMaxItems ) {
			ImpressionHistory record = iter.next();
			// A failure on one record is logged and skipped, so the remaining records are still
			// scanned.
			try	{
				if(isMatch(pObject, record.getImpression())) {
					matchCount++;
					matchList.add(record);
				}
			}
			catch (Exception e)	{
				if (isLoggingWarning()) {
					logWarning("Failed to get object for impression " +  //$NON-NLS-1$
					record.getImpression());
				}
			}
		}
		return matchList;
	}

	/**
	 * Calls flushImpressionHistory on the impresssion history of all impresssions in the store
	 */
	public void flushImpressionHistories() {
		List <ImpressionHistory> listToFlush = mImpressionHistoryList;
		// Fresh collections are installed before flushing. Histories added during the flush go to
		// the new store and are not part of this batch.
		this.initialiseCache();
		Iterator<ImpressionHistory> iter = listToFlush.iterator();
		while (iter.hasNext()) {
			ImpressionHistory history = iter.next();
			flushImpressionHistory(history);
		}
	}
	
	/**
	 * Create im impression history.
	 */
	public ImpressionHistory createImpressionHistory(){
		return new ImpressionHistory();
	}
	
	/**
	 * This method can be overriden to pass an ImpressionHistory to
	 * some datastore or other service
	 */
	abstract public void flushImpressionHistory(ImpressionHistory pHistory);

	/**
	 * The number of ImpressionHistory records in the store
	 */
	public int getSize() {
		// This counts list entries, which can exceed the number of distinct ids after duplicate
		// adds.
		return mImpressionHistoryList.size();
	}
	
	/**
	 * Empties the Impression cache
	 */
	public void initialiseCache() {
		// The collections are replaced rather than cleared, so a list captured earlier keeps its
		// contents.
		mImpressionHistoryList = new ArrayList<ImpressionHistory>();
		mImpressionIdHistoryMap = new HashMap<Long, ImpressionHistory>();
	}
	
	/**
	 * Compares the object stored in the ImpressionHistory to a supplied object
	 * @param pObject Object to compare
	 * @param pImpression Impression to compare, if impression is null no match is made.
	 */
	protected boolean isMatch(Object pObject, Impression pImpression) {
		try {
			// Any exception, such as one from a null pObject or a null pImpression, counts as no
			// match.
			return (pObject.equals(pImpression.getObject()));
		}
		catch (Exception e) {
			return false;
		}
	}
}
