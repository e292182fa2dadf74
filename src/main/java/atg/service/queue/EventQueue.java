/*
 * Separates senders from listeners. queueEvent appends under the object's monitor and wakes a
 * daemon thread started with the service, and that thread drains the queue through flushQueue. All
 * delivery, whether from that thread or from a direct flushQueue call, runs under one lock, so
 * events go out singly and in queue order. Stopping the service clears mThread, which tells the
 * thread to exit, and then drains what is left in the stopping thread.
 */
package atg.service.queue;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayDeque;

/**
 * Queues events and delivers them, in order, in a thread of its own, so that
 * the code sending an event does not wait for its listeners. The thread runs
 * while the service runs; flushQueue delivers what is queued at once.
 * Subclasses say how an event is delivered.
 */
public abstract class EventQueue
  extends GenericService
{
  /** Events not delivered yet; guarded by this */
  final ArrayDeque<Object> mQueue = new ArrayDeque<>();
  /** The delivery thread; null when the service is stopped */
  Thread mThread;
  /** Held while events are delivered, so that they go out one at a time and in order */
  final Object mDeliveryLock = new Object();

  /** Delivers one event to the listeners */
  protected abstract void deliverEvent(Object pEvent);

  /** Queues pEvent for delivery */
  public synchronized void queueEvent(Object pEvent) {
    mQueue.add(pEvent);
    notifyAll();
  }

  /**
   * Delivers every queued event in the calling thread, and returns when they
   * are delivered.
   */
  public void flushQueue() {
    synchronized (mDeliveryLock) {
      while (true) {
        Object event;
        synchronized (this) {
          // Only the poll holds the monitor, so queueEvent is not blocked while a listener runs.
          event = mQueue.poll();
        }
        if (event == null)
          return;
        try {
          deliverEvent(event);
        }
        catch (RuntimeException exc) {
          // A failing listener loses only its own event, and the loop goes on with the next one.
          if (isLoggingError())
            logError("Could not deliver " + event, exc);
        }
      }
    }
  }

  //-------------------------------------
  public void doStartService() throws ServiceException {
    Thread thread = new Thread(this::runDelivery, "EventQueue " + getAbsoluteName());
    thread.setDaemon(true);
    synchronized (this) {
      // Set before start, so the new thread's identity check in runDelivery passes from its first
      // test.
      mThread = thread;
    }
    thread.start();
  }

  /** Stops the thread and delivers what is left */
  public void doStopService() throws ServiceException {
    synchronized (this) {
      mThread = null;
      notifyAll();
    }
    // Runs in the stopping thread, and the delivery lock makes it wait for any delivery already in
    // progress.
    flushQueue();
  }

  /** The delivery thread: waits for events and delivers them */
  void runDelivery() {
    while (true) {
      synchronized (this) {
        while (mThread == Thread.currentThread() && mQueue.isEmpty()) {
          try {
            wait();
          }
          catch (InterruptedException exc) {
            // look again
          }
        }
        // Reached when mThread was cleared or replaced by a later start; an interrupt alone never
        // ends the loop.
        if (mThread != Thread.currentThread())
          return;
      }
      flushQueue();
    }
  }
}
