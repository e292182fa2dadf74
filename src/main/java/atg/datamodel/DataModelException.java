package atg.datamodel;

import java.text.MessageFormat;

/**
 * <p>
 * Exception class used by various datamodel classes to indicate unexpected problems.
 *
 */
public class DataModelException
     extends Exception
{
  //-------------------------------------
  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/datamodel/DataModelException.java#2 $$Change: 768621 $";

  /**
   * The cause is kept here rather than passed to Exception, so getCause() stays null unless
   * initCause is called; only getRootCause() and toString() expose it.
   */
  Throwable mRootCause;


  /****************************************************************************
   * Returns the exception that caused this DataModelException. If none was specified, returns null.
   */
  public Throwable getRootCause()
  {
    return mRootCause;
  }

  /****************************************************************************
   * Constructor with no arguments. No detail message is set.
   */
  public DataModelException()
  {
  }

  /****************************************************************************
   * Constructor with no root cause.
   *
   * @param pMessage Message describing the exception.
   */
  public DataModelException(String pMessage)
  {
    super(pMessage);
  }

  /****************************************************************************
   * Constructor without detail message but with a root cause.
   *
   * @param pRootCause the originating exception.
   */
  public DataModelException(Throwable pRootCause)
  {
    // No message is set, so getMessage() returns null and toString() shows only the class name
    // followed by the cause.
    mRootCause = pRootCause;
  }

  /****************************************************************************
   * Constructor with detail message and a root cause.
   *
   * @param pMessage Message describing the exception.
   * @param pRootCause the originating exception.
   */
  public DataModelException(String pMessage, Throwable pRootCause)
  {
    // A second argument statically typed Throwable selects this constructor, not the one-argument
    // format constructor below, so an exception meant as a {0} argument becomes the cause instead.
    super(pMessage);
    mRootCause = pRootCause;
  }


  /****************************************************************************
   * Constructor with a formatted detail message.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Object pArg0)
  {
    // Each argument is turned into a String first, so null prints as "null" and numbers skip
    // locale formatting: 1234 prints "1234", not "1,234". An apostrophe in pMessage starts quoted
    // text, so "can't {0}" prints "cant {0}".
    this(MessageFormat.format(pMessage, "" + pArg0));
  }


  /****************************************************************************
   * Constructor with a formatted detail message and a root cause.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Throwable pThrowable, Object pArg0)
  {
    // The cause precedes the format arguments in every root-cause overload, so it is never
    // substituted into the pattern.
    this(MessageFormat.format(pMessage, "" + pArg0), pThrowable);
  }


  /****************************************************************************
   * Constructor with a formatted detail message.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Object pArg0, Object pArg1)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1));
  }


  /****************************************************************************
   * Constructor with a formatted detail message and a root cause.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Throwable pThrowable, Object pArg0, Object pArg1)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1), pThrowable);
  }

  /**
   * Constructor with a formatted detail message.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Object pArg0, Object pArg1, Object pArg2)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2));
  }

  /**
   * Constructor with a formatted detail message and a root cause.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Throwable pThrowable, Object pArg0, Object pArg1, Object pArg2)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2), pThrowable);
  }

  /**
   * Constructor with a formatted detail message.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Object pArg0, Object pArg1, Object pArg2, Object pArg3)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2, "" + pArg3));
  }

  /**
   * Constructor with a formatted detail message and a root cause.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Throwable pThrowable, Object pArg0, Object pArg1, Object pArg2, Object pArg3)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2, "" + pArg3), pThrowable);
  }

  /**
   * Constructor with a formatted detail message.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Object pArg0, Object pArg1, Object pArg2, Object pArg3, Object pArg4)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2, "" + pArg3, "" + pArg4));
  }

  /**
   * Constructor with a formatted detail message and a root cause.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Throwable pThrowable, Object pArg0, Object pArg1, Object pArg2, Object pArg3, Object pArg4)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2, "" + pArg3, "" + pArg4), pThrowable);
  }

  /**
   * Constructor with a formatted detail message.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Object pArg0, Object pArg1, Object pArg2, Object pArg3, Object pArg4, Object pArg5)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2, "" + pArg3, "" + pArg4, "" + pArg5));
  }

  /**
   * Constructor with a formatted detail message and a root cause.
   * @see MessageFormat
   */
  public DataModelException(String pMessage, Throwable pThrowable, Object pArg0, Object pArg1, Object pArg2, Object pArg3, Object pArg4, Object pArg5)
  {
    this(MessageFormat.format(pMessage, "" + pArg0, "" + pArg1, "" + pArg2, "" + pArg3, "" + pArg4, "" + pArg5), pThrowable);
  }

  /****************************************************************************
   * Override Object.toString() to include root cause's message, if available.
   */
  public String toString()
  {
    // Example: "atg.datamodel.DataModelException: bad home: java.io.IOException: closed".
    if (mRootCause == null) {
      return super.toString();
    } else {
      return super.toString() + ": " + mRootCause.toString();
    }
  }
}
