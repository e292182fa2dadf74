package atg.repository.loader;

import atg.core.util.ResourceUtils;
import atg.nucleus.logging.ApplicationLogging;

import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * <P>
 * 
 * Thread safety: This class is thread safe.
 * 
 */
public class JobQueue {
	/**
	 * Resource keys are read in static initializers, so a missing bundle or key throws when the
	 * class is first loaded, before any queue exists.
	 */
	public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/repository/loader/JobQueue.java#2 $$Change: 768621 $";

	static final String MY_RESOURCE_NAME = "atg.repository.loader.Resources";

	static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, Locale.getDefault());

	static String ILLEGAL_MONITOR_STATE_MESSAGE = sResourceBundle.getString("JobQueue.Condition.illegalMonitorStateMessage");

	/**
	 * Return the number of threads in queue
	 */
	public int getNumberOfThreadsInQueue() {
		// Read without holding mFlag, so the value may already be stale when the caller sees it.
		return mNumThreadsInQueue;
	}

	/**
	 * Return the number of jobs in queue
	 */
	public int getNumberOfJobsInQueue() {
		// Counts queued jobs and jobs a thread is still running, because the count drops only
		// after runJob returns or a job is cancelled.
		return mNumJobsInQueue;
	}

	// -------------------------------------
	// member variables
	// -------------------------------------

	// a Vector that we will treat as a FIFO queue
	Vector mQueue;

	/**
	 * Both conditions share mFlag, so a thread holding mFlag may signal either one. A thread
	 * waiting on either releases mFlag fully while it sleeps.
	 */
	Condition mConditionAvailable;

	Condition mConditionEmpty;

	int mNumJobsInQueue = 0;

	int mNumThreadsInQueue;

	Flag mFlag;

	JobThread[] poolThreads;

	boolean mQueueShutdown;

	ApplicationLogging mLogger;

	// -------------------------------------
	// constructor
	// -------------------------------------

	/**
	 * Constructor
	 * 
	 * @param pNumThreadsInQueue Number of threads in job queue
	 * @param pLogger Application logging instance
	 */
	public JobQueue(int pNumThreadsInQueue, ApplicationLogging pLogger) {
		mQueueShutdown = false;
		mLogger = pLogger;
		mNumThreadsInQueue = pNumThreadsInQueue;

		// create Flag and Conditions objects
		this.mFlag = new Flag();
		this.mConditionAvailable = new Condition(this.mFlag);
		this.mConditionEmpty = new Condition(this.mFlag);

		mQueue = new Vector();
		// A negative count throws NegativeArraySizeException here, before any thread is started.
		// Zero creates no worker threads.
		poolThreads = new JobThread[pNumThreadsInQueue];

		if (mLogger.isLoggingDebug()) mLogger.logDebug("job queue starting " + pNumThreadsInQueue + " thread(s).");

		// start and ensure that the JobQueue is in an immediately usable state when the
		// constructor returns
		for (int i = 0; i < pNumThreadsInQueue; i++) {
			poolThreads[i] = new JobThread(this, i, mLogger);
			poolThreads[i].start();
			if (mLogger.isLoggingDebug()) mLogger.logDebug("job queue started thread[" + i + "]");
		}
	}

	/**
	 * @param target
	 * 
	 * Adds a Jobrequest to the end of the queue.
	 */
	public void addRequest(InternalJob target) {
		add(target, null);
	}

	/**
	 * waits for completion of current job.
	 */
	public void addRequestAndWait(InternalJob target) throws InterruptedException {

		// A fresh lock per call, so each caller is woken only by the thread that ran its own job.
		Object lock = new Object();

		// no need to sync on this.mFlag because the notify is done by JobThread.run()
		synchronized (lock) {
			// add runs while this thread holds lock. The worker's synchronized notify cannot run
			// until wait() has released it, so the wakeup cannot be missed.
			add(target, lock);
			lock.wait();
		}
	}

	private void add(InternalJob target, Object lock) {
		// sync on this.mFlag protect updates to mQueue, mNumJobsInQueue, mQueueShutdown.
		try {
			this.mFlag.get();

			// After shutdown only a warning is logged. The request is still appended and counted.
			if (this.mQueueShutdown) {
				if (mLogger.isLoggingWarning()) {
					String msg = ResourceUtils.getMsgResource("JobQueue.queueIsShutdown", MY_RESOURCE_NAME, sResourceBundle);
					mLogger.logWarning(msg);
				}
			}

			mQueue.addElement(new Request(target, lock));
			// Incremented with the append under mFlag, so waitForAll cannot see zero while this
			// job is queued.
			mNumJobsInQueue++;
			// Wakes one idle thread. If none is waiting, the request stays in mQueue for the next
			// thread that checks the queue.
			this.mConditionAvailable.conditionSignal();
		} finally {
			this.mFlag.free();
		}
	}

	/**
	 * Wait for all current job to completed. If terminate argument set to true the threads in the pool are terminated.
	 */
	public void waitForAll(boolean terminate) throws InterruptedException {
		try {
			this.mFlag.get();
			// Loops because conditionWait can return on a timeout or on a signal sent while the
			// count is still above zero.
			while (mNumJobsInQueue != 0) {
				this.mConditionEmpty.conditionWait();
			}

			if (terminate) {
				for (int i = 0; i < poolThreads.length; i++) {
					// Set while holding mFlag. Threads re-check mContinue as soon as they get
					// mFlag back after waking.
					poolThreads[i].mContinue = false;
				}

				// allow threads waiting on mConditionAvailable to wake up and
				// return
				this.mConditionAvailable.conditionNotifyAll();
				this.mQueueShutdown = true;
			}
		} finally {
			this.mFlag.free();
		}
	}

	/**
	 * Waits for all current job to complete
	 */
	public void waitForAll() throws InterruptedException {
		waitForAll(false);
	}

	/**
	 * Cancels a particular job in the queue
	 * 
	 * @param pId The job identifier of the target job
	 * @return <CODE>true</CODE> if cancelled, <CODE>false</CODE> if otherwise
	 * @exception InterruptedException if the thread is interrupted
	 */
	public boolean cancel(JobId pId) throws InterruptedException {
		try {
			this.mFlag.get();
			boolean cancelled = false;

			// Only jobs still in mQueue can be cancelled. A job a thread has already taken keeps
			// running.
			int i = 0;
			int size = mQueue.size();
			while (i < size) {
				Request r = (Request) mQueue.elementAt(i);
				InternalJob job = r.target;

				if (pId.equals(job.getID())) {
					// i is not advanced after a removal, because the next element shifts into slot
					// i. With [A,B,A] and A cancelled, both A's go and the size drops from 3 to 1.
					mQueue.removeElementAt(i);
					size--;
					mNumJobsInQueue--;

					// Cancelled jobs are marked here because no thread will ever run them and
					// update their status.
					job.refreshStatus(JobStatus.CANCELLED);

					// no thread will run this job, so wake a caller of addRequestAndWait here
					if (r.lock != null) {
						synchronized (r.lock) {
							r.lock.notify();
						}
					}

					cancelled = true;
				}
				else
					i++;
			}

			// cancelled jobs never run, so wake up waiters once nothing is left
			if (cancelled && mNumJobsInQueue == 0) this.mConditionEmpty.conditionSignal();

			return cancelled;
		} finally {
			this.mFlag.free();
		}
	}

	/**
	 * This method will block until all jobs completed then return after shutting down all the threads in the pool.
	 * After this method is called, this JobQueue can not be used. All jobs submitted after this method is called will
	 * be lost without warning (although a warning will be logged).
	 */
	public void shutdown() throws InterruptedException {

		if (this.mLogger.isLoggingDebug()) this.mLogger.logDebug("job queue instructed to shutdown");

		waitForAll(true);

		if (this.mLogger.isLoggingDebug()) this.mLogger.logDebug("job queue shutdown complete");
	}

	// -------------------------------------
	// inner classes
	// -------------------------------------

	/**
	 * Container class for JobQueue
	 * 
	 * 
	 */
	class Request {

		// -------------------------------------
		// member variables
		// -------------------------------------

		InternalJob target;

		Object lock;

		// -------------------------------------
		// constructor
		// -------------------------------------

		Request(InternalJob t, Object l) {
			target = t;
			lock = l;
		}

	}

	/**
	 * Small class to emulate java multithreading primitives. These primitives are available in C++ and sometimes make
	 * multithreading easier. In any event, they're often missing from operating environments.
	 * 
	 * 
	 */
	public class Flag {

		// -------------------------------------
		// member variables
		// -------------------------------------

		protected Thread mFlagOwner = null;
		protected int mCount = 0;

		// -------------------------------------
		// constructor
		// -------------------------------------

		/**
		 * Constructor
		 */
		public Flag() {
			super();
		}

		// -------------------------------------

		/**
		 * Gets the flag. Blocks until the flag is available.
		 * 
		 * This method is thread-safe.
		 */
		public synchronized void get() {
			// Re-entrant: the owning thread may get the flag again, and mCount records how many
			// free() calls are needed.
			while (!tryGet()) {
				try {
					// Every exception from wait, including an interrupt, is swallowed and the
					// attempt is retried, so get() never returns without the flag.
					this.wait();
				} catch (Exception e) {
				}
			}
		}

		// -------------------------------------

		/**
		 * Attempts to get the flag. If the flag is available, it's granted and this method returns true. If the flag is
		 * not available, this method returns false.
		 * 
		 * This method is thread-safe.
		 */
		public synchronized boolean tryGet() {
			if (mFlagOwner == null) {
				mFlagOwner = Thread.currentThread();
				mCount = 1;
				return true;
			} else if (mFlagOwner == Thread.currentThread()) {
				mCount += 1;
				return true;
			} else
				return false;
		}

		// -------------------------------------

		/**
		 * Frees the flag.
		 * 
		 * This method is thread-safe.
		 */
		public synchronized void free() {
			// free() from a thread that does not own the flag does nothing.
			if (getOwner() == Thread.currentThread()) {
				mCount -= 1;
				if (mCount == 0) {
					mFlagOwner = null;

					// we've now freed the last claim to owning the Flag.
					// allow the next waiting thread to wake up and get the
					// Flag.
					notify();
				}

			}
		}

		// -------------------------------------

		/**
		 * Returns the current flag owner.
		 */
		public synchronized Thread getOwner() {
			return mFlagOwner;
		}
	}

	/**
	 * Abstraction of java multithreading synchronization primitive.
	 * 
	 * conditionSignal MUST be called while the associated mFlag is held. If it isn't, IllegalMonitorStateException will be
	 * thrown.
	 * 
	 * The arguments indicate the flag that will also be held. All associated Flags MUST be held before the conditionSignal method is
	 * called.
	 * 
	 * 
	 */
	public class Condition {

		// -------------------------------------
		// member variables
		// -------------------------------------

		private Flag mFlag;

		// -------------------------------------
		// constructors
		// -------------------------------------

		/**
		 * Constructor
		 */
		public Condition() {
			super();
			// This flag is private to the condition, so callers of the no-flag methods could never
			// hold it.
			this.mFlag = new Flag();
		}

		/**
		 * Constructor
		 * 
		 * @param pFlag
		 */
		public Condition(Flag pFlag) {
			super();
			this.mFlag = pFlag;
		}

		// -------------------------------------

		/**
		 * Put the current thread in wait state
		 */
		public void conditionWait() throws InterruptedException {
			conditionTimedWait(mFlag, 0);
		}

		/**
		 * Put the current thread in wait state
		 * 
		 * @param pFlag
		 */
		public void conditionWait(Flag pFlag) throws InterruptedException {
			conditionTimedWait(pFlag, 0);
		}

		// -------------------------------------

		/**
		 * Put the current thread in wait state for a certain length of time
		 */
		public void conditionTimedWait(int pMilliseconds) throws InterruptedException {
			conditionTimedWait(mFlag, pMilliseconds);
		}

		/**
		 * Put the current thread in wait state for a certain length of time
		 * 
		 * @param pFlag
		 */
		public void conditionTimedWait(Flag pFlag, int pMilliseconds) throws InterruptedException {

			// i records how many nested holds were released, so exactly that many are taken back.
			int i = 0;

			InterruptedException interruptedException = null;

			// keep this synchronized to make sure everything else is held
			synchronized (this) {
				if (pFlag.getOwner() != Thread.currentThread()) {
					throw new IllegalMonitorStateException("current thread not owner");
				}

				// temporarily suspend responsibility for pFlag...
				// but maintain the quantity of the resource
				while (pFlag.getOwner() == Thread.currentThread()) {
					i++;
					pFlag.free();
				}

				try {
					// Zero means wait with no time limit, matching Object.wait(0).
					if (pMilliseconds == 0) {
						// give up responsibility for lock and go to sleep
						// until someone grants us responsibility or we're
						// interrupted.
						wait();
					} else {
						// give up responsibility for lock and go to sleep
						// until someone grants us responsibility or we're
						// interrupted.
						wait(pMilliseconds);
					}
				} catch (InterruptedException ie) {
					interruptedException = ie;
				}
			}

			// take back the flag as many times as it was held
			for (; i > 0; i--) {
				pFlag.get();
			}

			if (interruptedException != null) {
				throw interruptedException;
			}
		}

		// -------------------------------------

		/**
		 * Notify thread in wait state
		 */
		public void conditionSignal() {
			conditionSignal(mFlag);
		}

		/**
		 * Notify thread in wait state
		 * 
		 * @param pFlag
		 */
		public synchronized void conditionSignal(Flag pFlag) {
			// The caller must own pFlag. Otherwise IllegalMonitorStateException is thrown and no
			// thread is woken.
			if (pFlag.getOwner() == Thread.currentThread()) {
				notify();
			} else {
				throw new IllegalMonitorStateException(ILLEGAL_MONITOR_STATE_MESSAGE);
			}
		}

		// -------------------------------------

		/**
		 * Notify all threads in sleep mode
		 */
		public void conditionNotifyAll() {
			conditionNotifyAll(mFlag);
		}

		/**
		 * Notify all threads in sleep mode
		 * 
		 * @param pFlag
		 */
		public synchronized void conditionNotifyAll(Flag pFlag) {
			if (pFlag.getOwner() == Thread.currentThread()) {
				notifyAll();
			} else {
				throw new IllegalMonitorStateException(ILLEGAL_MONITOR_STATE_MESSAGE);
			}
		}
	}
}
