/*
 * Holds parallel arrays of thread locals and their captured values. Applying a state sets or
 * removes each thread local in whichever thread calls it, so one state can be applied repeatedly
 * and in several threads.
 */
package atg.core.util;

/**
 * The values that the ThreadLocals of a ThreadLocalRegistry had in one thread, which can be
 * written to another thread (or back to the same one later).
 */
public class ThreadLocalsState {

  /** The thread locals captured */
  ThreadLocal[] mThreadLocals;

  /** Their values, in the same order; null means unset */
  Object[] mValues;

  ThreadLocalsState(ThreadLocal[] pThreadLocals, Object[] pValues) {
    mThreadLocals = pThreadLocals;
    mValues = pValues;
  }

  /** Gives each captured thread local its captured value in the current thread. */
  public void writeToCurrentThread() {
    for (int i = 0; i < mThreadLocals.length; i++) {
      // A null value removes the thread local instead of setting null, so afterwards it reads as
      // its initial value, even if null had been set explicitly.
      if (mValues[i] == null)
        mThreadLocals[i].remove();
      else
        mThreadLocals[i].set(mValues[i]);
    }
  }

  /** Puts back, in the current thread, the values captured there earlier. */
  public void restoreToCurrentThread() {
    // Restoring is the same operation as writing; the two differ only in which thread captured the
    // state.
    writeToCurrentThread();
  }
}
