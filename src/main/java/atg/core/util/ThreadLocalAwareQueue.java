package atg.core.util;

import atg.core.exception.TimeoutException;

/**
 * A simple queue that captures the job thread locals state of the thread
 * putting an object and restores it on the thread getting the object.
 */
public class ThreadLocalAwareQueue extends Queue {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/core/util/ThreadLocalAwareQueue.java#2 $$Change: 768621 $";

    /**
     * Creates a new queue with given size
     *
     * @param pSize Size of the queue
     */
    public ThreadLocalAwareQueue(int pSize)
    {
        super(pSize);
    }
    
    /**
     * Creates a new queue with default size.
     *
     */
    public ThreadLocalAwareQueue() 
    {
        super();
    }

    /**
     * Adds an object to this queue together with the current job
     * thread locals state.
     *
     * @param pObj Object to be added
     */
    public void put(Object pObj) {
        // The state is captured on the putting thread at put time. Later changes on that thread do
        // not reach the consumer.
        QueueItem qi = new QueueItem(ThreadLocalRegistries.JOB_REGISTRY.getCurrentThreadLocalsState(), pObj);
        // The parent queue stores QueueItem wrappers, not the caller's object.
        super.put(qi);
    }
    
    /**
     * Gets an object from this queue and writes the thread locals state
     * captured when it was put to the current thread.
     *
     * @return the queued object
     */
    public Object get() {
        QueueItem qi = (QueueItem) super.get();
        // This overwrites the getting thread's job thread locals. The state stays on that thread
        // after get returns.
        qi.getThreadLocalsState().writeToCurrentThread();
        return qi.getObject();
    }

    /**
     * Gets an object from this queue within a timeout and writes the thread
     * locals state captured when it was put to the current thread.
     *
     * @param pTimeout timeout in milliseconds before throwing up our
     * hands and giving up
     * @return the queued object
     *
     * @exception TimeoutException The method timed out waiting for
     * new data to arrive.
     */
    public Object get(long pTimeout)
        throws TimeoutException
    {
        QueueItem qi = (QueueItem) super.get(pTimeout);
        // On timeout the exception is thrown before any state is written.
        qi.getThreadLocalsState().writeToCurrentThread();
        return qi.getObject();
    }
    

    /**
     * Lists queued objects.
     *
     * @return the queued objects, without their thread locals state
     */
    public Object[] listQueuedObjects() {
        Object [] ret = super.listQueuedObjects();
        for (int i=0; i < ret.length; i++) {
            // Entries are unwrapped in place in the array from the parent. The cast holds only if
            // every entry came through this class's put.
            ret[i] = ((QueueItem) ret[i]).getObject();
        }
        return ret;
    }
    
    static class QueueItem {
        
        ThreadLocalsState mThreadLocalsState;
        Object mObject;
            
        public QueueItem(ThreadLocalsState pThreadLocalsState, Object pObject) {
            mThreadLocalsState = pThreadLocalsState;
            mObject = pObject;
        }

        public ThreadLocalsState getThreadLocalsState() {
            return mThreadLocalsState;
        }
        
        public Object getObject() {
            return mObject;
        }
    }

}
