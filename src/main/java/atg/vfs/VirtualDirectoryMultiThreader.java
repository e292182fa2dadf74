package atg.vfs;

import atg.nucleus.logging.ApplicationLogging;

import java.text.MessageFormat;

//---------------------------------------------------------------
/**
 * This class handles calling a handler for each directory in a tree,
 * using a thread group for multithreaded operation.
 *
 * For each directory, an implementation of DirectoryHandler is
 * called.  This is *not* a true visitor pattern; if your own
 * operation is more complex than simply being called for each of
 * its children, you'll probably need to write your own threading code
 * (depending on your needs, you may not even need multithreading at all).
 * For instance, if your visitor logic is depth-first, you'll need
 * to carefully manage the queueing logic so that it is all within
 * the DirectoryHandler.
 *
 * Furthermore, there is no way to stop this directory processing as it
 * is running other than for the handler to throw an exception.
 */
//---------------------------------------------------------------
public class VirtualDirectoryMultiThreader
{
    public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/vfs/VirtualDirectoryMultiThreader.java#2 $$Change: 768621 $";

    //---------------------------------------
    // member variables
    //---------------------------------------
    String[] mDirQueue = new String[1000];
    /**
     * Circular queue: mHead is the next write slot, mTail the next read slot, and mQueueSize the
     * entry count. All three are guarded by this object's lock.
     */
    int mQueueSize = 0;
    int mHead = 0;
    int mTail = 0;
    ThreadGroup mThreadGroup;
    Thread[] mThreads;
    /**
     * mThreadEngaged[i] is true while thread i handles a directory it took. An empty queue with
     * every flag false means the walk is done.
     */
    boolean[] mThreadEngaged;
    boolean mErrorRegistered = false;
    Throwable mError = null;
    ApplicationLogging mLogger = null;
    DirectoryHandler mHandler = null;
    VirtualFileSystem mVFS = null;
    String mOperationName = null;
    /**
     * Static so thread names stay distinct across every instance and operation. Guarded by
     * mCounterLock.
     */
    static int mThreadIdCounter = 0;
    static Object mCounterLock = new Object();

    //---------------------------------------------------------------
    /**
     * Call the handler's handleDirectory for each directory starting
     * with the one specified in pDirectory, using pNumThreads (or less)
     * threads to handle doing this.
     */
    //---------------------------------------------------------------
    public void handleDirectoryMultiThreaded (String pOperationName,
					      VirtualFileSystem pVFS,
					      VirtualFile pDirectory,
					      DirectoryHandler pHandler,
					      int pNumThreads,
					      ApplicationLogging pLogger)
        throws VirtualFileSystemException
    {
        // These fields hold per-call state, so one instance must not run two walks at once.
        mLogger = pLogger;
        mHandler = pHandler;
        mVFS = pVFS;
        mOperationName = pOperationName;
	initialize();
	mThreadGroup = new ThreadGroup (pOperationName + "-threadgroup");
	// pNumThreads must be positive. With zero, the root stays queued with nobody to take it and
	// the wait below never ends; a negative value throws.
	mThreads = new Thread[pNumThreads];
	mThreadEngaged = new boolean[pNumThreads];
	for (int i = 0; i < mThreadEngaged.length; i++)
	    mThreadEngaged[i] = false;

	// Do initial put of directory
	put (pDirectory.getAbsolutePath());

	// Create and start the threads
	for (int i = 0; i < mThreads.length; i++)
	{
	    mThreads[i] = new DirThread (mThreadGroup,
					 getNextThreadName (pOperationName),
					 this, i);
	    mThreads[i].start();
	}

	// Wait for finish.
	while (! isFinished())
	    try { Thread.sleep (100); } catch (InterruptedException exc) {}

	// After an error, other threads may still be inside a handler. They are stopped here, and
	// run() ignores the resulting ThreadDeath.
	for (int i = 0; i < mThreads.length; i++)
	{
	    if (mThreads[i].isAlive())
		mThreads[i].stop();
	}

	// A failure in any thread is rethrown here with the operation name, wrapping the recorded
	// Throwable when there is one.
	if (mErrorRegistered)
	{
            Object[] args = { mOperationName };
            String message = MessageFormat.format
              (VFSConstants.getStringResource ("MULTI_THREADER_ERROR_DURING_OPERATION"),
               args);
            if (mError != null)
              throw new VirtualFileSystemException (message, mError);
            throw new VirtualFileSystemException (message);
	}
    }

    //---------------------------------------------------------------
    String getNextThreadName (String pOperationName)
    {
        synchronized (mCounterLock) {
            // Names run "op-0", "op-1" and so on, counted across all instances.
            return pOperationName + "-" + mThreadIdCounter++;
        }
    }

    //---------------------------------------------------------------
    synchronized void initialize()
    {
	// A fresh 1000-slot array per walk drops anything left from an earlier one.
	mDirQueue = new String[1000];
	mQueueSize = 0;
	mHead = 0;
	mTail = 0;
	mErrorRegistered = false;
	mError = null;
    }

    //---------------------------------------------------------------
    synchronized void put (String pValue)
    {
	// The queue is stored in an array, as a classic head/tail
	// queue.  Since Java structures won't do synchronization
	// for us, do it ourselves.
	if (mQueueSize + 1 >= mDirQueue.length)
	{
	    // Allocate a bigger queue and move stuff into it.
	    String[] newQueue = new String[mDirQueue.length * 2];
	    // Grows while one free slot still remains, so mHead never meets mTail on a non-empty
	    // queue. The copy unrolls entries to start at index 0. For example, with length 1000, tail
	    // 990 and head 989, it copies 10 entries and then 989.
	    if (mHead >= mTail)
		System.arraycopy (mDirQueue, mTail, newQueue, 0, mHead - mTail);
	    else
	    {
		System.arraycopy (mDirQueue, mTail, newQueue, 0, mDirQueue.length - mTail);
		System.arraycopy (mDirQueue, 0, newQueue, mDirQueue.length - mTail, mHead);
	    }
	    // After unrolling, the entries fill 0..size-1, so head becomes size and tail 0.
	    mHead = mQueueSize;
	    mTail = 0;
	    mDirQueue = newQueue;
	}

	mDirQueue[mHead] = pValue;
	// Modulo wraps the head back to slot 0 at the array end.
	mHead = (mHead + 1) % mDirQueue.length;
	++mQueueSize;

	// Only need to notify children if they're likely to be
	// able to process stuff.
	if (mQueueSize < 5)
	    notifyAll();
    }

    //---------------------------------------------------------------
    String get (int pThreadNum)
    {
	// The queue is stored in an array, as a classic head/tail
	// queue.  Since Java structures won't do synchronization
	// for us, do it ourselves.

	// threadEngaged lets us know if we are truly finished.
	mThreadEngaged[pThreadNum] = false;
	// The engaged flag is cleared before waiting, so a thread waiting for work no longer counts as
	// busy. Once every thread waits on an empty queue, isFinished turns true and all of them get
	// null.
	synchronized (this)
	{
	    while (mQueueSize == 0 && ! isFinished())
	    {
		// A timed wait rechecks every 100 ms, because put only notifies while the queue is short
		// and reaching the finished state sends no notify.
		try { wait (100); } catch (InterruptedException exc) {}
	    }

	    // Being finished outranks remaining entries, so after an error any queued directories are
	    // dropped.
	    if (isFinished())
		return (null);

	    String value = mDirQueue[mTail];
	    mTail = (mTail + 1) % mDirQueue.length;
	    --mQueueSize;

	    // Update thread status.
	    mThreadEngaged[pThreadNum] = true;

	    if (mQueueSize < 5)
		notifyAll();

	    return value;
	}
    }

    //---------------------------------------------------------------
    synchronized boolean isFinished()
    {
	// A busy thread may still queue children, so an empty queue alone does not mean done.
	if (mErrorRegistered)
	    return (true);
	if (mQueueSize > 0)
	    return (false);
	for (int i = 0; i < mThreadEngaged.length; i++)
	{
	    if (mThreadEngaged[i])
		return (false);
	}
	return (true);
    }


    //---------------------------------------------------------------
    void run (int pThreadNum)
    {
	try
	{
	    while (true)
	    {
		String dirStr = get (pThreadNum);

		// Null means the walk is finished or aborted, which is the normal exit path.
		if (dirStr == null)
		{
		    if (mLogger.isLoggingDebug())
			mLogger.logDebug ("VirtualDirectoryMultiThreader: thread exiting for operation due to null dir return (which is normal operation)");
		    return;
		}

		if (mLogger.isLoggingDebug())
		    mLogger.logDebug ("VirtualDirectoryMultiThreader: operating on directory " + dirStr);

		//----------------------------
		// Resolve the queued directory path
		VirtualFile dir = mVFS.getFile (dirStr);

		// Paths that vanished or stopped being directories since they were queued are skipped
		// without calling the handler.
		if (! dir.exists() || ! dir.isDirectory())
		{
		    if (mLogger.isLoggingDebug())
			mLogger.logDebug ("VirtualDirectoryMultiThreader: skipping non-existent directory " + dirStr);
		    continue;
		}

		// Find the children and queue them up.
		String[] childNames = dir.list();
		// Children are queued before the handler runs, so other threads can start on
		// subdirectories meanwhile. Handlers therefore run in no fixed order.
		for (int i = 0; i < childNames.length; i++)
		{
		    VirtualFile child = dir.getChild (childNames[i]);
		    if (child.exists() && child.isDirectory())
			put (child.getAbsolutePath());
		}


		if (mLogger.isLoggingDebug())
		    mLogger.logDebug ("VirtualDirectoryMultiThreader: calling handler for directory " + dirStr);
		mHandler.handleDirectory (dir);
	    }
	}
	catch (Throwable t)
	{
	    // ThreadDeath comes from the stop() call in handleDirectoryMultiThreaded and is not an
	    // error.
	    if (t instanceof ThreadDeath)
		return;
	    mError = t;
	    if (mLogger.isLoggingError())
            {
                Object[] args = { mOperationName };
		mLogger.logError (MessageFormat.format
                                  (VFSConstants.getStringResource ("MULTI_THREADER_ERROR_DURING_OPERATION"),
                                   args),
                                  t);
            }
	    // Setting the error makes isFinished true, so the other threads get null next and the
	    // caller throws and stops live threads. It is set after logging, so this thread is not
	    // stopped while it logs (e.g. inside VFSConstants' class initialisation).
	    mErrorRegistered = true;
            return;
	}
    }


    //---------------------------------------------------------------
    //---------------------------------------------------------------
    // INNER CLASS TO RUN THREAD
    //---------------------------------------------------------------
    //---------------------------------------------------------------
    class DirThread
	extends Thread
    {
	VirtualDirectoryMultiThreader mThreader;
	int mThreadNum;

	//---------------------------------------------------------------
	public DirThread (ThreadGroup pThreadGroup,
			  String pName,
			  VirtualDirectoryMultiThreader pThreader,
			  int pThreadNum)
	{
	    // The index lets get update this thread's own slot in mThreadEngaged.
	    super (pThreadGroup, pName);
	    mThreader = pThreader;
	    mThreadNum = pThreadNum;
	}

	//---------------------------------------------------------------
	@Override
	public void run()
	{
	    mThreader.run (mThreadNum);
	}
    }  // end of inner class DirThread

    //---------------------------------------------------------------
    public interface DirectoryHandler
    {
	/**
	 * Called once per directory reached, on any pool thread. Throwing stops the whole walk.
	 */
	void handleDirectory (VirtualFile pDirectory)
	    throws VirtualFileSystemException;
    }
}
