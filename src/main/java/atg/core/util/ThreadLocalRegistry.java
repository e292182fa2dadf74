/*
 * Groups ThreadLocal instances so that their current values can be read together in one thread as
 * a ThreadLocalsState and later applied in another. Registration and capture may run concurrently.
 */
package atg.core.util;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A set of ThreadLocals whose values belong together (for example to one request or one job),
 * so that their current values can be captured in one thread and written to another.
 */
public class ThreadLocalRegistry {

  /** The registered thread locals */
  final CopyOnWriteArrayList<ThreadLocal> mThreadLocals = new CopyOnWriteArrayList<ThreadLocal>();

  /** If false, nothing is captured */
  boolean mEnabled;

  /**
   * @param pEnabled whether the registry captures values; a disabled registry gives empty states
   */
  public ThreadLocalRegistry(boolean pEnabled) {
    mEnabled = pEnabled;
  }

  /** Adds pThreadLocal to the registry (once). */
  public void registerThreadLocal(ThreadLocal pThreadLocal) {
    // addIfAbsent compares with equals, which ThreadLocal leaves as identity, so the same instance
    // is never listed twice.
    mThreadLocals.addIfAbsent(pThreadLocal);
  }

  /** Captures the current thread's values of the registered thread locals. */
  public ThreadLocalsState getCurrentThreadLocalsState() {
    // A disabled registry yields a zero-length state, so writing that state changes nothing.
    // toArray takes a snapshot, so concurrent registrations don't disturb the loop.
    ThreadLocal[] locals = mEnabled ? mThreadLocals.toArray(new ThreadLocal[0]) : new ThreadLocal[0];
    Object[] values = new Object[locals.length];
    for (int i = 0; i < locals.length; i++)
      values[i] = locals[i].get();
    return new ThreadLocalsState(locals, values);
  }
}
