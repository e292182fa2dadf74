package atg.core.io;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream that starts every line with the current indentation, for printing nested
 * structures (trees) readably. indent() and unindent() change the depth by one step.
 */
public class IndentPrintStream extends PrintStream {

  /** Spaces per level */
  int mIndentWidth = 2;

  /** The current depth */
  int mDepth;

  /** True when the next character starts a line */
  boolean mAtLineStart = true;

  public IndentPrintStream(OutputStream pOut) {
    super(pOut, true);
  }

  /** One level deeper. */
  public void indent() {
    mDepth++;
  }

  /** One level shallower (never below zero). */
  public void unindent() {
    if (mDepth > 0)
      mDepth--;
  }

  @Override
  public synchronized void write(int pByte) {
    if (mAtLineStart && pByte != '\n' && pByte != '\r') {
      for (int i = 0; i < mDepth * mIndentWidth; i++)
        super.write(' ');
      mAtLineStart = false;
    }
    super.write(pByte);
    if (pByte == '\n')
      mAtLineStart = true;
  }

  @Override
  public synchronized void write(byte[] pBuf, int pOffset, int pLength) {
    for (int i = pOffset; i < pOffset + pLength; i++)
      write(pBuf[i] & 0xff);
  }
}
