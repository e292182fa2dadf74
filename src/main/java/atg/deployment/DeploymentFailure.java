package atg.deployment;

import atg.core.exception.StackTraceUtils;
import atg.repository.RepositoryItem;

import java.util.Date;

/**
 * DeploymentFailure describes a single failure during Deployment, together
 * with its severity, subject item, message, cause and time.
 *
 */
public class DeploymentFailure {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentFailure.java#2 $$Change: 768621 $";

  String mMessage;

  Throwable mError;

  RepositoryItem mSubject;

  Date mFailureTime;

  String mErrorCode;

  Severity mSeverity;

  private String mStackTraceAsString;

  // -------------------------------------------------------------
  // ----------- SEVERITY
  // --------------------------------------------------------
  // Outer instance used to create the inner severity instances
  private static DeploymentFailure sInstance = new DeploymentFailure(
      null, null, null, null, null, null);

  /**
   * Non-static inner classes, so each Severity needs an enclosing DeploymentFailure; sInstance,
   * built with all fields null, supplies it.
   */
  public abstract class Severity {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentFailure.java#2 $$Change: 768621 $";

    public abstract int intValue();
  }

  // -------------------------------------------------------------
  // ----------- END OF SEVERITY
  // --------------------------------------------------------
  // -------------------------------------------------------------
  // ----------- WARNING
  // --------------------------------------------------------
  public class Warning extends Severity {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentFailure.java#2 $$Change: 768621 $";

    /**
     * WARNING ranks 0, below ERROR at 1.
     */
    public int INT_VALUE = 0;

    public String toString() {
      return "WARNING";
    }

    public int intValue() {
      return INT_VALUE;
    }
  }

  /**
   * sInstance must stay declared above WARNING and ERROR; static fields initialize in textual
   * order, and a null sInstance would throw here during class loading.
   */
  public static final Warning WARNING = sInstance.new Warning();

  // -------------------------------------------------------------
  // ----------- ERROR
  // --------------------------------------------------------
  public class Error extends Severity {
    public static final String CLASS_VERSION =
      "$Id: //product/DAS/version/10.2/Java/atg/deployment/DeploymentFailure.java#2 $$Change: 768621 $";

    public int INT_VALUE = 1;

    public String toString() {
      return "ERROR";
    }

    public int intValue() {
      return INT_VALUE;
    }
  }

  public static final Error ERROR = sInstance.new Error();

  /***
   * Constructor
   *
   * @param pSeverity
   *          Severity of this failure
   * @param pSubject
   *          Deployment Item in which this message is associated with.
   * @param pMessage
   *          Error Message associated with failure
   * @param pCause
   *          Cause of this failure
   * @param pTime
   *          Time at which failure occurred
   * @param pErrorCode
   *          Error Code of this failure
   *
   * @see #ERROR
   * @see #WARNING
   */
  public DeploymentFailure(Severity pSeverity, RepositoryItem pSubject, String pMessage,
      Throwable pCause, Date pTime, String pErrorCode) {
    mSeverity = pSeverity;
    mSubject = pSubject;
    mMessage = pMessage;
    mError = pCause;
    mFailureTime = pTime;
    mErrorCode = pErrorCode;
  } // end of constructor

  /***
   * Get the cause of this failure
   *
   * @return Object reprensting cause of this failure
   */
  public Throwable getCause() {
    return mError;
  }

  public String getStackTrace() {
    // The stored trace is used only when there is no cause; with neither, this returns null.
    if (mError == null) {
      return mStackTraceAsString;
    }
    return StackTraceUtils.getStackTrace(mError);
  }

  /*
   * Stores a stack trace in String form, used by getStackTrace when there is
   * no cause.
   */
  void setStackTrace(String pStackTrace) {
    mStackTraceAsString = pStackTrace;
  }

  /***
   * Failure Time of this failure
   *
   * @return Date indicating time at which failure occurred
   */
  public Date getFailureTime() {
    return mFailureTime;
  }

  /***
   * Error Message of this failure
   *
   * @return String indicating error message
   */
  public String getMessage() {
    return mMessage;
  }

  /***
   * Item in which this error occurried
   *
   * @return RepositoryItem indicating Repository Item
   */
  public RepositoryItem getSubject() {
    return mSubject;
  }

  /***
   * String representation of Failure
   *
   * @return String representation of Failure
   */
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append(" item = " + mSubject);
    // Prints the full stack trace text, not just the cause's message.
    sb.append(" cause = " + this.getStackTrace());
    sb.append(" message = " + mMessage);
    sb.append(" time = " + mFailureTime);
    // Appends Object.toString(), the class name and hash code, so equal-looking failures can be
    // told apart.
    sb.append("  " + super.toString());
    return sb.toString();
  }

  /***
   * Check the severity to see if it is actual error
   *
   * @return true if Error
   */
  public boolean isError() {
    // A null severity makes both isError() and isWarning() false.
    return mSeverity != null && mSeverity instanceof Error;
  }

  /***
   * Check the severity to see if it is just warning
   *
   * @return true if Warning
   */
  public boolean isWarning() {
    return mSeverity != null && mSeverity instanceof Warning;
  }

  public static Severity fromString(String pName) {
    if (pName == null) {
        return null;
    }
    String name = pName.toUpperCase();
    if ("WARNING".equals(name)) {
        // Returns a new instance on each call, never the WARNING or ERROR constants, so compare
        // results by type or intValue(), not ==. Matching ignores case; unknown names and null
        // give null.
        return sInstance.new Warning();
    }
    if ("ERROR".equals(name)) {
        return sInstance.new Error();
    }
    return null;
  }

} // end of class
