/*
 * Passes objects from producers to consumers in arrival order. The queue's own monitor guards the
 * deque and also carries the wait and notify signals, so every method is synchronized.
 */
package atg.core.util;

import atg.core.exception.TimeoutException;

import java.util.ArrayDeque;

/**
 * An unbounded first-in first-out queue shared between threads: put never waits, get waits until
 * an object is there (get(long) gives up after a time).
 */
public class Queue {

  /** Initial capacity when none is given */
  static final int DEFAULT_SIZE = 16;

  /** The queued objects, oldest first */
  ArrayDeque<Object> mObjects;

  public Queue() {
    this(DEFAULT_SIZE);
  }

  /** Creates a queue with room for pSize objects before it grows. */
  public Queue(int pSize) {
    // Sizes below 1 are raised to 1; the size is only a starting capacity, and the deque grows as
    // needed.
    mObjects = new ArrayDeque<Object>(Math.max(pSize, 1));
  }

  /** Adds pObj at the end and wakes a waiting getter. Null cannot be queued. */
  public synchronized void put(Object pObj) {
    if (pObj == null)
      throw new NullPointerException("Queue.put(null)");
    mObjects.addLast(pObj);
    // Waking one waiter is enough, since each put adds exactly one object.
    notify();
  }

  /** Removes and returns the oldest object, waiting as long as the queue is empty. */
  public synchronized Object get() {
    boolean interrupted = false;
    // A loop is used rather than a single check, because a waiter can wake spuriously or find that
    // another getter took the object.
    while (mObjects.isEmpty()) {
      try {
        wait();
      }
      catch (InterruptedException e) {
        interrupted = true;
      }
    }
    // The interrupt is remembered and restored only after an object is taken, so get always
    // returns an object and the caller still sees the interrupt.
    if (interrupted)
      Thread.currentThread().interrupt();
    return mObjects.removeFirst();
  }

  /**
   * Removes and returns the oldest object, waiting at most pTimeout milliseconds for one.
   *
   * @exception TimeoutException if no object arrived in time, or the wait was interrupted
   */
  public synchronized Object get(long pTimeout) throws TimeoutException {
    long end = System.currentTimeMillis() + pTimeout;
    while (mObjects.isEmpty()) {
      long left = end - System.currentTimeMillis();
      // The remaining time is recomputed after each wake-up; a zero or negative pTimeout fails at
      // once on an empty queue instead of calling wait(0), which would wait with no limit.
      if (left <= 0)
        throw new TimeoutException("No object queued within " + pTimeout + " ms");
      try {
        wait(left);
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new TimeoutException(e);
      }
    }
    return mObjects.removeFirst();
  }

  /** The number of queued objects. */
  public synchronized int size() {
    return mObjects.size();
  }

  /** The queued objects, oldest first; the queue is not changed. */
  public synchronized Object[] listQueuedObjects() {
    return mObjects.toArray();
  }
}
