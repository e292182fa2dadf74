package atg.purge;

import atg.purge.handler.PurgeHandler;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A <code>PurgeTask</code> wraps a callable which processes a single <code>PurgeItem</code>.
 *
 * @see PurgeItem
 */
public class PurgeTask
	implements Callable<PurgeItem> {

	public static String CLASS_VERSION =
		"$Id: //product/DAS/version/10.2/Java/atg/purge/PurgeTask.java#2 $$Change: 791340 $";

	/**
	 * Constructor
	 * @param pPurgeItem The purge item
	 * @param pPurgeHandler The purge handler
	 * @param pErrorFlag The global cumulative error flag
	 * @param pStopOnError Whether to stop other tasks from executing on error
	 */
	public PurgeTask(PurgeItem pPurgeItem,
			PurgeHandler pPurgeHandler,
			AtomicBoolean pErrorFlag,
			boolean pStopOnError) {

		mPurgeItem = pPurgeItem;
		mPurgeHandler = pPurgeHandler;
		mErrorFlag = pErrorFlag;
		mStopOnError = pStopOnError;
	}

	/**
	 * The purge item
	 */
	final PurgeItem mPurgeItem;

	/**
	 * The purge handler
	 */
	final PurgeHandler mPurgeHandler;

	/**
	 * The error flag, set when an error occurs.
	 */
	final AtomicBoolean mErrorFlag;

	/**
	 * Whether to stop other tasks from executing on error.
	 */
	final boolean mStopOnError;

	/* (non-Javadoc)
	 * @see java.util.concurrent.Callable#call()
	 */
	public PurgeItem
	call()
		throws PurgeException {

		try {
			// The flag is shared by every task of one run and is checked only before handling
			// starts. A task already running when another fails still runs to completion.
			if (mStopOnError && mErrorFlag.get()) {
				// another task already failed: mark this item as stopped
				mPurgeItem.setStatus(4);
				return mPurgeItem;
			}
			// Status is promoted only from 0, so a status the handler sets itself is kept.
			mPurgeHandler.handlePurgeItem(mPurgeItem);

			// an item still in its initial status after handling is marked succeeded
			if (mPurgeItem.getStatus().equals(0))
				mPurgeItem.setStatus(1);
		}
		catch (PurgeException pe){
			// Only a PurgeException raises the flag. Runtime exceptions from the handler propagate
			// without stopping later tasks.
			mErrorFlag.set(true);	// set error flag on any error
			throw pe;
		}

		return mPurgeItem;
	}

}
