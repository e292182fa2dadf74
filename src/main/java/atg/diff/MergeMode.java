/*
 * Defines four singleton merge modes that callers compare by identity, and readResolve maps a
 * deserialized copy back to its constant by matching the name.
 */
package atg.diff;

import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * How a MergedChange treats the two changes (alpha and beta) it joins.
 * Modes are compared with ==; a deserialized mode resolves to the constant.
 * <ul>
 *   <li>DEFAULT: use the default mode of the change being applied.
 *   <li>BOTH: apply both changes; where they conflict, fail with a MergeFailureException.
 *   <li>ALPHA: apply both changes; where they conflict, keep alpha's.
 *   <li>BETA: apply both changes; where they conflict, keep beta's.
 * </ul>
 */
public final class MergeMode implements Serializable {

  public static final MergeMode DEFAULT = new MergeMode("DEFAULT");
  public static final MergeMode BOTH = new MergeMode("BOTH");
  public static final MergeMode ALPHA = new MergeMode("ALPHA");
  public static final MergeMode BETA = new MergeMode("BETA");

  /**
   * Every constant must be listed here, or readResolve will turn deserialized copies of it into
   * DEFAULT.
   */
  private static final MergeMode[] MODES = { DEFAULT, BOTH, ALPHA, BETA };

  /**
   * The name is the only serialized state and the key that readResolve matches on.
   */
  private final String mName;

  private MergeMode(String pName) {
    mName = pName;
  }

  /** Keeps == comparison working after deserialization. */
  private Object readResolve() throws ObjectStreamException {
    for (MergeMode mode : MODES) {
      if (mode.mName.equals(mName))
        return mode;
    }
    // A name that matches no constant resolves to DEFAULT instead of failing.
    return DEFAULT;
  }

  public String toString() {
    return mName;
  }
}
