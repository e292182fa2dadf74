package atg.impression.tracking;

import atg.nucleus.ServiceException;
import atg.repository.RepositoryItem;
import atg.service.datacollection.DataCollectorQueue;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

/**
 *	 An implementation of the ImpressionStore that uses the user's active
 *  session to store visited impressions. The session and profile Ids of the
 *  current request are recorded when the service starts. The store is not
 *  synchronized and is meant to be accessed only by the session holding the data.
 *  The implementation maintains an internal list of all impression objects in the store
 *  to provide an order independent iteration over all impressions.
 *
 * @beaninfo 
 * description: A session based implementation of the ImpressionHistoryStore 
 * interface. This implementation is not thread safe, and can only be accesed by
 * the session holding the data. However, it does provide an mechanism to flush
 * the impression history to a DataCollectorQueue.
 *  */
 
public class SessionBasedImpressionHistoryStore extends SimpleImpressionHistoryStore 
	implements ImpressionHistoryStore
{
	
	/** Standard version header */
	public static String CLASS_VERSION = 
		"$Id: //product/DAS/version/10.2/Java/atg/impression/tracking/SessionBasedImpressionHistoryStore.java#2 $$Change: 768621 $"; //$NON-NLS-1$

	/** HTTP session ID. */
	String mSessionId;

	/** User profile ID. */
	String mProfileId;

	/** Fetched segment IDs. */
	String[] mSegmentIds;

    /** data collector queue for flushed impression histories */
  	DataCollectorQueue mFlushedImpressionQueue;
  	/**
	 * Returns flushed impression queue.  Flushed impression queue 
	 * can be used to batch flushed impression histories for crumbtrail
	 * event generation. 
	 * @return the flushed impression queue
	 */
	public DataCollectorQueue getFlushedImpressionQueue() {
		return mFlushedImpressionQueue;
	}

	/**
	 * Sets flush impression batch queue.  Flushed impression queue 
	 * can be used to batch flushed impression histories for crumbtrail
	 * event generation.
	 * @param pQueue
	 */
	public void setFlushedImpressionQueue(DataCollectorQueue pQueue) {
		mFlushedImpressionQueue = pQueue;
	}

    /**
     * The session has been started and the impression tracker is being notified to initialize
     * itself with data from the current request if necessary.<p>
     */
	@Override
	public void doStartService()
		throws ServiceException
	{
		// The base class replaces the list and map with empty ones before the ids are read, so a
		// restarted store begins with no histories.
		super.doStartService();	
	
		// The id is reset to null when there is no profile, so an id from an earlier start does
		// not carry over.
		RepositoryItem profile = ServletUtil.getCurrentUserProfile();
		if (null != profile) {
			mProfileId = profile.getRepositoryId();
		} else {
			mProfileId = null;
		}

		DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
		// Without a current request the session id keeps whatever value it already had.
		if (null != request) {
			mSessionId = request.getSession().getId();
		}

		if (isLoggingDebug()) {
			logDebug("Profile ID is " + mProfileId); //$NON-NLS-1$
			logDebug("Session ID is " + mSessionId); //$NON-NLS-1$
		}
	}

	
	/**
	 *  Overriden method that adds the impression history to the flushed impression queue
	 */
	@Override
	public void flushImpressionHistory(
		ImpressionHistory pHistory
	) {
		// This is called once per history by flushImpressionHistories, including on service stop.
		// The queue property must be set before any flush, since it is used directly.
		getFlushedImpressionQueue().addDataItem(pHistory);
	}

}
