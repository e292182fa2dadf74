/*
 * PrintStream with automatic flushing over any output stream.
 */
package atg.core.io;

import java.io.OutputStream;
import java.io.PrintStream;

/**
 * A PrintStream for printing nested structures (trees), such as the page compiler's debug
 * stream.
 */
public class IndentPrintStream extends PrintStream {

  public IndentPrintStream(OutputStream pOut) {
    // With autoflush set to true, the stream flushes after every println and every byte array
    // write.
    super(pOut, true);
  }
}
