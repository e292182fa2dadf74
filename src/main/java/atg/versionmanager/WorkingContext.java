/*
 * Keeps one development line per thread in a ThreadLocal. A caller takes a snapshot before
 * switching lines with setDevelopmentLine, and calling revertTo afterwards, for instance in a
 * finally block, restores the earlier line, which may be null.
 */
package atg.versionmanager;

/**
 * The development line the current thread works in.
 */
public class WorkingContext {
  /**
   * Each thread sees only its own value; a thread that never set one gets null.
   */
  static final ThreadLocal<DevelopmentLine> sLine = new ThreadLocal<>();

  public static DevelopmentLine getDevelopmentLine() {
    return sLine.get();
  }

  public static void setDevelopmentLine(DevelopmentLine pLine) {
    sLine.set(pLine);
  }

  /** What the thread works in now, to go back to later. */
  public static WorkingContextSnapshot getSnapshot() {
    return new WorkingContextSnapshot(sLine.get());
  }

  /** A thread's working context at one moment. */
  public static class WorkingContextSnapshot {
    /**
     * May be null, in which case revertTo clears the thread's line back to null.
     */
    final DevelopmentLine mLine;

    WorkingContextSnapshot(DevelopmentLine pLine) {
      mLine = pLine;
    }

    /** Makes the snapshot's line the thread's line again. */
    public void revertTo() {
      sLine.set(mLine);
    }
  }
}
