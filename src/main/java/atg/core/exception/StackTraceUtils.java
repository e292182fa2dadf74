/*
 * Captures a throwable's printed stack trace as a string.
 */
package atg.core.exception;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Stack trace helpers.
 */
public class StackTraceUtils {

  /** Returns the stack trace of pThrowable as printed by printStackTrace, or null for null. */
  public static String getStackTrace(Throwable pThrowable) {
    if (pThrowable == null)
      return null;
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pThrowable.printStackTrace(pw);
    // Pushes anything the writer still holds into the StringWriter before its text is read.
    pw.flush();
    return sw.toString();
  }
}
