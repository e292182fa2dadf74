package atg.repository.loader;

import atg.nucleus.logging.ApplicationLogging;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * A job thread class.
 * 
 * 
 */
public class JobThread extends Thread {
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobThread.java#2 $$Change: 768621 $";

	static final String MY_RESOURCE_NAME = "atg.repository.loader.Resources";

	static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

	/**
	 * Thread names are this resource text followed by the thread index, so index 2 gets the text
	 * plus "2".
	 */
	static String THREAD_NAME = sResourceBundle.getString("JobThread.jobThreadName");

	// -------------------------------------
	// Member Variables
	// -------------------------------------

	JobQueue mParentQueue;

	InternalJob mJob;

	JobCallbacks mJobCallbacks;

	LoaderExceptionHandler mLoaderExceptionHandler;

	ApplicationLogging mLogger;

	/**
	 * Cleared only by JobQueue.waitForAll(true), which does so while holding mFlag.
	 */
	boolean mContinue = true;

	// -------------------------------------
	// Constructors
	// -------------------------------------
	public JobThread(JobQueue pParentQueue, int pThreadNumber, ApplicationLogging pLogger) {
		super(THREAD_NAME + pThreadNumber);

		this.mParentQueue = pParentQueue;
		this.mLogger = pLogger;
	}

	// -------------------------------------
	// Methods
	// -------------------------------------

	/**
	 * Process queue.
	 */
	public void run() {
		JobQueue.Request request = null;

		while (mContinue) {
			try {
				mParentQueue.mFlag.get();

				// mContinue is checked again after each wake, so a shutdown notifyAll ends the
				// loop without taking a request.
				while ((request == null) && mContinue) {
					try {
						// elementAt(0) on an empty Vector throws ArrayIndexOutOfBoundsException,
						// which here just means no work is available.
						request = (JobQueue.Request) mParentQueue.mQueue.elementAt(0);
						mParentQueue.mQueue.removeElementAt(0);
					} catch (ArrayIndexOutOfBoundsException aiobe) {
						request = null;
					} catch (ClassCastException cce) {
						System.err.println("Unexpected data");
						request = null;
					}

					/*
					 * If there was nothing in the vector, request would still be null. this.mConditionAvailable is the only
					 * thing standing between us and a busy loop in the OS.
					 */
					if (request == null) {
						try {
							mParentQueue.mConditionAvailable.conditionWait();
						} catch (InterruptedException ie) {
							/*
							 * not much to do. if interrupted, we're really being told to exit.
							 * 
							 * don't call notify since that may result in a retry condition.
							 */
							return;
						}
					}
				}
			} finally {
				mParentQueue.mFlag.free();
			}

			// if we get here and mContinue is false, then the JobQueue is really
			// telling us to return.
			if (!mContinue) {
				return;
			}

			// by the time we get here, we're no longer holding mFlag. Getters and setter of
			// JobQueue's properties can be performed by other threads.
			try {
				// Runs without mFlag, so other jobs can be queued and taken while this one runs.
				request.target.runJob();
			} catch (LoaderException le) {
				if (mLogger.isLoggingError()) mLogger.logError(this.toString() + ": caught LoaderException:", le);
			} catch (RuntimeException re) {
				if (mLogger.isLoggingError()) mLogger.logError(this.toString() + ": caught RuntimeException:", re);
			}

			try {
				mParentQueue.mFlag.get();

				// Decremented before request.lock is notified, so a woken addRequestAndWait caller
				// already sees its job uncounted.
				mParentQueue.mNumJobsInQueue--;
				if (mParentQueue.mNumJobsInQueue == 0) {
					mParentQueue.mConditionEmpty.conditionSignal();
				}
			} finally {
				mParentQueue.mFlag.free();
			}

			if (request.lock != null) {
				synchronized (request.lock) {
					request.lock.notify();
				}
			}

			// Cleared so the next pass takes a fresh request instead of rerunning this one.
			request = null;
		}
	}
}
