package atg.service.perfmonitor;

/**
 * This exception is thrown when an operation is ended or cancelled that differs from the one
   currently on top of the performance stack. This is an indication of a bug in the calling code.

 */
public class PerfStackMismatchException extends RuntimeException {
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/service/perfmonitor/PerfStackMismatchException.java#2 $$Change: 768621 $";

  public PerfStackMismatchException() {
    super();
  }

  public PerfStackMismatchException(String msg) {
    super(msg);
  }

  public PerfStackMismatchException(PerformanceStackData pExpectedData, PerformanceStackData pArgumentData) {
    // The parameter follows a colon only when non-null: operation "load" with parameter "x" shows
    // "load:x", and with no parameter just "load". Both data arguments must be non-null.
    super("An unexpected end/cancelOperation() was called. Expected operation " +
          pExpectedData.getOperation() +  (pExpectedData.getParameter() != null ? ":" + pExpectedData.getParameter() : "") +
          " and got " +  pArgumentData.getOperation() + (pArgumentData.getParameter() != null ? ":" + pArgumentData.getParameter() : ""));
  }
}
