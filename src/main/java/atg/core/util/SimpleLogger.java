/*
 * Declares a four-level logging interface and the fixed labels an implementation writes before
 * each message.
 */
package atg.core.util;

/**
 * A minimal logger with four levels. The constants are the labels, padded to ten characters, that
 * implementations print before each message.
 */
public interface SimpleLogger {

  /**
   * Each label is ten characters long, for example "DEBUG" followed by three spaces and ": ", so
   * that messages line up across levels.
   */
  public static final String DEBUG = "DEBUG   : ";
  public static final String INFO = "INFO    : ";
  public static final String WARNING = "WARNING : ";
  public static final String ERROR = "ERROR   : ";

  /** Separates the date from the message */
  public static final String SPACE_COLON_SPACE = " : ";

  public void debug(Object pOutput);

  public void info(Object pOutput);

  public void warning(Object pOutput);

  public void error(Object pOutput);
}
