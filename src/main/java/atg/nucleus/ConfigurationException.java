/*
 * A checked exception that can gather other ConfigurationExceptions so several failures are
 * reported together. getMessage joins this exception's message with those it has gathered. Because
 * it calls each one's getMessage, failures gathered by a gathered exception are included too.
 */
package atg.nucleus;

import java.util.ArrayList;
import java.util.List;

/**
 * Thrown when a component can't be configured. Several failures may be
 * gathered into one exception with addParentException; its message then
 * lists theirs.
 */
public class ConfigurationException
  extends Exception
{
  /** The gathered exceptions */
  List<ConfigurationException> mParentExceptions;

  public ConfigurationException()
  {
  }

  public ConfigurationException(String pStr)
  {
    super(pStr);
  }

  public ConfigurationException(String pStr, Throwable pRootCause)
  {
    super(pStr, pRootCause);
  }

  /**
   * Adds a failure this one gathers.
   */
  public synchronized void addParentException(ConfigurationException pException)
  {
    // The list is created on the first add; adding and reading are both synchronized on the
    // exception.
    if (mParentExceptions == null)
      mParentExceptions = new ArrayList<>();
    mParentExceptions.add(pException);
  }

  /**
   * The gathered exceptions, in the order added; empty if none.
   */
  public synchronized ConfigurationException[] getParentExceptions()
  {
    if (mParentExceptions == null)
      return new ConfigurationException[0];
    // A new array is returned, so callers cannot change the gathered list.
    return mParentExceptions.toArray(new ConfigurationException[0]);
  }

  /**
   * This exception's message followed by those of the gathered exceptions,
   * one per line.
   */
  @Override
  public String getMessage()
  {
    String msg = super.getMessage();
    ConfigurationException[] parents = getParentExceptions();
    if (parents.length == 0)
      return msg;
    // Example: the message "bad" with gathered "x" and "y" gives "bad\nx\ny". A null message gives
    // "x\ny", with no leading newline.
    StringBuilder sb = new StringBuilder(msg == null ? "" : msg);
    for (ConfigurationException parent : parents) {
      if (sb.length() > 0)
        sb.append('\n');
      sb.append(parent.getMessage());
    }
    return sb.toString();
  }
}
