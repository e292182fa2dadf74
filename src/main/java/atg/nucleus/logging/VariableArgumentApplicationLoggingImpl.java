/*
 * Implements the pattern logging shared by ApplicationLoggingImpl and LoggingFormatter. Each vlog
 * method asks the subclass for the logging to use and returns at once when that level's switch is
 * off. Otherwise it expands property references, formats with MessageFormat, and hands the text
 * and optional Throwable to the matching log method. formatMessage is static and can be used on
 * its own; property values are read by bean introspection at format time.
 */
package atg.nucleus.logging;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The vlogX methods over an ApplicationLogging given by the subclass: each
 * tests the level's switch, then formats the pattern with MessageFormat and
 * logs the result.
 * <p>
 * An argument reference may carry a bean property path after its index:
 * <code>{1.absoluteName}</code> formats the absoluteName property of the
 * second argument; <code>{0.class}</code> its class. Apostrophes are plain
 * text, not MessageFormat quotes.
 */
public abstract class VariableArgumentApplicationLoggingImpl
  implements VariableArgumentApplicationLogging
{
  /** An argument index followed by a property path, e.g. "{1.absoluteName" */
  static final Pattern PROPERTY_REFERENCE =
    Pattern.compile("\\{\\s*(\\d+)((?:\\.[A-Za-z_$][\\w$]*)+)\\s*(?=[,}])");

  /**
   * Returns the logging the vlog methods test and log through.
   */
  protected abstract ApplicationLogging getLoggingForVlogging();

  //-------------------------------------
  public void vlogDebug(String pPattern, Object... pArgs)
  {
    // Passes pArgs on as the array itself, not as one element, so the arguments reach
    // formatMessage unchanged.
    vlogDebug(null, pPattern, pArgs);
  }

  public void vlogDebug(Throwable pThrowable, String pPattern, Object... pArgs)
  {
    ApplicationLogging logging = getLoggingForVlogging();
    // The switch is tested before formatMessage, so a disabled level costs no introspection or
    // formatting. The caller still builds the argument array.
    if (logging.isLoggingDebug())
      logging.logDebug(formatMessage(pPattern, pArgs), pThrowable);
  }

  public void vlogInfo(String pPattern, Object... pArgs)
  {
    vlogInfo(null, pPattern, pArgs);
  }

  public void vlogInfo(Throwable pThrowable, String pPattern, Object... pArgs)
  {
    ApplicationLogging logging = getLoggingForVlogging();
    if (logging.isLoggingInfo())
      logging.logInfo(formatMessage(pPattern, pArgs), pThrowable);
  }

  public void vlogWarning(String pPattern, Object... pArgs)
  {
    vlogWarning(null, pPattern, pArgs);
  }

  public void vlogWarning(Throwable pThrowable, String pPattern, Object... pArgs)
  {
    ApplicationLogging logging = getLoggingForVlogging();
    if (logging.isLoggingWarning())
      logging.logWarning(formatMessage(pPattern, pArgs), pThrowable);
  }

  public void vlogError(String pPattern, Object... pArgs)
  {
    vlogError(null, pPattern, pArgs);
  }

  public void vlogError(Throwable pThrowable, String pPattern, Object... pArgs)
  {
    ApplicationLogging logging = getLoggingForVlogging();
    if (logging.isLoggingError())
      logging.logError(formatMessage(pPattern, pArgs), pThrowable);
  }

  public void vlogTrace(String pPattern, Object... pArgs)
  {
    vlogTrace(null, pPattern, pArgs);
  }

  /**
   * Logs only through a TraceApplicationLogging; any other logging has no
   * trace level.
   */
  public void vlogTrace(Throwable pThrowable, String pPattern, Object... pArgs)
  {
    ApplicationLogging logging = getLoggingForVlogging();
    if (logging instanceof TraceApplicationLogging &&
        ((TraceApplicationLogging)logging).isLoggingTrace())
      ((TraceApplicationLogging)logging).logTrace(formatMessage(pPattern, pArgs), pThrowable);
  }

  //-------------------------------------
  /**
   * Formats pPattern with pArgs. With no arguments the pattern is the message
   * as it stands. Property references are replaced by references to new
   * arguments that hold the property values.
   */
  public static String formatMessage(String pPattern, Object... pArgs)
  {
    // With no arguments there is no formatting at all. "{0}'s" logged without arguments prints
    // literally, braces and apostrophe included; the same text with one argument goes through
    // MessageFormat.
    if (pPattern == null || pArgs == null || pArgs.length == 0)
      return pPattern;
    // A growable copy: property values are appended after the caller's arguments, and pArgs itself
    // is left unchanged.
    List<Object> args = new ArrayList<>(java.util.Arrays.asList(pArgs));
    Matcher m = PROPERTY_REFERENCE.matcher(pPattern);
    StringBuffer sb = new StringBuffer();
    // Each match covers the brace, index and path up to, but not including, the next comma or
    // closing brace, so a format type such as "{0.size,number}" keeps its ",number}".
    while (m.find()) {
      int index = Integer.parseInt(m.group(1));
      // An index past the arguments gives null rather than an exception. For example, "{3.name}"
      // with two arguments formats as "null".
      Object value = index < pArgs.length ? pArgs[index] : null;
      // Walks the path one property at a time. Once a step gives null, the value stays null to the
      // end, since getPropertyValue returns null for a null bean.
      for (String name : m.group(2).substring(1).split("\\."))
        value = getPropertyValue(value, name);
      args.add(value);
      // Points the reference at the appended value. Example: "{1.absoluteName} in {0}" with
      // arguments [a, b] appends b's absoluteName as args[2] and becomes "{2} in {0}".
      m.appendReplacement(sb, "{" + (args.size() - 1));
    }
    // The doubled apostrophes in the next step make MessageFormat print each apostrophe literally,
    // so MessageFormat quoting cannot be used in these patterns.
    m.appendTail(sb);
    // an apostrophe is text here ("{0}'s root"), not MessageFormat quoting
    return MessageFormat.format(sb.toString().replace("'", "''"), args.toArray());
  }

  /**
   * Returns the bean property pName of pBean (a Map's entry for a Map), or
   * null if pBean is null or has no such readable property.
   */
  static Object getPropertyValue(Object pBean, String pName)
  {
    if (pBean == null)
      return null;
    // A Map is read by key, so "{0.size}" on a Map gives the entry under "size", not the map's
    // size. Only "class" falls through to introspection and gives the Map's class.
    if (pBean instanceof Map && !"class".equals(pName))
      return ((Map)pBean).get(pName);
    try {
      // Uses the runtime class, so properties of a subclass are found even when the caller passed
      // the argument under a wider type.
      BeanInfo info = Introspector.getBeanInfo(pBean.getClass());
      for (PropertyDescriptor pd : info.getPropertyDescriptors()) {
        Method read = pd.getReadMethod();
        // A property without a getter is passed over, so it ends as null like an unknown name.
        if (pd.getName().equals(pName) && read != null) {
          read.setAccessible(true);
          return read.invoke(pBean);
        }
      }
    }
    catch (Exception e) {
      // an unreadable property formats as null
    }
    // Also reached when no descriptor has the name, such as a misspelt path segment.
    return null;
  }
}
